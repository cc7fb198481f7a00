/*
 * Carries the Alipay order number and the payment data string for a coin top-up, both plain
 * strings that stay null until set.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 类描述：支付宝支付信息
 */
public class AliPayInfo {
    private String aliOrderId;// 支付宝订单号
    private String payData;// 车币充值支付宝数据

    public String getAliOrderId() {
        return aliOrderId;
    }

    public String getPayData() {
        return payData;
    }

    public void setAliOrderId(String aliOrderId) {
        this.aliOrderId = aliOrderId;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
