/*
 * Shows rent bill entries, one RentBillInfo per row: stage explanation, monthly rent, title, day
 * and an optional default-days note. The adapter reads straight from the list it was given, so
 * changes to that list show up after notifyDataSetChanged. Inflated rows are reused through a
 * holder kept in the view's tag.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.RentBillInfo;

import java.util.ArrayList;

/**
 * 代扣账单列表
 *
 */

public class WithholdBillListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RentBillInfo> rentBillInfos;

    public WithholdBillListAdapter(Context context, ArrayList<RentBillInfo> rentBillInfos) {
        this.context = context;
        this.rentBillInfos = rentBillInfos;
    }

    @Override
    public int getCount() {
        return rentBillInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return rentBillInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithholdBillViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new WithholdBillViewHolder();
            // With a null parent, the inflater does not apply the layout parameters of the row's
            // root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.withhold_bill_list_item, null);
            viewHolder.stagesExplainText = convertView.findViewById(R.id.bill_stages_explaine);
            viewHolder.monthlyRentText = convertView.findViewById(R.id.bill_monthly_rent);
            viewHolder.titleText = convertView.findViewById(R.id.bill_title);
            viewHolder.dayText = convertView.findViewById(R.id.bill_day);
            viewHolder.defaultDaysText = convertView.findViewById(R.id.bill_default_days);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WithholdBillViewHolder) convertView.getTag();
        }
        RentBillInfo rentBillInfo = rentBillInfos.get(position);
        viewHolder.stagesExplainText.setText(rentBillInfo.getStagesExplain());
        viewHolder.monthlyRentText.setText(rentBillInfo.getMonthlyRent());
        viewHolder.titleText.setText(rentBillInfo.getTitle());
        viewHolder.dayText.setText(rentBillInfo.getDay());
        // The default-days note is set and then shown or hidden on every bind, because a recycled
        // row may still carry another bill's note. A null or empty value hides it (GONE), while a
        // value such as "3" makes it VISIBLE.
        String defaultDays = rentBillInfo.getDefaultDays();
        viewHolder.defaultDaysText.setText(defaultDays);
        viewHolder.defaultDaysText.setVisibility(TextUtils.isEmpty(defaultDays) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Caches the five TextViews of one inflated row so that reused rows skip findViewById.
     */
    class WithholdBillViewHolder {

        TextView stagesExplainText;
        TextView monthlyRentText;
        TextView titleText;
        TextView dayText;
        TextView defaultDaysText;

    }
}
