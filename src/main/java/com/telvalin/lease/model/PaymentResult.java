/*
 * Holds a trade number, a float amount, an int code and a nested PayOrder; amount and code are
 * write-only here, while tradeNo and payInfo have getters that return the stored values.
 */
package com.telvalin.lease.model;

/**
 * Offence-pay reply (OffencePayRequest).
 */
public class PaymentResult {
    private String tradeNo;
    private float amount;
    private int code;
    private PayOrder payInfo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PayOrder getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayOrder payInfo) {
        this.payInfo = payInfo;
    }
}
