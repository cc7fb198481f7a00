/*
 * Extends the place shape of address, alias and coordinates with a city name, a city code and an
 * int point type, all set through plain setters with no checks. Strings stay null and numbers 0
 * until set, so a point filled field by field can carry coordinates without a city.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * One recent address point.
 */
public class PointInfo {
    private String address;
    private String alias;
    private double latitude;
    private double longitude;
    private String cityName;
    /**
     * The city code is a string kept apart from cityName; neither is derived from the other.
     */
    private String cityCode;
    /**
     * Reads 0 until set; no allowed values are listed or enforced here.
     */
    private int pointType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }
}
