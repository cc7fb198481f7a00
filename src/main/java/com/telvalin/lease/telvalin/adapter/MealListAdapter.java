/*
 * Lists rental meals in a RecyclerView and keeps at most one selected. selectedIndex names the
 * selected row, while each bean's checked flag drives the card's look in onBindViewHolder;
 * setSelectedIndex keeps the two in step. Clicks only report the row position, stored as the
 * view's tag, to the listener. Rent and saving texts are built as spans that style just the
 * number.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.MealBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 套餐列表
 */
public class MealListAdapter extends RecyclerView.Adapter<MealListViewHolder> implements View.OnClickListener {
    private ArrayList<MealBean> mealBeans = new ArrayList<>();

    private MealItemClickListener mOnItemClickListener = null;

    /**
     * Index into mealBeans of the selected meal, or -1 when none is selected; getSelectedMeal
     * returns null in that case.
     */
    private int selectedIndex = -1;

    private Context context;

    public MealListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MealListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_list_item, parent, false);
        MealListViewHolder vh = new MealListViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MealListViewHolder holder, int position) {
        MealBean bean = mealBeans.get(position);
        if (bean != null) {
            holder.mealName.setText(bean.getName());
            holder.mealDeposit.setText("保证金：" + bean.getBond() + "元");
            holder.mealRentText.setText(getMonthAmountText(bean.getRent(), bean.getType()));
            int type = bean.getType();
            holder.mealSaveCost.setText(getMealSaveCostText(bean.getSaveCost()));
            // The saving text is filled for every row but shown only for types 5 and 6.
            holder.mealSaveCost.setVisibility((type == 5 || type == 6) ? View.VISIBLE : View.GONE);
            // Unchecked cards get a plain white background color in place of the checked drawable,
            // and each branch sets the checked icon's visibility, so recycled cards are reset.
            if (bean.isChecked()) {
                holder.mealCardLayout.setBackgroundResource(R.drawable.place_order_meal_card_background_checked);
                holder.mealCardCheckedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mealCardLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.mealCardCheckedIcon.setVisibility(View.GONE);
            }
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mealBeans.size();
    }

    /**
     * Replaces the list and clears selectedIndex, so no meal is selected afterwards.
     */
    public void setData(ArrayList<MealBean> data) {
        // Only selectedIndex is reset; the checked flags inside the new beans are used as they
        // arrive.
        mealBeans = data;
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MealItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            int position = (Integer) v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * Checks the new row first, then unchecks the old one if it differs. For example, with
     * selectedIndex 2, a call with 4 checks bean 4, unchecks bean 2 and stores 4. Calling again
     * with 4 leaves it checked. Calling with -1 unchecks bean 4 and leaves nothing selected.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex >= 0) {
            mealBeans.get(selectedIndex).setChecked(true);
        }
        if (this.selectedIndex >= 0 && this.selectedIndex != selectedIndex) {
            mealBeans.get(this.selectedIndex).setChecked(false);
        }
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public MealBean getSelectedMeal() {
        return selectedIndex >= 0 ? mealBeans.get(selectedIndex) : null;
    }

    public interface MealItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Types 1 to 3 get a per-day prefix and 4 a per-month prefix; 5, 6 or any other value gets the
     * discounted per-month prefix.
     */
    private CharSequence getMonthAmountText(String amountText, int type) {
        String keyWords = type == 1 ? "每天：" :
                type == 2 ? "每天：" :
                type == 3 ? "每天：" :
                type == 4 ? "每月：" :
                type == 5 ? "折后每月：" : "折后每月：";
        String amount = keyWords + amountText + "元";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(amount);
        int textSize = 20;
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize, true);
        // Only the amount gets the 20 dip size and the color. For example, type 4 with rent "3000"
        // gives "每月：3000元", so start is 3 and end is 7, covering just the digits.
        int start = amount.indexOf(amountText);
        int end = start + amountText.length();
        spannableString.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF12043"));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private CharSequence getMealSaveCostText(double saveCost) {
        // Always two decimals: a saving of 150 gives "每月节省150.00元", and the color covers
        // "节省150.00", from index 2 to 10.
        DecimalFormat df = new DecimalFormat("0.00");
        String saveCostText = "节省" + df.format(saveCost);
        String saveCostContent = "每月" + saveCostText + "元";
        SpannableStringBuilder mealSaveCostBuilder = new SpannableStringBuilder(saveCostContent);
        int start = saveCostContent.indexOf(saveCostText);
        int end = start + saveCostText.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF12043"));
        mealSaveCostBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mealSaveCostBuilder;
    }
}
