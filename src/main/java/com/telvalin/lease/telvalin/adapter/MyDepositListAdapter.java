/*
 * Shows deposit records in a RecyclerView using deposit_list_item rows held by MyDepositHolder,
 * and reports row taps through its own listener interface. The list and a Context come in through
 * the constructor; there is no setter for the list. onBindViewHolder copies ten bean fields
 * straight into the holder's TextViews without hiding any. Each bound row is tagged with its
 * position, which onClick hands to the listener.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.bean.DepositListItemBean;

import java.util.ArrayList;

public class MyDepositListAdapter extends RecyclerView.Adapter<MyDepositHolder>
        implements View.OnClickListener {
    /**
     * Kept by reference from the constructor and never null-checked, so it must be non-null before
     * the first getItemCount.
     */
    private ArrayList<DepositListItemBean> depositListItemBeans;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public MyDepositListAdapter(Context mContext, ArrayList<DepositListItemBean> datas) {
        this.depositListItemBeans = datas;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return depositListItemBeans.size();
    }

    /**
     * Unlike the bill and contract adapters, no label is hidden here. Empty values simply show as
     * empty text.
     */
    @Override
    public void onBindViewHolder(MyDepositHolder holder, int position) {
        DepositListItemBean depositListItemBean = depositListItemBeans.get(position);
        if (depositListItemBean != null) {
            holder.mDepositContractNumber.setText(depositListItemBean.getContractNumber());
            holder.mDepositDeductedAmount.setText(depositListItemBean.getDeductedAmount());
            holder.mDepositListCarModel.setText(depositListItemBean.getCarModel());
            holder.mDepositListSpeedChangingBox.setText(depositListItemBean.getSpeedChangingBox());
            holder.mDepositListSeatNumber.setText(depositListItemBean.getSeatNumber());
            holder.mDepositListEnergyType.setText(depositListItemBean.getEnergyType());
            holder.mDepositListHorsepower.setText(depositListItemBean.getHorsepower());
            holder.mDepositListPaymentAmount.setText(depositListItemBean.getPaymentAmount());
            holder.mDepositListCarDeposit.setText(depositListItemBean.getCarDeposit());
            holder.mDepositListViolationDeposit.setText(depositListItemBean.getViolationDeposit());
        }
        // The tag is set even for a null item, so the int cast in onClick always finds an Integer
        // on a bound row.
        holder.itemView.setTag(position);
    }

    @Override
    public MyDepositHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Context given to the constructor rather than the parent's, with
        // attachToRoot false so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.deposit_list_item, parent, false);
        MyDepositHolder holder = new MyDepositHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
