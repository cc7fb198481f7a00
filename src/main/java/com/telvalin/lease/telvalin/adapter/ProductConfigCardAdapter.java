/*
 * Binds product configuration entries, each a title and a description, into RecyclerView cards.
 * onCreateViewHolder inflates a card and wraps it in ProductConfigCardViewHolder, and
 * onBindViewHolder fills that holder's two text views from the bean at the row's position.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.ProductConfigBean;

import java.util.ArrayList;

public class ProductConfigCardAdapter extends RecyclerView.Adapter<ProductConfigCardViewHolder>{

    /**
     * List held by reference from the constructor, so the item count follows whatever the caller
     * puts in it.
     */
    private ArrayList<ProductConfigBean> productConfigBeans;

    public ProductConfigCardAdapter(ArrayList<ProductConfigBean> productConfigBeans) {
        this.productConfigBeans = productConfigBeans;
    }


    @Override
    public int getItemCount() {
        return productConfigBeans.size();
    }

    @Override
    public void onBindViewHolder(ProductConfigCardViewHolder holder, int position) {
        ProductConfigBean info = productConfigBeans.get(position);
        if(info != null){
            holder.configTitle.setText(info.getConfigTitle());
            holder.configDesc.setText(info.getConfigDesc());
        }
        // The row is tagged with the position it was bound at, whether or not the bean was null.
        holder.itemView.setTag(position);
    }

    @Override
    public ProductConfigCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_config_card_item, parent, false);
        return new ProductConfigCardViewHolder(view);
    }
}
