/*
 * Shows a full-width bottom sheet for paying a rental plan, with order details filled in through
 * setters and the same expand-and-select payment rows as the compensation sheet. One click
 * listener distinguishes its four views by id. The WeChat and AliPay rows set payType to 1 or 2,
 * and the pay button starts a PaymentProcessor with the literal 2 in the amount position and the
 * constructor's days. When that processor reports back, the sheet dismisses itself and, if its
 * host is a ContractDetailActivity, asks it to refresh the contract.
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
import com.telvalin.lease.yck.activity.ContractDetailActivity;
import com.telvalin.lease.telvalin.activity.BaseActivity;

public class PayTypeDialog {
    private Dialog dialog;
    private BaseActivity activity;
    private LinearLayout moreWayLayout;
    private TextView moreWayText, payButton, termLimitText, orderNumberText, setMealNameText;
    private TextView setMealPriceText, planPayDateText, payTimeText;
    private RelativeLayout aliPayLayout, weChatLayout;
    private ImageView expandArrow;
    private boolean moreWayExpanded = false;
    private CheckBox aliPayCheck, weChatCheck;
    /**
     * Starts at 1, so paying without tapping either row sends WeChat's code. It becomes 2 only
     * after the AliPay row is tapped.
     */
    private int payType = 1;
    /**
     * These days go to the payment request. The argument of setRemainingDays changes only the
     * label and never this field.
     */
    private int planId, orderId, days;

    public PayTypeDialog(BaseActivity activity, int planId, int orderId, int days) {
        this.activity = activity;
        this.planId = planId;
        this.orderId = orderId;
        this.days = days;
        // Same window setup as the compensation sheet: full width, content height, anchored to the
        // bottom edge.
        dialog = new Dialog(activity, R.style.AlertActivity_AlertStyle);
        dialog.setContentView(R.layout.dialog_pay);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        moreWayLayout = dialog.findViewById(R.id.mLlMoreWayPay);
        moreWayText = dialog.findViewById(R.id.mTvMoreWay);
        aliPayLayout = dialog.findViewById(R.id.mRlAliPay);
        expandArrow = dialog.findViewById(R.id.mIvExpandArrow);
        payButton = dialog.findViewById(R.id.mTvPay);
        aliPayCheck = dialog.findViewById(R.id.cb_pay_ali);
        weChatCheck = dialog.findViewById(R.id.cb_pay_wx);
        termLimitText = dialog.findViewById(R.id.mTvTermLimit);
        orderNumberText = dialog.findViewById(R.id.mTvOrderNumber);
        setMealNameText = dialog.findViewById(R.id.mTvSetMealName);
        setMealPriceText = dialog.findViewById(R.id.mTvSetMealPrice);
        planPayDateText = dialog.findViewById(R.id.mTvPlanPayDate);
        payTimeText = dialog.findViewById(R.id.mTvPayTime);
        weChatLayout = dialog.findViewById(R.id.wait_pay_weChat_layout);
        // All four views share one listener that switches on view id, so these ids must match its
        // case labels.
        moreWayLayout.setOnClickListener(clickListener);
        aliPayLayout.setOnClickListener(clickListener);
        weChatLayout.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
    }

    /**
     * No null check is needed because the constructor always creates the dialog.
     */
    public void showDialog() {
        dialog.show();
    }

    /**
     * For example, 3 renders as "距离正常支付租金还剩 3天".
     */
    public void setRemainingDays(int days) {
        termLimitText.setText("距离正常支付租金还剩 " + days + "天");
    }

    public void setOrderNumber(String orderNumber) {
        orderNumberText.setText(orderNumber);
    }

    public void setSetMealName(String setMealName) {
        setMealNameText.setText(setMealName);
    }

    public void setSetMealPrice(String setMealPrice) {
        setMealPriceText.setText(setMealPrice);
    }

    public void setPlanPayDate(String planPayDate) {
        planPayDateText.setText(planPayDate);
    }

    public void setPayTime(String payTime) {
        payTimeText.setText(payTime);
    }

    /**
     * Field initializers run before the constructor body, so this listener is non-null when the
     * constructor registers it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mLlMoreWayPay:
                    // Collapsing hides the AliPay row and restores the down arrow and the "更多支付方式"
                    // label; expanding does the reverse and sets the flag.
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
                    // The lambda ignores its Boolean, so the sheet is dismissed and the refresh
                    // runs after both success and failure. It is invoked from the processor's
                    // resultHandler, which is bound to the thread this click runs on.
                    new PaymentProcessor(planId, orderId, 2, days, payType, aBoolean -> {
                        dialog.dismiss();
                        // Hosts of any other type still get the dismissal but no contract refresh.
                        if (activity instanceof ContractDetailActivity) {
                            ((ContractDetailActivity) activity).updateContract();
                        }
                    }, activity).pay();
                    break;
                case R.id.wait_pay_weChat_layout:
                    // Checking one box unchecks the other, so exactly one method is marked after
                    // any row tap.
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
}
