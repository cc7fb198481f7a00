/*
 * Gives a RecyclerView one row per object in the caller's list, each inflated from the shared
 * vertical list item layout. ViewHolder looks up that layout's four corner text views once per
 * row.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalin.lease.R;

import java.util.List;

public class CarDetailAdapter extends RecyclerView.Adapter<CarDetailAdapter.ViewHolder> {

    private Context context;

    private List<Object> list;

    /**
     * The list is stored as given, so its size at each call sets the row count.
     */
    public CarDetailAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.adapter_vertical_list_item, parent,
                        false);
        return new ViewHolder(v);
    }

    /**
     * Holds the four corner TextViews of adapter_vertical_list_item so they are looked up once per
     * inflated row, not on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView leftTop;

        TextView leftBottom;

        TextView rightTop;

        TextView rightBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            leftTop = (TextView) itemView.findViewById(R.id.mTvLeftTop);
            leftBottom = (TextView) itemView.findViewById(R.id.mTvLeftBottom);
            rightTop = (TextView) itemView.findViewById(R.id.mTvRightTop);
            rightBottom = (TextView) itemView.findViewById(R.id.mTvRightBottom);
        }
    }
}
