/*
 * Carries a reply's code, message, an integer status and a text string through plain getters and
 * setters. It has the same fields as StatusTextResponse but is a separate type.
 */
package com.telvalin.lease.telvalin.net.response;

/**
 * Reply of register or login: the user id (status) and the token (text).
 */
public class StatusTextUpdateResponse {
    private int code;
    private String message;
    /**
     * Stored as an int, so a value that does not fit in int cannot be held here; 0 when unset.
     */
    private int status;
    private String text;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
