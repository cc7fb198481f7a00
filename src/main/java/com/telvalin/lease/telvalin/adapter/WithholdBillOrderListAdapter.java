/*
 * Lists contract order entries as rows that show a title and an order number. The count and the
 * items come straight from the list passed to the constructor. Inflated rows are reused through a
 * holder stored in the view's tag.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.ContractDetailOrderInfo;

import java.util.ArrayList;

public class WithholdBillOrderListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContractDetailOrderInfo> contractDetailOrderInfos;

	public WithholdBillOrderListAdapter(Context context, ArrayList<ContractDetailOrderInfo> contractDetailOrderInfos) {
		this.context = context;
		this.contractDetailOrderInfos = contractDetailOrderInfos;
	}

	@Override
	public int getCount() {
		return contractDetailOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return contractDetailOrderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithholdBillOrderViewHolder viewHolder;
		// A new row inflates the layout and caches both TextViews; a reused row takes its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new WithholdBillOrderViewHolder();
			convertView = View.inflate(context, R.layout.withhold_bill_order_list_item, null);
			viewHolder.titleText = convertView.findViewById(R.id.order_title);
			viewHolder.numberText = convertView.findViewById(R.id.order_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WithholdBillOrderViewHolder) convertView.getTag();
		}
		// A null entry still produces a row, but its text is left untouched, so a recycled view
		// keeps the title and number it showed before.
		ContractDetailOrderInfo contractDetailOrderInfo = contractDetailOrderInfos.get(position);
		if (contractDetailOrderInfo != null) {
			viewHolder.titleText.setText(contractDetailOrderInfo.getTitle());
			viewHolder.numberText.setText(contractDetailOrderInfo.getOrderNumber());
		}
		return convertView;
	}

	/**
	 * Holds one row's two TextViews between bindings.
	 */
	private class WithholdBillOrderViewHolder {

		TextView titleText;
		TextView numberText;

	}
}
