/*
 * Binds each ContractDetail to a popular-vehicle row: the image is loaded from getContractNo, the
 * brand text from getEndDate, the model text joins getPlateNo and getVehicleName with a middle
 * dot, and the star image depends on getContractId.
 */
package com.telvalin.lease.telvalin.lease.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.lease.model.ContractDetail;

import java.util.List;

public class PopularVehicleListAdapter extends BaseQuickAdapter<ContractDetail, BaseViewHolder> {
    public PopularVehicleListAdapter(int layoutResId, List<ContractDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContractDetail item) {
        SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.lease_hot_car_image);
        draweeView.setImageURI(item.getContractNo());
        helper.setText(R.id.lease_hot_car_brand_name, item.getEndDate())
                .setText(R.id.lease_hot_car_model, item.getPlateNo() + "·" + item.getVehicleName());
        ImageView start = (ImageView) helper.getView(R.id.start_five);
        // Only getContractId() == 1 shows the full star image; every other value, including 0,
        // shows the half-star image.
        if (item.getContractId() == 1) {
            start.setImageResource(R.mipmap.start);
        } else {
            start.setImageResource(R.mipmap.half_stars);
        }
    }
}
