/*
 * Same shape as HomeCharacteristicViewHolder: keeps one row's characteristic_item check box, found
 * once at creation and reused across binds.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.telvalin.lease.R;

class HomeCharacteristicViewHolder2 extends RecyclerView.ViewHolder {
    CheckBox characteristicItem;

    public HomeCharacteristicViewHolder2(View itemView) {
        super(itemView);
        characteristicItem = itemView.findViewById(R.id.characteristic_item);
    }
}
