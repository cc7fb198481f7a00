/*
 * Plain holder for the reply to agreeing to a bill: an int result code and a message string, each
 * with its own getter and setter.
 */
package com.telvalin.lease.yck.net.yz.model;

/**
 * Result code and message of agreeing to a bill.
 */
public class BillAgreeResponse {
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
