/*
 * Adapter for the right list: each row shows a series name, and a tap on that name passes the
 * series id and name to the listener given at construction.
 */
package com.telvalin.lease.telvalin.popwindow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;

import java.util.List;

public class VehicleSeriesListRightAdapter extends BaseQuickAdapter<VehicleSeries, BaseViewHolder> {

    private RightItemClickListener rightListener;

    public VehicleSeriesListRightAdapter(int layoutResId, List<VehicleSeries> data, RightItemClickListener rightListener) {
        super(layoutResId, data);

        this.rightListener = rightListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VehicleSeries item) {

        helper.setText(R.id.mTvName, item.getName());

        // A new listener is set on each bind, capturing that row's item, so a recycled view
        // reports the series it now shows.
        helper.setOnClickListener(R.id.mTvName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightListener.onItemClick(item.getId(), item.getName());
            }
        });
    }
}
