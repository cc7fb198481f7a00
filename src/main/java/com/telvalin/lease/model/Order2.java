/*
 * Ties an order number to a CarInfo car and a CarSpec payment, both stored by reference and null
 * until their setters run.
 */
package com.telvalin.lease.model;

public class Order2 {
    private String orderNo;
    private CarInfo car;
    private CarSpec payment;

    public String getOrderNo() {
        return orderNo;
    }

    public void setPayment(CarSpec payment) {
        this.payment = payment;
    }

    public void setCar(CarInfo car) {
        this.car = car;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public CarInfo getCar() {
        return this.car;
    }

    public CarSpec getPayment() {
        return payment;
    }
}
