/*
 * Holds one latitude and longitude as doubles, both 0.0 until set; getLatitude and getLongitude
 * read what setLat and setLng store.
 */
package com.telvalin.lease.model;

/**
 * A car's position (RealTimeCostRequest).
 */
public class CarLocation {
    private double lat;
    private double lng;

    public double getLatitude() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLongitude() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
