/*
 * Shows LiftOrderInfo entries through BaseQuickAdapter, using a caller-supplied layout id and
 * list.
 */
package com.telvalin.lease.telvalin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<LiftOrderInfo, BaseViewHolder> {

    public OrderListAdapter(int layoutResId, List<LiftOrderInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Copies four order fields as-is into fixed view ids, with no formatting or hiding.
     */
    @Override
    protected void convert(BaseViewHolder helper, final LiftOrderInfo item) {
        helper.setText(R.id.order_status_desc, item.getStateDescribe());
        helper.setText(R.id.departure_time, item.getDepartureTime());
        helper.setText(R.id.departure_address, item.getDepartureAlias());
        helper.setText(R.id.destination_address, item.getDestinationAlias());
    }
}
