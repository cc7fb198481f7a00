/*
 * Holds a code, a message, a text label and an integer count, each stored and returned unchanged.
 */
package com.telvalin.lease.telvalin.net.response;

public class CountTextResult {
    private int code;
    private String message;
    private String label;
    /**
     * This is a primitive int, so a count that was never set reads as 0 and looks the same as a
     * real zero.
     */
    private int count;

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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
