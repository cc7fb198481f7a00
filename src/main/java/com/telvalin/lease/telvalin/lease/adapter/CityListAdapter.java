/*
 * Shows each Option's label in a list row and reports taps on that label to the
 * CityItemClickListener given at construction, passing the Option's code and label.
 */
package com.telvalin.lease.telvalin.lease.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.lease.listener.CityItemClickListener;
import com.telvalin.lease.telvalin.lease.model.Option;

import java.util.List;

public class CityListAdapter extends BaseQuickAdapter<Option, BaseViewHolder> {
    private CityItemClickListener citySelectListener;

    public CityListAdapter(int layoutResId, List<Option> data, CityItemClickListener citySelectListener) {
        super(layoutResId, data);
        this.citySelectListener = citySelectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Option item) {
        helper.setText(R.id.mTvName, item.getLabel())
                .setOnClickListener(R.id.mTvName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final, so this listener reports the Option bound in this call; a
                        // listener must be supplied to the constructor, since it is called here
                        // directly.
                        citySelectListener.onCityItemClick(item.getCode(), item.getLabel());
                    }
                });
    }
}
