/*
 * Holds a code, a message and one NoticeInfo. The setters store values without checks, and the
 * getters return them unchanged.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.NoticeInfo;

public class NoticeResult {
    private int code;
    private String message;
    private NoticeInfo notice;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public NoticeInfo getNotice() {
        return notice;
    }
}
