/*
 * Holds what comes back when asking for a deposit-freeze order: a payment-info object, an outgoing
 * request number, and a result code with message. Each value is stored and returned as is.
 */
package com.telvalin.lease.yck.net.yz.model;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;

/**
 * 获取押金冻结的订单信息
 */
public class QueryDepositFreezeBodyResponse {

    /**
     * 阿里支付信息
     */
    private AliPayInfo aliPayInfo;

    private String message;
    /**
     * 请求的流水号
     */
    private String outRequestNo;
    /**
     * 请求结果码
     */
    private int resultCode;

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A String, so a request number with leading zeros keeps them; null until set.
     */
    public String getOutRequestNo() {
        return outRequestNo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setAliPayInfo(AliPayInfo aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOutRequestNo(String outRequestNo) {
        this.outRequestNo = outRequestNo;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
