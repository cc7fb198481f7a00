/*
 * Holds the resultCode, message and data parsed from an upload reply by PhotoUploader; success is
 * passed to onFinish separately, computed from resultCode.
 */
package com.telvalin.lease.network.upload;

public class UploadResult {

    private int resultCode;
    private String message;
    private String data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
