/*
 * Carries a reply's code, message, an integer status and a text string, each with a plain getter
 * and setter. Its fields match StatusTextUpdateResponse in name and type.
 */
package com.telvalin.lease.telvalin.net.response;

/**
 * Reply of the lift order status query: the status and its finished message.
 */
public class StatusTextResponse {
    private int code;
    private String message;
    /**
     * An int stored as given with no range check; 0 if never set, which a caller cannot tell apart
     * from a sent 0.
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
