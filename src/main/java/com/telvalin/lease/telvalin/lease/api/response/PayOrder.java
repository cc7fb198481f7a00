/*
 * Holder for a contract payment reply that carries a WeChat payload and an Alipay payload beside
 * the result code, the message and the contract id. Each payload stays null until its own setter
 * runs, and the int fields default to 0.
 */
package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

/**
 * Payment data of a lease contract; id and name hold the result code and message, status the contract id.
 */
public class PayOrder {
    private int id;
    private String name;
    private int status;
    /**
     * Both payment fields can be set at once, and nothing here makes them exclusive.
     */
    private WeChatPayInfo weChatPay;
    private AliPayInfo aliPay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public WeChatPayInfo getWeChatPay() {
        return weChatPay;
    }

    public void setWeChatPay(WeChatPayInfo weChatPay) {
        this.weChatPay = weChatPay;
    }

    public AliPayInfo getAliPay() {
        return aliPay;
    }

    public void setAliPay(AliPayInfo aliPay) {
        this.aliPay = aliPay;
    }
}
