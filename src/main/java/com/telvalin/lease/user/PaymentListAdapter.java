/*
 * Backs a single-choice list of ZoneInfo items. Each row shows the item's weight, passed through
 * YCKUtils.trimZeroDecimal into a money format string, plus an optional label. A selected or
 * unselected icon marks the current choice. The caller moves the choice with setSelectPosition and
 * reads the chosen item back through getRechargeInfo; the choice starts at index 0.
 */
package com.telvalin.lease.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.model.ZoneInfo;
import com.telvalin.lease.util.YCKUtils;

import java.util.ArrayList;

public class PaymentListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ZoneInfo> orderInfos;
    /**
     * Index of the chosen row; the icons change only when rows are rebound, so calling
     * setSelectPosition alone does not redraw the list.
     */
    private int selectPosition = 0;

    public PaymentListAdapter(Context context, ArrayList<ZoneInfo> orderInfos) {
        this.context = context;
        this.orderInfos = orderInfos;
    }

    @Override
    public int getCount() {
        return orderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the item at selectPosition; with an empty list the default index 0 makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public ZoneInfo getRechargeInfo() {
        return orderInfos.get(selectPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and its ViewHolder is kept in the view tag, so a recycled row
        // must have every field reset on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_payment_list, null);
            holder = new ViewHolder();

            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_payment_selected_icon);
            holder.moneyText = (TextView) convertView.findViewById(R.id.item_payment_text);
            holder.descText = (TextView) convertView.findViewById(R.id.item_payment_desc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == selectPosition) {
            holder.selectedIcon.setImageResource(R.mipmap.finished_icon);
        } else {
            holder.selectedIcon.setImageResource(R.mipmap.unstart_icon);
        }

        holder.moneyText.setText(context.getString(R.string.payment_list_item_money_text, YCKUtils.trimZeroDecimal(orderInfos.get(position).getWeight())));
        String desc = orderInfos.get(position).getLabel();
        LogUtils.logError("payment_debug", "desc ==>" + desc);

        holder.descText.setText(desc);

        // The description collapses when the label is null or empty, so a recycled row does not
        // keep a blank line from an earlier item.
        if (!TextUtils.isEmpty(desc)) {
            holder.descText.setVisibility(View.VISIBLE);
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }

    private class ViewHolder {
        ImageView selectedIcon;
        TextView moneyText;
        TextView descText;
    }


}
