/*
 * Holds a code, a message and one TelvaLinUserInfo, stored by plain setters and returned
 * unchanged.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;

public class UserInfoResult {
    private int code;
    private String message;
    private TelvaLinUserInfo userInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserInfo(TelvaLinUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same reference given to setUserInfo, or null before that.
     */
    public TelvaLinUserInfo getUserInfo() {
        return userInfo;
    }
}
