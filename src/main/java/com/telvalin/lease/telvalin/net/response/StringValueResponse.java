/*
 * Carries a reply's code, message and one string value, each through a plain getter and setter.
 */
package com.telvalin.lease.telvalin.net.response;

/**
 * Reply of the transaction price query: the price as sent.
 */
public class StringValueResponse {
    private int code;
    private String message;
    /**
     * Kept as text with no parsing or number check here; null if never set.
     */
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
