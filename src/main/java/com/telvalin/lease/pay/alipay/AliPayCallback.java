/*
 * Callback pair for the server's Alipay order lookup: order text or error code.
 */
package com.telvalin.lease.pay.alipay;

/**
 * 向服务端请求支付宝订单信息的回调
 */
public interface AliPayCallback {
    void onPaySuccess(String orderInfo);

    void onPayFail(String errorCode);
}
