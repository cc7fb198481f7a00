/*
 * Receives an order-detail record on success, or a failure message.
 */
package com.telvalin.lease.pay.order;

import com.telvalin.lease.model.TripRecord;

public interface QueryOrderCallback {
    void onSuccess(TripRecord orderDetail);

    void onFail(String msg);
}
