/*
 * Adapts VehicleInfo2 items for BaseQuickAdapter, which inflates the given layout per row and
 * calls convert to fill it.
 */
package com.telvalin.lease.yck.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.yck.bean.VehicleInfo2;
import com.telvalin.lease.yck.module.ContractItemHolder;

import java.util.List;

public class ContractListAdapter extends BaseQuickAdapter<VehicleInfo2, BaseViewHolder> {

    List<VehicleInfo2> list;

    public ContractListAdapter(int layoutResId, List<VehicleInfo2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VehicleInfo2 item) {
        // A new ContractItemHolder wraps the row view on every bind, and its bind method fills all
        // fields.
        ContractItemHolder itemHolder = new ContractItemHolder(mContext, helper.itemView);

        itemHolder.bind(item);

    }

}
