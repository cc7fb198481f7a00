/*
 * Receives a pay-order outcome: success, or failure with a message.
 */
package com.telvalin.lease.pay.order;

public interface PayOrderCallback {
    void onSuccess();

    void onFail(String msg);
}
