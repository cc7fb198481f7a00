/*
 * Fills ContractPaymentActivity's view fields from the root view, after the base class has bound
 * its own views. Each lookup is required, so a missing id or a view of the wrong type throws when
 * binding. The field names do not always match their ids: the two checkboxes and the WeChat row
 * are found under different ids.
 */
package com.telvalin.lease.yck.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class ContractPaymentActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ContractPaymentActivity contractPaymentActivity;

  public ContractPaymentActivity_ViewBinding(ContractPaymentActivity contractPaymentActivity,
      View view) {
    super(contractPaymentActivity, view);
    // Kept so the binding can refer back to the activity it filled.
    this.contractPaymentActivity = contractPaymentActivity;
    contractPaymentActivity.mLlMoreWayPay = Utils.findRequiredViewAsType(view, R.id.mLlMoreWayPay, "field 'mLlMoreWayPay'", LinearLayout.class);
    contractPaymentActivity.mRlAliPay = Utils.findRequiredViewAsType(view, R.id.mRlAliPay, "field 'mRlAliPay'", RelativeLayout.class);
    contractPaymentActivity.mTvMoreWay = Utils.findRequiredViewAsType(view, R.id.mTvMoreWay, "field 'mTvMoreWay'", TextView.class);
    contractPaymentActivity.mIvExpandArrow = Utils.findRequiredViewAsType(view, R.id.mIvExpandArrow, "field 'mIvExpandArrow'", ImageView.class);
    contractPaymentActivity.mTvPay = Utils.findRequiredViewAsType(view, R.id.mTvPay, "field 'mTvPay'", TextView.class);
    // The Alipay checkbox field is filled from the cb_pay_ali id.
    contractPaymentActivity.mCbPayAli = Utils.findRequiredViewAsType(view, R.id.cb_pay_ali, "field 'mCbPayAli'", CheckBox.class);
    // The WeChat checkbox field is filled from the cb_pay_wx id.
    contractPaymentActivity.mCbPayWechat = Utils.findRequiredViewAsType(view, R.id.cb_pay_wx, "field 'mCbPayWechat'", CheckBox.class);
    contractPaymentActivity.mTvCountDown = Utils.findRequiredViewAsType(view, R.id.mTvCountDown, "field 'mTvCountDown'", TextView.class);
    contractPaymentActivity.mTvVehicleType = Utils.findRequiredViewAsType(view, R.id.mTvVehicleType, "field 'mTvVehicleType'", TextView.class);
    contractPaymentActivity.mTvPrepaymentAmount = Utils.findRequiredViewAsType(view, R.id.mTvPrepaymentAmount, "field 'mTvPrepaymentAmount'", TextView.class);
    // The WeChat row is found by wait_pay_weChat_layout, and the activity registers it as a click
    // target in initData.
    contractPaymentActivity.mRlWechatPay = Utils.findRequiredViewAsType(view, R.id.wait_pay_weChat_layout, "field 'mRlWechatPay'", RelativeLayout.class);
  }
}
