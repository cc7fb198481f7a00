/*
 * Carries the values one WeChat Pay request needs on the client: app and partner ids, prepay id,
 * package data, a nonce, a timestamp, the order number, and the signature with its sign type. All
 * fields are text except the timestamp. The class neither builds nor checks the signature; it only
 * stores what a setter gives it.
 */
package com.telvalin.lease.telvalin.net.bean;

public class WeChatPayInfo
{
    private String appId;
    private String nonceStr;
    private String outTradeNo;
    private String packageData;
    private String partnerId;
    private String paySign;
    private String prepayId;
    private String signType;
    /**
     * A long, not text, unlike every other field here; an unset timestamp reads as 0, and this
     * class does not fix its unit.
     */
    private long timeStamp;

    public String getAppId()
    {
        return appId;
    }

    public String getNonceStr()
    {
        return nonceStr;
    }

    public String getOutTradeNo()
    {
        return outTradeNo;
    }

    public String getPackageData()
    {
        return packageData;
    }

    public String getPartnerId()
    {
        return partnerId;
    }

    public String getPaySign()
    {
        return paySign;
    }

    public String getPrepayId()
    {
        return prepayId;
    }

    public String getSignType()
    {
        return signType;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr)
    {
        this.nonceStr = nonceStr;
    }

    public void setOutTradeNo(String outTradeNo)
    {
        this.outTradeNo = outTradeNo;
    }

    public void setPackageData(String packageData)
    {
        this.packageData = packageData;
    }

    public void setPartnerId(String partnerId)
    {
        this.partnerId = partnerId;
    }

    public void setPaySign(String paySign)
    {
        this.paySign = paySign;
    }

    public void setPrepayId(String prepayId)
    {
        this.prepayId = prepayId;
    }

    public void setSignType(String signType)
    {
        this.signType = signType;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }
}
