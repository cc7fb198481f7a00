/*
 * Read-only view of a finished trip: fourteen fields covering the order id, car brand, model and
 * plate, prices, mileage, times and payment type, exposed only through getters.
 */
package com.telvalin.lease.model;

/**
 * A finished order shown by the order record screen.
 */
public class OrderRecordInfo {
    /**
     * With no constructor or setters in this class, every field keeps its Java default (null, 0 or
     * 0.0) as far as this code goes.
     */
    private String orderId;
    private String carBrand;
    private String carModel;
    private String carPlateNumber;
    /**
     * The five price figures are separate doubles; totalPrice is not computed from the others in
     * this class.
     */
    private double totalPrice;
    private int mileage;
    /**
     * costTime, startTime and endTime are independent longs; costTime is not derived from endTime
     * minus startTime here.
     */
    private long costTime;
    private double carMileagePrice;
    private double mileagePrice;
    private double carTimePrice;
    private double costTimePrice;
    private long startTime;
    private long endTime;
    private int payType;

    public String getOrderId() {
        return orderId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getMileage() {
        return mileage;
    }

    public long getCostTime() {
        return costTime;
    }

    public double getCarMileagePrice() {
        return carMileagePrice;
    }

    public double getMileagePrice() {
        return mileagePrice;
    }

    public double getCarTimePrice() {
        return carTimePrice;
    }

    public double getCostTimePrice() {
        return costTimePrice;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPayType() {
        return payType;
    }
}
