/*
 * Carries a reply's code, message and one TelvaLinUserInfo object through plain getters and
 * setters.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;

/**
 * Reply of the real-name authentication query.
 */
public class UserInfoResponse {
    private int code;
    private String message;
    /**
     * Null until setUserInfo runs; check before reading it.
     */
    private TelvaLinUserInfo userInfo;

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

    public TelvaLinUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TelvaLinUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
