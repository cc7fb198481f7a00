/*
 * Pairs a row title with the order's numeric id and its separate string number through plain
 * getters and setters, so orderId reads 0 and the strings null until set.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * One order row of a contract bill.
 */
public class ContractDetailOrderInfo {
    private String title;
    private int orderId;
    private String orderNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
