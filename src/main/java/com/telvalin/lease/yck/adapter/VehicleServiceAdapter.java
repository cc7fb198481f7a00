/*
 * Shows optional vehicle services as cards that can each be toggled on or off on their own, with a
 * price that reads as free when the amount is zero. A tap flips the row's selected flag, reports
 * the amount, the new state and the label to the ServiceListener, and redraws the list. getCheck
 * answers by label whether a service is selected. setSelect preselects a row without notifying the
 * listener.
 */
package com.telvalin.lease.yck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.bean.SummaryRow;

import java.math.BigDecimal;
import java.util.List;

public class VehicleServiceAdapter extends RecyclerView.Adapter<VehicleServiceAdapter.ViewHolder> {

    private Context context;
    private List<SummaryRow> list;
    private ServiceListener selectedListener;


    public VehicleServiceAdapter(Context context, List<SummaryRow> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 选中返回1，否则返回0
     */
    public int getCheck(String key){
        // Scans in list order and answers for the first row whose label equals key; a key that
        // matches no row gives 0. The list must be non-null here.
        for (SummaryRow row:list){
            if (row.getLabel().equals(key)){
                return row.isSelected()?1:0;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SummaryRow bean = list.get(position);
        if (bean != null) {
            holder.leftTop.setText(bean.getLabel());
            holder.leftBottom.setText(bean.getValue());
            // Compared by value, so "0.00" also shows as free, while "12.5" shows as 12.5元; a
            // non-numeric amount makes BigDecimal throw NumberFormatException.
            if (new BigDecimal(bean.getAmount()).compareTo(new BigDecimal(0)) == 0) {
                holder.rightTop.setText("免费");
            } else {
                holder.rightTop.setText(bean.getAmount() + "元");
            }

            // Each branch sets both the background and the check icon, so a recycled card always
            // matches its own row's flag.
            if (bean.isSelected()) {
                holder.cardLayout.setBackgroundResource(R.drawable.place_order_meal_card_background_checked);
                holder.CardCheckedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.CardCheckedIcon.setVisibility(View.GONE);
            }

            // A new listener holding this row's bean replaces the one from the view's previous
            // use.
            holder.setOnClickListener(new checkClick(bean));
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.meal_list_item, null);

        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        RelativeLayout cardLayout;
        TextView leftTop;
        TextView leftBottom;
        TextView rightTop;
        ImageView hotFlagIcon;
        ImageView CardCheckedIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.meal_card_layout);
            leftTop = (TextView) itemView.findViewById(R.id.meal_name);
            leftTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

            leftBottom = (TextView) itemView.findViewById(R.id.meal_deposit);
            leftBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            rightTop = (TextView) itemView.findViewById(R.id.meal_rent_text);
            rightTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

            hotFlagIcon = (ImageView) itemView.findViewById(R.id.hot_flag_icon);
            CardCheckedIcon = (ImageView) itemView.findViewById(R.id.meal_card_checked_icon);
        }

        private void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    public void setSelect(int position) {
        // A null list, or a position at or past its end, is ignored. Only the flag is set: other
        // selected rows stay selected and the listener is not called.
        if (list != null && list.size() > position) {
            SummaryRow bean = list.get(position);
            bean.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public void setSelectedListener(ServiceListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    private class checkClick implements View.OnClickListener {
        private SummaryRow bean;

        public checkClick(SummaryRow bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // In both branches the listener runs while the flag still reads false: deselecting
            // clears it before the call, and selecting sets it after. So getCheck called from
            // inside the callback returns 0 for this label either way.
            if (bean.isSelected()) {
                bean.setSelected(false);
                if (selectedListener != null) {
                    selectedListener.selected(bean.getAmount(),false,bean.getLabel());
                }
            }else {
                if (selectedListener != null) {
                    selectedListener.selected(bean.getAmount(),true,bean.getLabel());
                }
                bean.setSelected(true);
            }
            // Redraws every row so the tapped card's background and icon follow its new flag.
            notifyDataSetChanged();

        }
    }

    public interface ServiceListener {
        void selected(String amount,boolean selected,String label);
    }
}
