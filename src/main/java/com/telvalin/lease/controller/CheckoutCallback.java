/*
 * Receives the outcome of checkOutWithCallback: a failure code or a success string.
 */
package com.telvalin.lease.controller;

public interface CheckoutCallback {
    //还车失败
    void onCheckOutFail(String error);
    //还车成功
    void onCheckOutSuccess(String orderId);
}
