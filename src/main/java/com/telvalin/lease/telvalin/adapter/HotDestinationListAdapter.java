/*
 * Shows hot destinations through BaseQuickAdapter, which inflates the layout passed to the
 * constructor and calls convert for each item; each row displays only the place's alias.
 */
package com.telvalin.lease.telvalin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.HotPlaceInfo;

import java.util.List;

public class HotDestinationListAdapter extends BaseQuickAdapter<HotPlaceInfo, BaseViewHolder> {

    public HotDestinationListAdapter(int layoutResId, List<HotPlaceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotPlaceInfo bean) {
        holder.setText(R.id.destination_name, bean.getAlias());
    }
}
