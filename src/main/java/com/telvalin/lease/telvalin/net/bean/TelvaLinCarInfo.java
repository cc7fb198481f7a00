/*
 * Holds the plate, color, brand and model strings, a lat and lng pair and an int grade id of one
 * car, each with a plain getter and setter. Nothing is validated: the coordinates read 0.0 and the
 * grade id 0 until set, and the strings stay null.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * The car of a delivery order.
 */
public class TelvaLinCarInfo {
    private String plateNumber;
    private String color;
    private String brandName;
    private String carModelName;
    /**
     * Named lat and lng here, unlike the latitude and longitude fields of the place holders in
     * this package.
     */
    private double lat;
    private double lng;
    /**
     * An int id that reads 0 until set; no range is enforced.
     */
    private int carGradeId;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getCarGradeId() {
        return carGradeId;
    }

    public void setCarGradeId(int carGradeId) {
        this.carGradeId = carGradeId;
    }
}
