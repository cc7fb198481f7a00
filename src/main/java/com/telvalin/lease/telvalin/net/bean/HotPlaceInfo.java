/*
 * An address, its alias and a latitude and longitude pair, each stored by plain setters; the
 * coordinates are doubles with no range check and read 0.0 until set.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * One popular departure or destination place.
 */
public class HotPlaceInfo {
    private String address;
    private String alias;
    /**
     * Latitude and longitude are separate fields, so a caller must set both to get a usable point.
     */
    private double latitude;
    private double longitude;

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
}
