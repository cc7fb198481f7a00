/*
 * Caches the six views of a popular-vehicle row so onBindViewHolder can set them without lookups.
 * hotCarImage is a Fresco SimpleDraweeView, loaded from a URL string through setImageURI;
 * topNumber shows the rank badge and startFive the star image.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;

class HotCarBrandViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView hotCarImage;
    TextView hotCarName;
    ImageView ivStarTarget;
    TextView hotCarDesc;
    ImageView startFive;
    ImageView topNumber;

    public HotCarBrandViewHolder(View itemView) {
        super(itemView);
        hotCarImage = itemView.findViewById(R.id.hot_car_image);
        hotCarName = itemView.findViewById(R.id.hot_car_name);
        ivStarTarget = itemView.findViewById(R.id.iv_star_target);
        hotCarDesc = itemView.findViewById(R.id.hot_car_desc);
        startFive = itemView.findViewById(R.id.start_five);
        topNumber = itemView.findViewById(R.id.top_number);
    }
}
