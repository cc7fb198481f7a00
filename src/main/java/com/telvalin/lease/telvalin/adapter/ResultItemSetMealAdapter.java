/*
 * Shows a list of set-meal text lines in which only the first row gets extra styling. convert
 * sends the row at adapter position 0 through getMealText and sets every other row's text as it
 * is.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;

import java.util.List;

public class ResultItemSetMealAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ResultItemSetMealAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);

    }

    /**
     * For the line "1999/month", the size span covers indices 0 to 3, the part before the first
     * slash, at 20 dip, since the second argument marks the size as density-independent. The
     * colour span then covers all 10 characters.
     */
    private CharSequence getMealText(String mealText) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(mealText);
        ssb.setSpan(new AbsoluteSizeSpan(20, true), 0, mealText.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 替换指定位置字符颜色为红色
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF12043")), 0, mealText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (helper.getAdapterPosition() == 0) {
            // Only the row at adapter position 0 is built through getMealText.
            helper.setText(R.id.set_meal_item_title, getMealText(item));
        } else {
            helper.setText(R.id.set_meal_item_title, item);
        }
    }
}
