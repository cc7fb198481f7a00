/*
 * Shows a full-width payment sheet at the bottom of the screen for a compensation amount and hands
 * the chosen method to PaymentProcessor. A single click listener serves the four tappable views
 * and tells them apart by view id. The "more ways" row expands or collapses the AliPay row. The
 * WeChat and AliPay rows check their own box and set payType to 1 or 2. The pay button builds a
 * new PaymentProcessor from the constructor values and the current payType. The caller's callback
 * is passed straight to that processor, so the payment result reaches the caller without going
 * back through this class.
 */
package com.telvalin.lease.yck.module;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.b.ResultCallback;
import com.telvalin.lease.telvalin.activity.BaseActivity;

public class CompensationPayDialog {
    private Dialog dialog;
    private BaseActivity activity;
    private LinearLayout moreWayLayout;
    private TextView moreWayText, payButton, priceText;
    private RelativeLayout aliPayLayout, weChatLayout;
    private ImageView expandArrow;
    /**
     * Tracks whether the AliPay row is currently shown; only the more-ways row changes it.
     */
    private boolean moreWayExpanded = false;
    private CheckBox aliPayCheck, weChatCheck;
    private ResultCallback<Boolean> callback;
    /**
     * Set to 1 by the WeChat row and 2 by the AliPay row, and passed unchanged to PaymentProcessor
     * when pay is tapped.
     */
    private int payType;
    private int planId, orderId, amount, periodDays;

    public CompensationPayDialog(BaseActivity activity, int planId, int orderId, int amount, int periodDays, ResultCallback<Boolean> callback) {
        this.activity = activity;
        this.callback = callback;
        this.planId = planId;
        this.orderId = orderId;
        this.amount = amount;
        this.periodDays = periodDays;
        // The window is made full width with content height and anchored to the bottom edge.
        dialog = new Dialog(activity, R.style.AlertActivity_AlertStyle);
        dialog.setContentView(R.layout.dialog_compensation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        moreWayLayout = dialog.findViewById(R.id.mLlMoreWayPay);
        moreWayText = dialog.findViewById(R.id.mTvMoreWay);
        aliPayLayout = dialog.findViewById(R.id.mRlAliPay);
        expandArrow = dialog.findViewById(R.id.mIvExpandArrow);
        payButton = dialog.findViewById(R.id.mTvPay);
        aliPayCheck = dialog.findViewById(R.id.cb_pay_ali);
        weChatCheck = dialog.findViewById(R.id.cb_pay_wx);
        weChatLayout = dialog.findViewById(R.id.wait_pay_weChat_layout);
        priceText = dialog.findViewById(R.id.mTvPrice);
        // All four views share one listener, which distinguishes them by id, so these ids must
        // match the case labels in clickListener.
        moreWayLayout.setOnClickListener(clickListener);
        aliPayLayout.setOnClickListener(clickListener);
        weChatLayout.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mLlMoreWayPay:
                    // Each tap flips the state. From collapsed, the first tap shows the AliPay
                    // row, switches to the up arrow and the "收起" label, and sets the flag true.
                    // The next tap reverses all three.
                    if (moreWayExpanded) {
                        aliPayLayout.setVisibility(View.GONE);
                        expandArrow.setImageResource(R.mipmap.down_arrow_icon);
                        moreWayText.setText("更多支付方式");
                        moreWayExpanded = false;
                    } else {
                        aliPayLayout.setVisibility(View.VISIBLE);
                        expandArrow.setImageResource(R.mipmap.up_arrow_icon);
                        moreWayText.setText("收起");
                        moreWayExpanded = true;
                    }
                    break;
                case R.id.mTvPay:
                    // Every tap creates a separate processor and a separate server request, using
                    // the values captured at construction.
                    new PaymentProcessor(planId, orderId, amount, periodDays, payType, callback, activity).pay();
                    break;
                case R.id.wait_pay_weChat_layout:
                    // Selecting one method always unchecks the other, so after any row tap exactly
                    // one box is checked.
                    weChatCheck.setChecked(true);
                    aliPayCheck.setChecked(false);
                    payType = 1;
                    break;
                case R.id.mRlAliPay:
                    weChatCheck.setChecked(false);
                    aliPayCheck.setChecked(true);
                    payType = 2;
                    break;
            }
        }
    };

    /**
     * The displayed price is whatever text the caller supplies; it is not derived from the amount
     * field.
     */
    public void setPrice(String price) {
        priceText.setText(price);
    }
}
