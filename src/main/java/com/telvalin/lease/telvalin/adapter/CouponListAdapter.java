/*
 * Fills one coupon card per Station item through BaseQuickAdapter, which calls convert for each
 * row it binds. The item's name, city and lat fill the title, expiry and threshold texts.
 * getCapacity picks whether getLng or getDistance is shown as the value, and isOpen picks between
 * two full sets of card, button and title styling.
 */
package com.telvalin.lease.telvalin.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvalin.lease.R;
import com.telvalin.lease.model.Station;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<Station, BaseViewHolder> {
    public CouponListAdapter(int layoutResId, List<Station> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Station item) {
        TextView couponItemTitle = helper.getView(R.id.coupon_item_title);
        couponItemTitle.setText(item.getName());
        helper.setText(R.id.coupon_item_expiry_date, "有效期至" + item.getCity());
        LinearLayout couponItemAmountLayout = helper.getView(R.id.coupon_item_amount_layout);
        LinearLayout couponItemDiscountLayout = helper.getView(R.id.coupon_item_discount_layout);
        // A capacity of exactly 1 shows the amount layout with getLng; any other value, including
        // 0, shows the discount layout with getDistance. Each branch sets the visibility of both
        // layouts, so a recycled row never shows both.
        if (item.getCapacity() == 1) {
            helper.setText(R.id.coupon_item_amount, String.valueOf(item.getLng()));
            couponItemDiscountLayout.setVisibility(View.GONE);
            couponItemAmountLayout.setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.coupon_item_discount, String.valueOf(item.getDistance()));
            couponItemAmountLayout.setVisibility(View.GONE);
            couponItemDiscountLayout.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.coupon_used_condition, "满" + item.getLat() + "可用");
        // Each branch below sets every background, text and color it touches, so a row reused from
        // the other state is fully restyled.
        boolean isExpired = item.isOpen();
        TextView couponItemUsedButton = helper.getView(R.id.coupon_item_used_button);
        RelativeLayout couponCardLayout = helper.getView(R.id.coupon_card_layout);
        if (isExpired) {
            couponCardLayout.setBackgroundResource(R.mipmap.coupon_overdue_card_background_img);
            couponItemUsedButton.setBackgroundResource(R.drawable.overdue_coupon_list_item_background);
            couponItemUsedButton.setText("已过期");
            couponItemUsedButton.setTextColor(Color.parseColor("#FFBBBBBB"));
            couponItemTitle.setTextColor(Color.parseColor("#FF818181"));
        } else {
            couponCardLayout.setBackgroundResource(R.mipmap.coupon_usable_card_background_img);
            couponItemUsedButton.setBackgroundResource(R.drawable.hot_destination_list_item_background);
            couponItemUsedButton.setText("立即使用");
            couponItemUsedButton.setTextColor(Color.parseColor("#FF0C5A92"));
            couponItemTitle.setTextColor(Color.parseColor("#FF101D36"));
        }
    }
}
