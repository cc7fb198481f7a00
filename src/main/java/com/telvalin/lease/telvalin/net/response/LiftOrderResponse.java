/*
 * Carries a reply's code, message and one LiftOrderInfo object through plain getters and setters.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;

/**
 * Reply of the lift order info query.
 */
public class LiftOrderResponse {
    private int code;
    private String message;
    /**
     * Null until setLiftOrder runs; callers must check it before use.
     */
    private LiftOrderInfo liftOrder;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LiftOrderInfo getLiftOrder() {
        return liftOrder;
    }

    public void setLiftOrder(LiftOrderInfo liftOrder) {
        this.liftOrder = liftOrder;
    }
}
