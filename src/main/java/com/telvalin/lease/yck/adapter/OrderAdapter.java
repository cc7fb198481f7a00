/*
 * Shows a list of rent orders, each row with its number, package name and package price, plus a
 * nested vertical list of that order's installment payments. Binding a row builds a fresh
 * OrderPayAdapter from the order's installments. It passes along the order itself and the contract
 * id held here, so a pay tap in the nested list opens the payment dialog for the right contract
 * and order.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.bean.RentOrder;

import java.util.List;

/**
 * 订单列表
 */

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private Context context;
    private List<RentOrder> list;
    /**
     * Not shown in the row; only handed on to each nested OrderPayAdapter.
     */
    private int contractId;

    public OrderAdapter(Context context,List<RentOrder> list,int contractId) {
        this.context = context;
        this.list = list;
        this.contractId = contractId;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Entries that are null are skipped without binding.
        RentOrder rentOrder = list.get(position);
        if (rentOrder!=null){
            holder.mTvOrderNumber.setText(rentOrder.getNumber());
            holder.mTvSetMealName.setText(rentOrder.getPackageType());
            holder.mTvSetMealPrice.setText(rentOrder.getPackageAmount());
            // A new vertical layout manager is created on each bind and set on the nested list
            // before its adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.mRvOrderPay.setLayoutManager(linearLayoutManager);
            // With no installments the nested adapter is cleared, so a recycled row does not
            // show another order's payments.
            if (rentOrder.getInstallments() !=null){
                holder.mRvOrderPay.setAdapter(new OrderPayAdapter(context,rentOrder.getInstallments(),rentOrder,contractId));
            } else {
                holder.mRvOrderPay.setAdapter(null);
            }
        }
    }

    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params while RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_order_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTvOrderNumber;//订单编号
        TextView mTvSetMealName;
        TextView mTvSetMealPrice;
        RecyclerView mRvOrderPay;//每期支付信息

        public ViewHolder(View itemView) {
            super(itemView);
            mTvOrderNumber = (TextView) itemView.findViewById(R.id.mTvOrderNumber);
            mRvOrderPay = (RecyclerView) itemView.findViewById(R.id.mRvOrderPay);
            mTvSetMealName = (TextView) itemView.findViewById(R.id.mTvSetMealName);
            mTvSetMealPrice = (TextView) itemView.findViewById(R.id.mTvSetMealPrice);
        }
    }
}
