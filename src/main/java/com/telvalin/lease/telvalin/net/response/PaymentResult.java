/*
 * Holds a code, a message, an integer pay status and an AliPayInfo and a WeChatPayInfo payload,
 * each with its own setter and getter. The payloads are independent of each other and of
 * payStatus, so a reader must null-check whichever one it needs.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

public class PaymentResult {
    private int code;
    private String message;
    /**
     * Starts at 0 as a primitive int; no range is enforced by setPayStatus.
     */
    private int payStatus;
    private AliPayInfo aliPayInfo;
    private WeChatPayInfo weChatPayInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAliPayInfo(AliPayInfo aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    public void setWeChatPayInfo(WeChatPayInfo weChatPayInfo) {
        this.weChatPayInfo = weChatPayInfo;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }

    /**
     * Returns the stored reference itself, or null if setWeChatPayInfo never ran.
     */
    public WeChatPayInfo getWeChatPayInfo() {
        return weChatPayInfo;
    }
}
