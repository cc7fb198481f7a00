/*
 * Response holder for a payment request. It carries a result code and message plus two
 * payment-info objects, one for WeChat Pay and one for Alipay, each set and read independently.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

public class PayResult2 {

    private int resultCode;

    private String message;

    /**
     * Null unless setWeChatPayInfo is called; nothing here requires exactly one of the two payment
     * objects to be set.
     */
    private WeChatPayInfo weChatPayInfo;

    private AliPayInfo aliPayInfo;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
    public int getResultCode() {
        return resultCode;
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

    public WeChatPayInfo getWeChatPayInfo() {
        return weChatPayInfo;
    }

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }
}
