/*
 * Carries a code, a message and one DeliveryOrderStatusInfo, stored by plain setters and returned
 * unchanged.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.DeliveryOrderStatusInfo;

public class DeliveryStatusResult {
    private int code;
    private String message;
    private DeliveryOrderStatusInfo deliveryStatus;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDeliveryStatus(DeliveryOrderStatusInfo deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null until setDeliveryStatus runs, for example when only the code and message were filled.
     */
    public DeliveryOrderStatusInfo getDeliveryStatus() {
        return deliveryStatus;
    }
}
