package com.telvalin.lease.telvalin.net.response;

/**
 * Reply of the recommend reward query: the amount that can be drawn.
 */
public class AmountResponse {
    private int code;
    private String message;
    private double amount;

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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
