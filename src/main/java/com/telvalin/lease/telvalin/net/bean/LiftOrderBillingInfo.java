/*
 * Holds a billing summary for one order: a double amount, an integer coupon flag, the order id and
 * a surname, each set and read directly.
 */
package com.telvalin.lease.telvalin.net.bean;

public class LiftOrderBillingInfo {
    /**
     * The amount is a double, so decimal values such as 0.1 are held as binary approximations.
     */
    private double amount;
    private int isHaveCoupon;
    private int orderId;
    private String surname;

    public double getAmount() {
        return amount;
    }

    public int getIsHaveCoupon() {
        return isHaveCoupon;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getSurname() {
        return surname;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setIsHaveCoupon(int isHaveCoupon) {
        this.isHaveCoupon = isHaveCoupon;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
