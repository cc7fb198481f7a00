/*
 * Bundle of payment parameters: app and partner ids, a prepay id, a package value, a nonce, a
 * timestamp, a signature and its type, extra data and an int payType. All are stored as given;
 * appId, packageValue and payType have setters only, and the rest can also be read back.
 */
package com.telvalin.lease.model;

/**
 * WeChat pay parameters of a reply; extData holds the trade number.
 */
public class PayOrder {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    /**
     * Kept as a long number, not as text, so any caller that needs the string form has to convert
     * it.
     */
    private long timeStamp;
    /**
     * sign and signType are stored, not computed; this class does no signing and no checking of
     * the signature.
     */
    private String sign;
    private String signType;
    private String extData;
    private int payType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
