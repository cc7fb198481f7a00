/*
 * Records one trip's status, price, start and end times, driver, destination, remark and seat
 * count through single-field accessors. Values are stored exactly as given: nothing ties endTime
 * to startTime or checks seatCount or price.
 */
package com.telvalin.lease.model;

public class Trip {
    /**
     * An int code stored without interpretation; it is 0 until setStatus runs.
     */
    private int status;
    private float price;
    /**
     * Kept as separate longs. A duration would be endTime minus startTime, for example 5000 minus
     * 2000 giving 3000, in whatever unit the caller uses.
     */
    private long startTime, endTime;
    private String driver, destination, remark;
    private int seatCount;

    public int getStatus() {
        return status;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriver() {
        return this.driver;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getSeatCount() {
        return this.seatCount;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getRemark() {
        return this.remark;
    }

    public float getPrice() {
        return this.price;
    }

    public String getDestination() {
        return this.destination;
    }

}
