/*
 * Holds the fee breakdown for one order when the customer is also the car owner: order id, total,
 * a list of key-value detail lines and charter fee data.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * 类描述：客户等于车主费用详情
 */
public class ChargeDetailInfo {
    private int orderId;// 订单ID
    private double amount;// 总金额
    /**
     * Null until set and kept by reference; the setter stores the caller's list itself.
     */
    private ArrayList<KeyValueInfo> chargeDetails;// 费用明细
    /**
     * Accessors here are getIsExclusive and setIsExclusive, so the JavaBeans property keeps the
     * name isExclusive, unlike isDraw in AccountInfo.
     */
    private boolean isExclusive;// 是否是包车费用
    /**
     * Stored independently of isExclusive and of amount; nothing here adds it to the total or
     * clears it when the flag is false.
     */
    private double exclusivePrice;// 包车费用

    public double getAmount() {
        return amount;
    }

    public ArrayList<KeyValueInfo> getChargeDetails() {
        return chargeDetails;
    }

    public double getExclusivePrice() {
        return exclusivePrice;
    }

    public boolean getIsExclusive() {
        return isExclusive;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChargeDetails(ArrayList<KeyValueInfo> chargeDetails) {
        this.chargeDetails = chargeDetails;
    }

    public void setExclusivePrice(double exclusivePrice) {
        this.exclusivePrice = exclusivePrice;
    }

    public void setIsExclusive(boolean isExclusive) {
        this.isExclusive = isExclusive;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
