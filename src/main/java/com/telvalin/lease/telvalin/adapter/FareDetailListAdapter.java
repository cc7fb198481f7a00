/*
 * Lists fare lines, each a label and a cost, in a ListView-style BaseAdapter. getView inflates a
 * row only when no recycled view is passed in and stores its two text views in a holder on the
 * view's tag. On later reuse it reads them back from that tag. Each line's gray flag picks the
 * text color of both views.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.OrderSettlementListInfo;

import java.util.ArrayList;

public class FareDetailListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderSettlementListInfo> mOrderSettlementListInfos;

    public FareDetailListAdapter(Context context, ArrayList<OrderSettlementListInfo> orderSettlementListInfos) {
        mContext = context;
        mOrderSettlementListInfos = orderSettlementListInfos;
    }

    @Override
    public int getCount() {
        return mOrderSettlementListInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderSettlementListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FareDetailViewHolder holder;
        // A null convertView means no row is free to reuse; the new row keeps its holder in its
        // tag for the else branch.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fare_detail_list, null);
            holder = new FareDetailViewHolder();
            holder.label = convertView.findViewById(R.id.item_label);
            holder.price = convertView.findViewById(R.id.item_price);
            convertView.setTag(holder);
        }else {
            holder = (FareDetailViewHolder) convertView.getTag();
        }
        OrderSettlementListInfo orderSettlementListInfo = mOrderSettlementListInfos.get(position);
        holder.label.setText(orderSettlementListInfo.getLabel());
        holder.price.setText(orderSettlementListInfo.getCost());
        // Both branches set both colors, so a reused row never keeps the color of the line it
        // showed before.
        if (orderSettlementListInfo.isGray()) {
            holder.label.setTextColor(Color.parseColor("#FF888888"));
            holder.price.setTextColor(Color.parseColor("#FF888888"));
        }else {
            holder.label.setTextColor(Color.parseColor("#FF3A3A3A"));
            holder.price.setTextColor(Color.parseColor("#FF3A3A3A"));
        }
        return convertView;
    }

    private class FareDetailViewHolder{
        TextView label;
        TextView price;
    }
}
