/*
 * Shows KeyValueInfo entries as rows with a key text and a value text, one row per list entry. The
 * count and the items come straight from the constructor's list, and inflated rows are reused
 * through a holder kept in the view's tag.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.KeyValueInfo;

import java.util.ArrayList;

public class WithholdBillOtherAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<KeyValueInfo> keyValueInfos;

	public WithholdBillOtherAdapter(Context context, ArrayList<KeyValueInfo> keyValueInfos) {
		this.context = context;
		this.keyValueInfos = keyValueInfos;
	}

	@Override
	public int getCount() {
		return keyValueInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return keyValueInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithholdBillOtherViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new WithholdBillOtherViewHolder();
			// With a null parent, the inflater does not apply the layout parameters of the row's
			// root element.
			convertView = LayoutInflater.from(context).inflate(R.layout.withhold_bill_other_list_item, null);
			viewHolder.keyText = convertView.findViewById(R.id.item_key);
			viewHolder.valueText = convertView.findViewById(R.id.item_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WithholdBillOtherViewHolder) convertView.getTag();
		}
		// A null entry leaves the reused row showing the key and value of the item it held before.
		KeyValueInfo contractDetailOrderInfo = keyValueInfos.get(position);
		if (contractDetailOrderInfo != null) {
			viewHolder.keyText.setText(contractDetailOrderInfo.getTitle());
			viewHolder.valueText.setText(contractDetailOrderInfo.getValue());
		}
		return convertView;
	}

	/**
	 * Caches the key and value TextViews of one inflated row.
	 */
	class WithholdBillOtherViewHolder {

		TextView keyText;
		TextView valueText;

	}
}
