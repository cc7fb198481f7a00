/*
 * Caches the four TextViews of one peccancy_list_item row so that PeccancyListAdapter can rebind
 * them without repeating the findViewById lookups. The field names follow the view ids, not the
 * data the adapter puts in them.
 */
package com.telvalin.lease.record.peccancy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.R;

class RecordViewHolder extends RecyclerView.ViewHolder{
    TextView orderId;
    TextView bookTime;
    TextView endTime;
    TextView detail;

    public RecordViewHolder(View itemView) {
        super(itemView);
        orderId = (TextView) itemView.findViewById(R.id.order_id);
        bookTime = (TextView) itemView.findViewById(R.id.book_time);
        endTime = (TextView) itemView.findViewById(R.id.end_time);
        detail = (TextView) itemView.findViewById(R.id.detail);
    }
}
