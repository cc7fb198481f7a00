/*
 * Shows settlement lines as label/cost pairs through BaseQuickAdapter. The data is not passed in
 * the constructor, so it is supplied later through the base class.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.OrderSettlementListInfo;

public class OrderSettlementDetailAdapter extends BaseQuickAdapter<OrderSettlementListInfo, BaseViewHolder> {

    public OrderSettlementDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSettlementListInfo item) {
        // One flag colours both the label and the value, so a line is always greyed or black as a
        // whole.
        helper.setText(R.id.tv_process_finish_key, item.getLabel())
                .setText(R.id.tv_process_finish_value, item.getCost())
                .setTextColor(R.id.tv_process_finish_key, item.isGray() ? Color.GRAY : Color.BLACK)
                .setTextColor(R.id.tv_process_finish_value, item.isGray() ? Color.GRAY : Color.BLACK);
    }
}
