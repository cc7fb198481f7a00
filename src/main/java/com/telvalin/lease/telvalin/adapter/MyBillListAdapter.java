/*
 * Shows bills in a RecyclerView, one bill_list_item row per bill, and reports row taps through its
 * own listener interface. setData installs the list. onCreateViewHolder inflates a row and makes
 * the adapter that row's click handler. onBindViewHolder copies the bill's fields and its
 * vehicle's fields into the holder and hides optional labels whose text is empty. Each bind stores
 * the row position as the view's tag, and onClick reads that tag back to tell the listener which
 * row was tapped.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.bean.BillListItemBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

public class MyBillListAdapter extends RecyclerView.Adapter<BillViewHolder> implements View.OnClickListener {
    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData swaps in the
     * caller's list by reference.
     */
    private ArrayList<BillListItemBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Rows are recycled, so each view set in one vehicle branch is set again in the other. With no
     * vehicle, the model text is cleared and the three optional vehicle labels are hidden.
     */
    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        BillListItemBean billListItemBean = mDatas.get(position);
        if (billListItemBean != null) {
            String billType = billListItemBean.getBillType();
            holder.billListBillType.setText(billType);
            // The whole bill-type wrapper is hidden when the type is null or "", so a missing type
            // leaves no blank gap in the row.
            holder.billListBillTypeLayout.setVisibility(TextUtils.isEmpty(billType) ? View.GONE : View.VISIBLE);

            holder.billListContractNumber.setText(billListItemBean.getContractNumber());
            holder.billListWaitPayAmount.setText(billListItemBean.getStateContent());
            holder.billListPayTime.setText(billListItemBean.getPayTime());

            VehicleInfo vehicleInfo = billListItemBean.getVehicleInfo();
            if (vehicleInfo != null) {
                // Brand and model name are joined with no separator in between.
                holder.billListCarModel.setText(vehicleInfo.getBrandName() + vehicleInfo.getCarModelName());

                String speedChangingBox = vehicleInfo.getSpeedChangingBox();
                holder.billListSpeedChangingBox.setText(speedChangingBox);
                holder.billListSpeedChangingBox.setVisibility(TextUtils.isEmpty(speedChangingBox) ? View.GONE : View.VISIBLE);

                String seatNumber = vehicleInfo.getSeatNumber();
                holder.billListSeatNumber.setText(seatNumber);
                holder.billListSeatNumber.setVisibility(TextUtils.isEmpty(seatNumber) ? View.GONE : View.VISIBLE);

                String energyType = vehicleInfo.getEnergyType();
                holder.billListEnergyType.setText(energyType);
                holder.billListEnergyType.setVisibility(TextUtils.isEmpty(energyType) ? View.GONE : View.VISIBLE);
            } else {
                holder.billListCarModel.setText("");
                holder.billListSpeedChangingBox.setVisibility(View.GONE);
                holder.billListSeatNumber.setVisibility(View.GONE);
                holder.billListEnergyType.setVisibility(View.GONE);
            }

            holder.billListRealityLease.setText(billListItemBean.getRealityLease());
            holder.billListStoreAddress.setText(billListItemBean.getStoreAddress());
            holder.billListBillNumber.setText(billListItemBean.getBillNumber());
        }
        // This runs even for a null item, so every bound row carries an Integer tag for the int
        // cast in onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_list_item, parent, false);
        BillViewHolder holder = new BillViewHolder(view);
        // Every row shares the adapter as its listener. The tapped position comes from the tag
        // written at bind time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setData(ArrayList<BillListItemBean> mDatas) {
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
