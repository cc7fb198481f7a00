/*
 * Carries a reply's code, message and one PaymentByInstalmentsInfo object. All members are plain
 * getters and setters with no checks.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.PaymentByInstalmentsInfo;

/**
 * Reply of the instalment payment query.
 */
public class InstalmentPaymentResponse {
    private int code;
    private String message;
    /**
     * Null until setPaymentByInstalments runs, so readers must handle the null case.
     */
    private PaymentByInstalmentsInfo paymentByInstalments;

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

    public PaymentByInstalmentsInfo getPaymentByInstalments() {
        return paymentByInstalments;
    }

    public void setPaymentByInstalments(PaymentByInstalmentsInfo paymentByInstalments) {
        this.paymentByInstalments = paymentByInstalments;
    }
}
