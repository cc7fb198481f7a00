/*
 * Lists the installments of one rent order, showing each one's payable date and, once paid, its
 * payment date; an unpaid installment shows a pay button instead. Tapping it opens a PayTypeDialog
 * filled from the order held by this adapter and the tapped installment, together with the days
 * left until the payable date. The contract id and order come from OrderAdapter, which builds one
 * of these per bound order.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.yck.bean.RentInstallment;
import com.telvalin.lease.yck.bean.RentOrder;
import com.telvalin.lease.yck.module.PayTypeDialog;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 每个订单里的每期支付信息
 */

public class OrderPayAdapter extends RecyclerView.Adapter<OrderPayAdapter.ViewHolder> {
    private Context context;
    private List<RentInstallment> list;
    private RentOrder orderBean;
    private int contractId;

    public OrderPayAdapter(Context context, List<RentInstallment> list, RentOrder orderBean, int contractId) {
        this.context = context;
        this.list = list;
        this.orderBean = orderBean;
        this.contractId = contractId;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both dates are set on every bind, so a recycled row never keeps an older installment's
        // text; the status check below only changes which views are visible.
        RentInstallment rentInstallment = list.get(position);
        holder.mTvPayDate.setText(rentInstallment.getPaymentTime());
        holder.mTvShouldPayDate.setText(rentInstallment.getPayableTime());
        // Any status other than 0 is treated as paid.
        if (rentInstallment.getPayStatus() == 0){//待支付
            holder.mTvPay.setVisibility(View.VISIBLE);
            // The listener captures the position, not the installment; the item is read from the
            // list again when tapped.
            holder.mTvPay.setOnClickListener(new PayClick(position));
            holder.mTvPayDate.setVisibility(View.GONE);
        }else {//已支付
            holder.mTvPayDate.setVisibility(View.VISIBLE);
            holder.mTvPay.setVisibility(View.GONE);
        }

    }

    @Override
    public OrderPayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_order_pay_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTvShouldPayDate;//应支付时间
        TextView mTvPayDate;//实际支付时间
        TextView mTvPay;//立即支付

        public ViewHolder(View itemView) {
            super(itemView);
            mTvShouldPayDate = (TextView) itemView.findViewById(R.id.mTvShouldPayDate);
            mTvPayDate = (TextView) itemView.findViewById(R.id.mTvPayDate);
            mTvPay = (TextView) itemView.findViewById(R.id.mTvPay);
        }
    }

    private class PayClick implements View.OnClickListener {
        private int position;

        public PayClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The installment is looked up by the position captured at bind time, so it reflects
            // the list as it is at the moment of the tap.
            RentInstallment rentInstallment = list.get(position);
            // The adapter's context must be a BaseActivity, otherwise this cast throws
            // ClassCastException; the dialog is keyed by contract id, order id and the
            // installment's term number.
            PayTypeDialog payTypeDialog = new PayTypeDialog((BaseActivity) context,contractId,orderBean.getOrderId(),rentInstallment.getTermNumber());
            payTypeDialog.setOrderNumber(orderBean.getNumber());
            payTypeDialog.setSetMealName(orderBean.getPackageType());
            payTypeDialog.setSetMealPrice(orderBean.getPackageAmount());
            payTypeDialog.setPlanPayDate(rentInstallment.getPayableTime());
            payTypeDialog.setPayTime(rentInstallment.getPaymentTime());
            try {
                // The payable time must be in yyyy-MM-dd form; on a parse failure the dialog still
                // opens without remaining days.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = sdf.parse(rentInstallment.getPayableTime());
                // Whole days between the date and today, both taken at local midnight; for
                // example a date one day after today gives 1, and a past date gives a negative
                // value.
                int remainingDays = (int) Math.round((d.getTime() - YCKUtils.getTodayStart().getTime()) / (1000.0 * 60 * 60 * 24));
                payTypeDialog.setRemainingDays(remainingDays);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The dialog is shown whether or not the remaining days could be set.
            payTypeDialog.showDialog();


        }
    }
}
