/*
 * Holds the characteristic_item check box of one row, found once when the holder is created and
 * reused on every bind.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.telvalin.lease.R;

class HomeCharacteristicViewHolder extends RecyclerView.ViewHolder {
    CheckBox characteristicItem;

    public HomeCharacteristicViewHolder(View itemView) {
        super(itemView);
        characteristicItem = itemView.findViewById(R.id.characteristic_item);
    }
}
