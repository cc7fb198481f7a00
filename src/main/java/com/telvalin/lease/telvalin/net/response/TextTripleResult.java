/*
 * Holds a code and three independent strings, message, detail and remark, each stored as given.
 */
package com.telvalin.lease.telvalin.net.response;

public class TextTripleResult {
    private int code;
    private String message;
    private String detail;
    private String remark;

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

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Independent of message and detail; remark stays null until this runs.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
