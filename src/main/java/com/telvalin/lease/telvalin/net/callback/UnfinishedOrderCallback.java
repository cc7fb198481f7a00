package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;

/**
 * Delivers the user's unfinished delivery order on success, or a code and message on failure.
 */
public interface UnfinishedOrderCallback {
    void onSuccess(DeliveryOrderInfo info);

    void onFailure(int code, String message);
}
