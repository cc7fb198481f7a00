/*
 * Shows delivery options as selectable cards, each with a label, a description and a price that
 * reads as free when the amount is zero. Taps select one row at a time: a tap clears the row
 * recorded as selected, marks the tapped one, redraws the list and passes its amount to the
 * DeliveryListener. setSelect marks a row without calling the listener. isDelivery reads the
 * recorded row to report whether door delivery is chosen.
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

public class VehicleDeliveryAdapter extends RecyclerView.Adapter<VehicleDeliveryAdapter.ViewHolder> {

    private Context context;
    private List<SummaryRow> list;
    /**
     * The row last chosen by a tap or by setSelect; its selected flag is the one the next tap
     * clears.
     */
    private SummaryRow selectedBean;
    private DeliveryListener vehicleDeliveryListener;

    public VehicleDeliveryAdapter(Context context, List<SummaryRow> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns 1 only when a row is recorded and its label equals the exact text "上门取送"; no
     * selection or any other label gives 0.
     */
    public int isDelivery(){
        if (selectedBean!=null){
            if (selectedBean.getLabel().equals("上门取送")){
                return 1;//送货
            }
        }
        return 0;//无需送货
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SummaryRow bean = list.get(position);
        if (bean != null) {
            holder.leftTop.setText(bean.getLabel());
            holder.leftBottom.setText(bean.getValue());
            // Amounts are parsed as decimals and compared by value, so "0", "0.0" and "0.00" all
            // show as free, while "50" shows as 50元; the amount must be a numeric string or
            // BigDecimal throws NumberFormatException.
            if (new BigDecimal(bean.getAmount()).compareTo(new BigDecimal(0)) == 0) {
                holder.rightTop.setText("免费");
            } else {
                holder.rightTop.setText(bean.getAmount() + "元");
            }

            // Both branches set the background and the check icon, so a recycled card never keeps
            // another row's selected look.
            if (bean.isSelected()) {
                holder.cardLayout.setBackgroundResource(R.drawable.place_order_meal_card_background_checked);
                holder.CardCheckedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.CardCheckedIcon.setVisibility(View.GONE);
            }

            // A new listener bound to this row's bean is attached on each bind, replacing the one
            // from the view's previous use.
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
            // The savings view in the card layout is hidden for every row.
            itemView.findViewById(R.id.meal_save_cost).setVisibility(View.GONE);
        }

        private void setOnClickListener(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    public void setSelect(int position) {
        // A null list, or a position at or past the end of the list, is ignored; the listener is
        // called only on taps, not here.
        if (list != null && list.size() > position) {
            SummaryRow bean = list.get(position);
            bean.setSelected(true);
            selectedBean = bean;
            notifyDataSetChanged();
        }
    }

    public void setVehicleDeliveryListener(DeliveryListener VehicleDeliveryListener) {
        this.vehicleDeliveryListener = VehicleDeliveryListener;
    }

    private class checkClick implements View.OnClickListener {
        private SummaryRow bean;

        public checkClick(SummaryRow bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // The previous row is cleared first, so taps leave a single selected flag among tapped
            // rows. Tapping the selected row again keeps it selected and still calls the listener.
            if (selectedBean != null) {
                selectedBean.setSelected(false);
            }
            selectedBean = bean;
            selectedBean.setSelected(true);
            notifyDataSetChanged();

            if (vehicleDeliveryListener != null) {
                vehicleDeliveryListener.selectedVehicleDelivery(selectedBean.getAmount());
            }
        }
    }

    public interface DeliveryListener {
        void selectedVehicleDelivery(String amount);
    }
}
