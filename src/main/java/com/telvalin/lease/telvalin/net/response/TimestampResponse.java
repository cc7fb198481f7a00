/*
 * Carries a reply's code, message, an int count and a long timestamp, each through plain getters
 * and setters.
 */
package com.telvalin.lease.telvalin.net.response;

/**
 * Reply of booking a delivery order: the order id (count) and its countdown (timestamp).
 */
public class TimestampResponse {
    private int code;
    private String message;
    private int count;
    /**
     * A long, so it holds values too large for the int count field; 0 if never set.
     */
    private long timestamp;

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
