/*
 * Callback for the server's answer to a reported Alipay payment.
 */
package com.telvalin.lease.pay.alipay;

/**
 * 通知服务端支付宝支付结果的回调
 */
public interface AliPayResultCallback {
    void onPaySuccess();

    void onPayFail(String errorCode);

}
