/*
 * Plain holder filled from a reply: code carries the result status and message its text. No checks
 * or defaults apply beyond Java's zero and null.
 */
package com.telvalin.lease.telvalin.lease.api.response;

/**
 * Code and message of cancelling a lease contract.
 */
public class ApiResult {
    private int code;
    private String message;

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
}
