/*
 * Carries a reply's code, message and one PayResult object, with plain getters and setters and no
 * checks.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.PayResult;

/**
 * Reply of a pay status query.
 */
public class PayResultResponse {
    private int code;
    private String message;
    /**
     * Null until setPayResult runs.
     */
    private PayResult payResult;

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

    public PayResult getPayResult() {
        return payResult;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }
}
