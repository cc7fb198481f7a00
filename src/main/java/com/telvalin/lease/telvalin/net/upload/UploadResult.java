/*
 * Holds the resultCode, message and data values that FileUploader reads from the server's JSON
 * reply.
 */
package com.telvalin.lease.telvalin.net.upload;

public class UploadResult {
    /**
     * Set from resultCode, with -1 supplied as the default.
     */
    private int code;
    private String message;
    private String data;


    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
