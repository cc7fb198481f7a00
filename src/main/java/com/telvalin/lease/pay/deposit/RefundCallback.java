/*
 * Receives refund outcome: a message on success, or code and message on failure.
 */
package com.telvalin.lease.pay.deposit;

public interface RefundCallback {
    public void onRefundSuccess(String message);

    public void onRefundFail(String code, String errorCode);
}
