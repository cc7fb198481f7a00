/*
 * Holds only a numeric code and a message. Neither value is validated when set.
 */
package com.telvalin.lease.telvalin.net.response;

public class StatusResult {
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
