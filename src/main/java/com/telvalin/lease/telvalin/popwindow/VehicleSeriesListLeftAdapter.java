/*
 * Adapter for the left-hand brand list, which highlights one selected row. convert gives the
 * selected position the drawable background and every other row a flat colour. Tapping a name
 * makes it the selected row, redraws all rows and passes the position to LeftItemClickListener.
 */
package com.telvalin.lease.telvalin.popwindow;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;

import java.util.List;

/**
 * 车系筛选品牌列表左部分
 */
public class VehicleSeriesListLeftAdapter extends BaseQuickAdapter<VehicleBrand, BaseViewHolder> {

    /**
     * Starts at 0, so the first brand is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private LeftItemClickListener leftListener;
    public VehicleSeriesListLeftAdapter(int layoutResId, List<VehicleBrand> data, LeftItemClickListener leftListener) {
        super(layoutResId,data);
        this.leftListener = leftListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, VehicleBrand item) {
        helper.setText(R.id.mTvName, item.getName());
        TextView name = (TextView) helper.getView(R.id.mTvName);
        if(helper.getAdapterPosition() == selectedPosition){
            name.setBackgroundResource(R.drawable.vehicle_list_left_name_bg);
        }else{
            name.setBackgroundColor(Color.parseColor("#FFF5F7FB"));
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleSeriesListLeftAdapter.this.setSelectedPosition(helper.getPosition());
                leftListener.onItemClick(helper.getPosition());
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previous highlight is cleared when the new
     * one is drawn.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

}
