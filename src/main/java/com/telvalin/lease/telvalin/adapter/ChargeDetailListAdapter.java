/*
 * Binds KeyValueInfo rows in a BaseQuickAdapter list. Each title is shown as the key, and each
 * value is reformatted as a two-decimal amount with the "元" suffix, its number part coloured.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.net.bean.KeyValueInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ChargeDetailListAdapter extends BaseQuickAdapter<KeyValueInfo, BaseViewHolder> {

    public ChargeDetailListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    private CharSequence getValueText(String value) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(value);
        SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder.toString());
        // A new span with a fixed ARGB colour is created on each call.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0C5A92"));
        // The colour runs from the start up to the first "元", so only the number is coloured. For
        // "12.50元" that covers indices 0 to 5.
        int index = stringBuilder.indexOf("元");
        builder.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueInfo item) {
        helper.setText(R.id.item_key, item.getTitle());

        // The pattern "0.00" formats to two decimals, for example "12.5元" becomes "12.50元". A
        // non-numeric value makes BigDecimal throw NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00");
        // Every "元" is stripped before parsing, so values with or without the suffix parse the
        // same.
        BigDecimal  bd = new  BigDecimal(item.getValue().replaceAll("元", ""));
        String number = df.format(bd) + "元";

        helper.setText(R.id.item_value, getValueText(number));
    }
}
