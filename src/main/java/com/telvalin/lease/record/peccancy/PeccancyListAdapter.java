/*
 * Binds each ContactInfo in the list to a RecordViewHolder row inflated from peccancy_list_item.
 * The row count is the size of that same list. PeccancyListActivity passes the list in by
 * reference on each successful query.
 */
package com.telvalin.lease.record.peccancy;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.model.ContactInfo;

import java.util.ArrayList;

public class PeccancyListAdapter extends RecyclerView.Adapter<RecordViewHolder>{

    private ArrayList<ContactInfo> peccancyInfos;

    public PeccancyListAdapter(ArrayList<ContactInfo> peccancyInfos){
        this.peccancyInfos = peccancyInfos;
    }
    @Override
    public int getItemCount() {
        return peccancyInfos.size();
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        if(peccancyInfos!=null || peccancyInfos.size()>position){
            ContactInfo contactInfo = peccancyInfos.get(position);
            if(contactInfo!=null){
                // Name, phone, city and detail go into the orderId, bookTime, endTime and detail
                // views, in that order. A null entry leaves the recycled row showing whatever it
                // was last bound to.
                holder.orderId.setText(contactInfo.getName());
                holder.bookTime.setText(contactInfo.getPhone());
                holder.endTime.setText(contactInfo.getCity());
                holder.detail.setText(contactInfo.getDetail());
            }
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.peccancy_list_item, parent, false);
        return new RecordViewHolder(view);
    }
}
