/*
 * Response holder with only a result code and a server message, the two fields the other result
 * classes carry alongside their payloads.
 */
package com.telvalin.lease.telvalin.net.response;

public class SimpleResult {
    private int resultCode;

    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
