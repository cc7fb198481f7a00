/*
 * Bundles the data for starting a payment: two payment-info objects of distinct types, the
 * contract id, order id and term serial number they belong to, and a result code with message. The
 * class only stores and returns these values; any choice between the two payment objects is left
 * to callers.
 */
package com.telvalin.lease.yck.net.yz.model;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

public class GetPaymentDataResponse {

    /**
     * 阿里支付信息
     */
    private AliPayInfo aliPayInfo;
    private int contractId;
    private String message;
    private int orderId;
    /**
     * 请求结果
     */
    private int resultCode;
    private int termSerialNumber;
    /**
     * Like the other payment-info field, null until its setter runs, so callers check it before
     * reading from it; the int ids read 0 when unset.
     */
    private WeChatPayInfo weChatPayInfo;

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }

    public int getContractId() {
        return contractId;
    }

    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getTermSerialNumber() {
        return termSerialNumber;
    }

    public WeChatPayInfo getWeChatPayInfo() {
        return weChatPayInfo;
    }

    public void setAliPayInfo(AliPayInfo aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTermSerialNumber(int termSerialNumber) {
        this.termSerialNumber = termSerialNumber;
    }

    public void setWeChatPayInfo(WeChatPayInfo weChatPayInfo) {
        this.weChatPayInfo = weChatPayInfo;
    }
}
