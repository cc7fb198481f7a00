/*
 * Holds a code, a message and one PopularInfo, each stored by its setter and handed back
 * unchanged.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.PopularInfo;

public class PopularResult {
    private int code;
    private String message;
    private PopularInfo popular;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPopular(PopularInfo popular) {
        this.popular = popular;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public PopularInfo getPopular() {
        return popular;
    }
}
