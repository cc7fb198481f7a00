package com.telvalin.lease.telvalin.net.response;

/**
 * Code and message of cancelling a delivery order; count holds the reply's isDefault.
 */
public class CountResponse {
    private int code;
    private String message;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
