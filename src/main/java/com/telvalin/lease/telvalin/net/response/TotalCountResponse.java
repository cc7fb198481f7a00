package com.telvalin.lease.telvalin.net.response;

/**
 * Code and message of creating a lift order; count holds the new order id.
 */
public class TotalCountResponse {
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
