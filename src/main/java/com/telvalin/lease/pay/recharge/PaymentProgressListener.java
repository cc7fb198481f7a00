package com.telvalin.lease.pay.recharge;

import com.telvalin.lease.model.ZoneInfo;

import java.util.ArrayList;

/**
 * 充值UI监听器
 */
public interface PaymentProgressListener {
    //响应步骤2，获取支付信息成功后回调
    void onPaySuccess();

    //响应步骤2，获取支付信息失败后回调
    void onPayFail(final String code);

    //响应步骤1，获取充值列表成功回调
    void onPaymentListLoaded(final ArrayList<ZoneInfo> rechargeInfos);

    //响应步骤1，获取充值列表失败回调
    void onPaymentListFail(final String errorCode);
}
