/*
 * Holds an order number, an item count, three float amounts, a creation time, an int status and a
 * nested PayOrder. amount, discount, total, createTime and status have setters only, so orderNo,
 * count and payInfo are the only values that can be read back.
 */
package com.telvalin.lease.model;

/**
 * Pay-order reply (PayOrderRequest).
 */
public class Order {
    private String orderNo;
    private int count;
    /**
     * The three floats are stored independently; total is not computed from amount and discount
     * here.
     */
    private float amount;
    private float discount;
    private float total;
    private long createTime;
    private int status;
    private PayOrder payInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PayOrder getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayOrder payInfo) {
        this.payInfo = payInfo;
    }
}
