/*
 * Holds only a numeric code and a message. The code reads 0 and the message null until their
 * setters run.
 */
package com.telvalin.lease.telvalin.net.response;

public class AckResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
