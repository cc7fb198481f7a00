/*
 * Holds the child views of one vehicle row in the screening-result list, including two nested
 * RecyclerViews, one for characteristics and one for set-meal lines. The views are found once in
 * the constructor so that ScreenResultAdapter can fill them on each bind without searching the
 * layout again.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;

class ResultViewHolder  extends  RecyclerView.ViewHolder{

    SimpleDraweeView resultListCarImage;
    TextView carSeriesName;
    TextView carModelName;
    TextView carConfig;
    RecyclerView screenResultCharacteristicList;
    RecyclerView resultItemSetMeal;
    TextView  confirmRentCarButton;
    TextView storeAddress;
    public ResultViewHolder(View itemView) {
        super(itemView);
        carSeriesName = (TextView) itemView.findViewById(R.id.car_series_name);
        screenResultCharacteristicList = (RecyclerView) itemView.findViewById(R.id.screen_result_characteristic_list);
        carModelName = (TextView) itemView.findViewById(R.id.car_model_name);
        carConfig = (TextView) itemView.findViewById(R.id.car_config);
        resultListCarImage = (SimpleDraweeView) itemView.findViewById(R.id.result_list_car_image);
        resultItemSetMeal = (RecyclerView) itemView.findViewById(R.id.result_item_set_meal);
        confirmRentCarButton = (TextView) itemView.findViewById(R.id.confirm_rent_car_button);
        // The generic findViewById returns the target type directly, so this lookup needs no cast.
        storeAddress = itemView.findViewById(R.id.store_address);
    }
}
