/*
 * A driver's name, phone number and int order count, stored through plain setters; the strings
 * stay null and the count 0 until set.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * The driver of a delivery order.
 */
public class TelvaLinDriverInfo {
    private String driverName;
    private int orderQuantity;
    /**
     * Kept as a string, so leading zeros or a plus sign are not lost.
     */
    private String driverPhoneNumber;

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }
}
