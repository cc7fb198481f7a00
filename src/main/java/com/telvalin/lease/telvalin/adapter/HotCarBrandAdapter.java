/*
 * Shows popular vehicle types in a RecyclerView, each row with a series name, a year and type
 * text, a remote image and rank-based badges. onBindViewHolder reads the bean at the position and
 * stores the position as the row view's tag. The single click handler set on every row reads that
 * tag back and passes it to the registered listener. Rank decides both the top-three badge and the
 * star image.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.PopularVehicleTypeBean;

import java.util.ArrayList;

/**
 * 热门车型
 */

public class HotCarBrandAdapter extends RecyclerView.Adapter<HotCarBrandViewHolder> implements View.OnClickListener {

    /**
     * The constructor stores the caller's list itself; positions index straight into it.
     */
    private ArrayList<PopularVehicleTypeBean> popularVehicleTypeList ;
    private HotCarBrandItemClickListener mOnItemClickListener = null;

    public HotCarBrandAdapter(ArrayList<PopularVehicleTypeBean> popularVehicleTypeList) {
        this.popularVehicleTypeList = popularVehicleTypeList;
    }

    @Override
    public HotCarBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_car_brand_item, null);
        HotCarBrandViewHolder vh = new HotCarBrandViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(HotCarBrandViewHolder holder, int position) {
        PopularVehicleTypeBean bean = popularVehicleTypeList.get(position);
        if (null != bean){

            int ranking = bean.getRanking();
            holder.hotCarName.setText(bean.getSeriesName());
            // Joins year and type with a middle dot; for example, year "2020" and type "Sport"
            // give "2020·Sport".
            holder.hotCarDesc.setText(bean.getYearParagraph()+"·"+bean.getVehicleTypeName());
            holder.hotCarImage.setImageURI(bean.getVehicleUrl());

            // Only ranks 1 to 3 have a badge image; other ranks clear it, so a recycled row does
            // not show an earlier badge.
            switch (ranking) {
                case 1:
                    holder.topNumber.setImageResource(R.mipmap.top1);
                    break;
                case 2:
                    holder.topNumber.setImageResource(R.mipmap.top2);
                    break;
                case 3:
                    holder.topNumber.setImageResource(R.mipmap.top3);
                    break;
                default:
                    holder.topNumber.setImageDrawable(null);
                    break;

            }
            // Rank 1 shows the star-target icon and the start image; every other rank, 2 and 3
            // included, hides the icon and uses half_stars. Both branches set both views, so
            // recycled rows are reset.
            if (ranking ==1){
                holder.ivStarTarget.setVisibility(View.VISIBLE);
                holder.startFive.setImageResource(R.mipmap.start);
            }else {
                holder.ivStarTarget.setVisibility(View.GONE);
                holder.startFive.setImageResource(R.mipmap.half_stars);
            }
        }
        // Set outside the null check, so a row with a null bean still reports its position on
        // click.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return popularVehicleTypeList.size();
    }


    /**
     * The tag is the Integer set in onBindViewHolder; the click is ignored while no listener is
     * registered.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
    public void setOnItemClickListener(HotCarBrandItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface HotCarBrandItemClickListener {
        void onItemClick(View view, int position);
    }
}
