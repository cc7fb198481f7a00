/*
 * Shows contracts in a RecyclerView, one contract_list_item row per contract, and reports row taps
 * through its own listener interface. onBindViewHolder reads the contract's integer status once
 * and uses it for several choices: the status text colour, which lease-term label to show, which
 * return-time label to show, and whether the return-time row appears at all. Vehicle fields are
 * then copied in, and labels with empty text are hidden. As in the other list adapters here, the
 * bound position is stored as the row view's tag and read back in onClick.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.bean.ContractListItemBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

public class MyContractListAdapter extends RecyclerView.Adapter<ContractViewHolder> implements View.OnClickListener {
    /**
     * Empty until setData replaces it by reference; getItemCount reads whichever list is current.
     */
    private ArrayList<ContractListItemBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Status drives four separate choices that use different thresholds. For example, status 11
     * gets the third colour group, the first lease label, the second return-time label and a
     * visible return-time row. Status 5 gets the second colour group, the second lease label, and
     * a hidden return-time row.
     */
    @Override
    public void onBindViewHolder(ContractViewHolder holder, int position) {
        ContractListItemBean contractListItemBean = mDatas.get(position);
        if (contractListItemBean != null) {
            holder.contractNumber.setText(contractListItemBean.getContractNumber());
            int contractStatus = contractListItemBean.getContractStatus();
            holder.contractStatus.setText(contractListItemBean.getStateContent());
            // Statuses 0–2, 3–9, 10–12 and 13 each map to one colour. Any other value leaves the
            // current text colour untouched.
            switch (contractStatus) {
                case 0:
                case 1:
                case 2:
                    holder.contractStatus.setTextColor(Color.parseColor("#FFF12043"));
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    holder.contractStatus.setTextColor(Color.parseColor("#FF3E477F"));
                    break;
                case 10:
                case 11:
                case 12:
                    holder.contractStatus.setTextColor(Color.parseColor("#FFFFBD1D"));
                    break;
                case 13:
                    holder.contractStatus.setTextColor(Color.parseColor("#FF16B92F"));
                    break;
                default:
                    break;
            }
            // Statuses 7 and above use the first lease-term label; 0 through 6 use the second.
            if (contractStatus >= 7) {
                holder.contractListLeaseTitle.setText("合约租期：");
            } else {
                holder.contractListLeaseTitle.setText("预估租期：");
            }
            holder.contractListEstimatedLease.setText(contractListItemBean.getLeaseTerm());
            holder.contractListStoreAddress.setText(contractListItemBean.getStoreAddress());
            holder.contractListReturnCarTime.setText(contractListItemBean.getReturnCarTime());
            // Only status 0 gets the first return-time label. Every other status, including those
            // whose row is hidden, gets the second.
            if (contractStatus == 0) {
                holder.contractListReturnCarTimeTitle.setText("取消时间：");
            } else {
                holder.contractListReturnCarTimeTitle.setText("还车时间：");
            }
            // The return-time row is visible for status 0 and for 10 and above; statuses 1 through
            // 9 hide it.
            holder.contractListReturnCarTimeLayout.setVisibility(contractStatus == 0 || contractStatus > 9 ? View.VISIBLE : View.GONE);

            VehicleInfo vehicleInfo = contractListItemBean.getVehicleInfo();
            if (vehicleInfo != null) {
                // Brand and model are joined without a separator. The model view is hidden only
                // when the joined text is empty.
                String carModel = vehicleInfo.getBrandName() + vehicleInfo.getCarModelName();
                holder.contractListCarModel.setText(carModel);
                holder.contractListCarModel.setVisibility(TextUtils.isEmpty(carModel) ? View.GONE : View.VISIBLE);

                String speedChangingBox = vehicleInfo.getSpeedChangingBox();
                holder.contractListSpeedChangingBox.setText(speedChangingBox);
                holder.contractListSpeedChangingBox.setVisibility(TextUtils.isEmpty(speedChangingBox) ? View.GONE : View.VISIBLE);

                String seatNumber = vehicleInfo.getSeatNumber();
                holder.contractListSeatNumber.setText(seatNumber);
                holder.contractListSeatNumber.setVisibility(TextUtils.isEmpty(seatNumber) ? View.GONE : View.VISIBLE);

                String energyType = vehicleInfo.getEnergyType();
                holder.contractListEnergyType.setText(energyType);
                holder.contractListEnergyType.setVisibility(TextUtils.isEmpty(energyType) ? View.GONE : View.VISIBLE);
            } else {
                // With no vehicle, all four vehicle labels are hidden, and their old recycled text
                // stays on the hidden views.
                holder.contractListCarModel.setVisibility(View.GONE);
                holder.contractListSpeedChangingBox.setVisibility(View.GONE);
                holder.contractListSeatNumber.setVisibility(View.GONE);
                holder.contractListEnergyType.setVisibility(View.GONE);
            }
        }
        holder.itemView.setTag(position);
    }

    @Override
    public ContractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_list_item, parent, false);
        ContractViewHolder holder = new ContractViewHolder(view);
        // A single listener, the adapter itself, serves all rows; the tag set at bind time
        // identifies the row.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setData(ArrayList<ContractListItemBean> mDatas) {
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
