/*
 * Binds trade Segment items to rows of trade_list_item for the trade record list. The activity
 * passes the row list through setData and then calls notifyDataSetChanged. onCreateViewHolder
 * inflates a row into a RecordViewHolder, and onBindViewHolder formats one Segment into its four
 * text views.
 */
package com.telvalin.lease.record.trade;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.model.Segment;
import com.telvalin.lease.util.YCKUtils;

import java.util.ArrayList;

public class TradeRecordListAdapter extends RecyclerView.Adapter<RecordViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any data is set.
     */
    private ArrayList<Segment> mDatas = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Maps getTime to the date, getCount to the trade mode name, getIndex to the pay method
        // name and getDistance, with trailing zero decimals trimmed, to the fee text.
        Segment book = mDatas.get(position);
        holder.tradeTimeText.setText(YCKUtils.formatDateTime(book.getTime()));
        holder.tradeTypeText.setText(YCKUtils.getTradeModeName(book.getCount()));
        holder.tradePayType.setText(YCKUtils.getPayMethodName(book.getIndex()));
        holder.tradeFeeText.setText(YCKApplication.getApp().getString(R.string.trade_item_pay,
                YCKUtils.trimZeroDecimal(book.getDistance())));
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trade_list_item, parent, false);

        RecordViewHolder vh = new RecordViewHolder(v);
        return vh;
    }

    /**
     * Keeps the given list itself rather than a copy, so rows later appended by the caller show up
     * after the next notify.
     */
    public void setData(ArrayList<Segment> datas) {
        this.mDatas = datas;
    }
}
