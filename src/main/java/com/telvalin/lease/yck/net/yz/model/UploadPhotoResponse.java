/*
 * Holds an upload photo reply: a result code, a message and the URL of the uploaded picture, with
 * getters and setters only.
 */
package com.telvalin.lease.yck.net.yz.model;

public class UploadPhotoResponse {

    private String message;
    private String picUrl;
    private int resultCode;

    public String getMessage() {
        return message;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
