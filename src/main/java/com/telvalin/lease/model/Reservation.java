/*
 * Mutable record of one booking: ids and names as strings, a nested CarInfo vehicle and
 * VehicleRecord record, start and end times as longs, pickup and return places, an int status,
 * contact fields and a float price. Every value is stored and returned as given, and no rule ties
 * the fields together.
 */
package com.telvalin.lease.model;

/**
 * Order-status reply (UserOrderStatusRequest): orderId holds the status, pickupPlace isBook, returnPlace the order id.
 */
public class Reservation {
    private String orderId;
    /**
     * driverName, status and customerName have setters but no getters, so they cannot be read back
     * through this class.
     */
    private String driverName;
    /**
     * vehicle and record are held by reference; getVehicle and getRecord return those same
     * objects, so changes made through them show up here.
     */
    private CarInfo vehicle;
    /**
     * startTime and endTime are independent longs; nothing here checks their order or computes a
     * duration from them.
     */
    private long startTime;
    private String pickupPlace;
    private int status;
    private long endTime;
    private String remark;
    private VehicleRecord record;
    private String customerName;
    private String returnPlace;
    private String customerPhone;
    private String contactEmail;
    private String memo;
    /**
     * price is a float, so an amount such as 0.1 is held only approximately, and sums of many
     * prices can drift in the last digits.
     */
    private float price;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public CarInfo getVehicle() {
        return vehicle;
    }

    public void setVehicle(CarInfo vehicle) {
        this.vehicle = vehicle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPickupPlace() {
        return pickupPlace;
    }

    public void setPickupPlace(String pickupPlace) {
        this.pickupPlace = pickupPlace;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public VehicleRecord getRecord() {
        return record;
    }

    public void setRecord(VehicleRecord record) {
        this.record = record;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getReturnPlace() {
        return returnPlace;
    }

    public void setReturnPlace(String returnPlace) {
        this.returnPlace = returnPlace;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
