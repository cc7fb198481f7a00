/*
 * Callback that delivers one DeliveryOrderInfo on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;

public interface DeliveryOrderCallback {
    void onSuccess(DeliveryOrderInfo order);

    void onFailure(int code, String msg);
}
