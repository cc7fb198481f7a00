/*
 * Lists fee lines for order confirmation in a ListView. Each row pairs a FeeDetailInfo label with
 * its cost text, read directly from the list given to the constructor.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;

import java.util.ArrayList;

public class ConfirmOrderCostAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FeeDetailInfo> feeDetailInfos;

    public ConfirmOrderCostAdapter(Context context, ArrayList<FeeDetailInfo> feeDetailInfos) {
        this.context = context;
        this.feeDetailInfos = feeDetailInfos;
    }

    @Override
    public int getCount() {
        // The list must not be null, because the count is its size.
        return feeDetailInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return feeDetailInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Row views are inflated only when nothing is recycled. The holder stored as the tag lets
        // recycled rows skip the lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.confirm_order_cost_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.item_title);
            viewHolder.desc = (TextView) view.findViewById(R.id.item_desc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FeeDetailInfo feeDetailInfo = feeDetailInfos.get(i);
        // A null entry leaves the row's texts as they were, which for a recycled row are the
        // previous item's.
        if (feeDetailInfo != null) {
            viewHolder.title.setText(feeDetailInfo.getDetailLabel());
            viewHolder.desc.setText(feeDetailInfo.getDetailCost());
        }

        return view;
    }

    private class ViewHolder {
        TextView title;
        TextView desc;
    }
}
