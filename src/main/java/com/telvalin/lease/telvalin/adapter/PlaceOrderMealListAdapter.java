/*
 * Displays set-meal options as cards in a list and keeps at most one of them marked as chosen.
 * Rows are rebuilt through a cached ViewHolder, and each card is styled from its bean's checked
 * and popular flags. setSelectedIndex is the only method in this class that changes those checked
 * flags, and it then refreshes the list. getSelectedCarBrand reads the stored index back to return
 * the bean behind the current choice.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.bean.PlaceOrderSetMealBean;

import java.util.ArrayList;

public class PlaceOrderMealListAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller and not copied. Each bean's checked flag is what getView
     * reads to decide how its card is styled.
     */
    private ArrayList<PlaceOrderSetMealBean> mealBeans;
    private Context context;
    /**
     * Position of the chosen meal in mealBeans, or -1 when nothing has been chosen yet.
     */
    private int selectedIndex = -1;

    public PlaceOrderMealListAdapter(Context context, ArrayList<PlaceOrderSetMealBean> mealBeans) {
        this.context = context;
        this.mealBeans = mealBeans;
    }

    @Override
    public int getCount() {
        return mealBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mealBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null until setSelectedIndex has been called with a non-negative index.
     */
    public PlaceOrderSetMealBean getSelectedCarBrand() {
        if (selectedIndex >= 0) {
            return mealBeans.get(selectedIndex);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its child views in the tag. A recycled row
        // reuses that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.place_order_meal_list_item, null);
            holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.place_order_meal_card_layout);
            holder.mealNameText = (TextView) convertView.findViewById(R.id.meal_name_text);
            holder.mealTitle = (TextView) convertView.findViewById(R.id.meal_title);
            holder.mealDesc = (TextView) convertView.findViewById(R.id.meal_desc);
            holder.mealRentText = (TextView) convertView.findViewById(R.id.meal_rent_text);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.meal_card_checked_icon);
            holder.hotFlagIcon = (ImageView) convertView.findViewById(R.id.hot_flag_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlaceOrderSetMealBean mealBean = mealBeans.get(position);
        if (mealBean != null) {
            holder.mealNameText.setText(mealBean.getSetMealName());
            holder.mealTitle.setText(mealBean.getTitle());
            holder.mealDesc.setText(mealBean.getDescriptor());
            // The price is prefixed with the yuan sign, so a price of 299 is shown as "￥299".
            holder.mealRentText.setText("￥" + mealBean.getPrice());

            // Both branches set visibility because a recycled row may still show the flag from the
            // meal it displayed before.
            if (mealBean.isPopular()) {
                holder.hotFlagIcon.setVisibility(View.VISIBLE);
            } else {
                holder.hotFlagIcon.setVisibility(View.GONE);
            }

            // A checked card gets the highlighted background drawable and the tick icon. Any other
            // card is reset to plain white with the tick hidden.
            if (mealBean.isChecked()) {
                holder.cardLayout.setBackgroundResource(R.drawable.place_order_meal_card_background_checked);
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.checkedIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * With meal 2 chosen, setSelectedIndex(5) checks meal 5, unchecks meal 2 and stores 5. Calling
     * setSelectedIndex(5) again leaves meal 5 checked, because the second test skips the equal
     * index. A negative value clears the choice, since only the old bean is unchecked.
     */
    public void setSelectedIndex(int selectedIndex){
        if (selectedIndex >= 0){
            mealBeans.get(selectedIndex).setIsChecked(true);
        }
        if (this.selectedIndex >= 0 && this.selectedIndex != selectedIndex){
            mealBeans.get(this.selectedIndex).setIsChecked(false);
        }
        this.selectedIndex = selectedIndex;
        // Redraws every row so the changed checked flags show at once.
        notifyDataSetChanged();
    }

    private class ViewHolder{
        RelativeLayout cardLayout;
        TextView mealNameText;
        TextView mealTitle;
        TextView mealDesc;
        TextView mealRentText;
        ImageView checkedIcon;
        ImageView hotFlagIcon;
    }
}
