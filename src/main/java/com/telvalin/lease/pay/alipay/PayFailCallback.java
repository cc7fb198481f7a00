/*
 * Single-method callback that receives an error code when a payment fails.
 */
package com.telvalin.lease.pay.alipay;

public interface PayFailCallback {
    void onPayFail(String errorCode);
}
