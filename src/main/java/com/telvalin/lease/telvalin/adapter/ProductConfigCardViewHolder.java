/*
 * Looks up a configuration card's title and description views once, when the holder is created, so
 * that ProductConfigCardAdapter can fill them on every bind.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.R;

class ProductConfigCardViewHolder extends RecyclerView.ViewHolder{

    TextView configTitle;
    TextView configDesc;

    public ProductConfigCardViewHolder(View itemView) {
        super(itemView);
        configTitle = (TextView) itemView.findViewById(R.id.config_title);
        configDesc = (TextView) itemView.findViewById(R.id.config_desc);
    }

}
