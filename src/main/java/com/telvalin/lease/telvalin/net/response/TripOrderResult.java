/*
 * Carries a code, a message and one TripOrderInfo. Each value is kept exactly as its setter
 * received it.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.TripOrderInfo;

public class TripOrderResult {
    private int code;
    private String message;
    private TripOrderInfo tripOrder;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTripOrder(TripOrderInfo tripOrder) {
        this.tripOrder = tripOrder;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null if setTripOrder has not been called.
     */
    public TripOrderInfo getTripOrder() {
        return tripOrder;
    }
}
