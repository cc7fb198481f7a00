/*
 * Carries a reply's code, message and one OrderBillInfo object, each through a plain getter and
 * setter.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.OrderBillInfo;

/**
 * Reply of the order bill pay info query.
 */
public class OrderBillResponse {
    private int code;
    private String message;
    /**
     * Null until setOrderBill runs, so read it with a null check.
     */
    private OrderBillInfo orderBill;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrderBillInfo getOrderBill() {
        return orderBill;
    }

    public void setOrderBill(OrderBillInfo orderBill) {
        this.orderBill = orderBill;
    }
}
