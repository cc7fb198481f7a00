package com.telvalin.lease.network.model;

/**
 * Unlock-door reply: the status and the order the unlock opened.
 */
public class UnlockDoorInfo {
    private String code;
    private String orderId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
