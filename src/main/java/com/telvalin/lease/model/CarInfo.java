/*
 * Describes one car: its id, status, coordinates, and text fields for model, plate, pricing,
 * picture and address. The price getters turn a null or empty string into "", while the other
 * getters return fields as stored. Identity is the carId alone. Because equals and hashCode ignore
 * every other field, collections treat two snapshots of the same car as one element.
 */
package com.telvalin.lease.model;

import android.text.TextUtils;

public class CarInfo {
    /**
     * carId alone decides equality; carStatus is an int that callers set and that nothing here
     * interprets.
     */
    private int carId, carStatus;
    private double lat, lng;
    /**
     * Numeric-looking values such as distance, xkm and the prices are held as strings, so any
     * arithmetic needs the caller to parse them first.
     */
    private String model, brand, platNumber, seatNumber, snNumber, xkm, distance, address, pictureUrl, kmPrice, timePrice;

    public String getTimePrice() {
        // TextUtils.isEmpty is true for both null and a length of 0, so this never returns null.
        // For example, a price that was never set gives "", and "12" gives "12".
        return !TextUtils.isEmpty(timePrice) ? timePrice : "";
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public void setTimePrice(String timePrice) {
        this.timePrice = timePrice;
    }

    public String getKmPrice() {
        // Uses the same null and empty handling as getTimePrice, so display code can append the
        // result without a null check.
        return !TextUtils.isEmpty(kmPrice) ? kmPrice : "";
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setKmPrice(String kmPrice) {
        this.kmPrice = kmPrice;
    }

    public int getCarStatus() {
        return this.carStatus;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCarId() {
        return this.carId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return this.lat;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public double getLng() {
        return this.lng;
    }

    public void setPlatNumber(String platNumber) {
        this.platNumber = platNumber;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getAddress() {
        return this.address;
    }

    public void setSnNumber(String snNumber) {
        this.snNumber = snNumber;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setXkm(String xkm) {
        this.xkm = xkm;
    }

    public String getPlatNumber() {
        return this.platNumber;
    }

    public String getSeatNumber() {
        return this.seatNumber;
    }

    public String getXkm() {
        return this.xkm;
    }

    /**
     * hashCode is derived from carId alone, so equal cars hash alike in HashSet or HashMap.
     */
    @Override
    public boolean equals(Object o) {
        // A non-CarInfo argument, including null, leaves this false, because instanceof is false
        // for null.
        boolean result = false;
        if (o instanceof CarInfo) {
            CarInfo info = (CarInfo) o;
            // Example: two objects with carId 5 but a different lat or brand compare as equal.
            result = this.carId == info.carId;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return carId;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the price getters, so an unset timePrice prints as null
        // here while getTimePrice returns an empty string.
        return "TelvaLinCarInfo: \n" +
                "carId = " + carId + "\n" +
                "model = " + model + "\n" +
                "lat = " + lat + "lng = " + lng + "\n" +
                "brand = " + brand + "\n" +
                "distance = " + distance + "\n" +
                "address = " + address + "\n" +
                "pictureUrl = " + pictureUrl + "\n" +
                "platNumber = " + platNumber + "\n" +
                "seatNumber = " + seatNumber + "\n" +
                "snNumber = " + snNumber + "\n" +
                "xkm = " + xkm + "\n" +
                "carStatus = " + carStatus + "\n" +
                "timePrice = " + timePrice + "\n" +
                "kmPrice = " + kmPrice;
    }
}
