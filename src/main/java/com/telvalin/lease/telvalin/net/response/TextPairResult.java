/*
 * Holds a code and two strings, message and detail, that are set and read independently.
 */
package com.telvalin.lease.telvalin.net.response;

public class TextPairResult {
    private int code;
    private String message;
    private String detail;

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

    /**
     * Setting detail leaves message as it was; each string has its own setter.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
