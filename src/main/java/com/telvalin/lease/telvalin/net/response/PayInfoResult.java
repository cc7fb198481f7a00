/*
 * Carries a code, a message, an integer pay status and two optional payment payloads, one
 * WeChatPayInfo and one AliPayInfo. Every field is stored and returned as given. Nothing makes the
 * two payloads exclude each other, so either, both or neither can be set.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

public class PayInfoResult {
    private int code;
    private String message;
    /**
     * Primitive int, so it reads 0 until setPayStatus runs and cannot be told apart from a status
     * of 0.
     */
    private int payStatus;
    private WeChatPayInfo weChatPayInfo;
    private AliPayInfo aliPayInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAliPayInfo(AliPayInfo aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setWeChatPayInfo(WeChatPayInfo weChatPayInfo) {
        this.weChatPayInfo = weChatPayInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public WeChatPayInfo getWeChatPayInfo() {
        return weChatPayInfo;
    }

    /**
     * Returns null when only the WeChatPayInfo side was filled, or when neither was.
     */
    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }
}
