/*
 * Stores a saved route between two places; each end has an alias, an address, a city and a
 * latitude and longitude. The departure and destination fields mirror each other, and all
 * accessors pass values through with no check on ranges or consistency.
 */
package com.telvalin.lease.telvalin.net.bean;

public class CommonRoutesInfo {
    private String departureAlias;// 出发地别名
    private String departureAddress;// 出发地址
    /**
     * Coordinates default to 0.0, so an unset point reads as latitude 0, longitude 0 and cannot be
     * told apart from a real point there by these fields alone.
     */
    private double departureLat;// 出发Lat
    private double departureLng;// 出发Lng
    /**
     * City is stored apart from the address text and the coordinates, so nothing keeps the three
     * in step.
     */
    private String departureCity;// 出发点所在城市
    private String destinationAlias;// 目的地别名
    private String destinationAddress;// 目的地址
    /**
     * Each setter changes only one coordinate, so set lat and lng together before reading the
     * pair.
     */
    private double destinationLat;// 目的地Lat
    private double destinationLng;// 目的地Lng
    private String destinationCity;// 目的地所在城市

    public String getDepartureAddress() {
        return departureAddress;
    }

    public String getDepartureAlias() {
        return departureAlias;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public double getDepartureLat() {
        return departureLat;
    }

    public double getDepartureLng() {
        return departureLng;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getDestinationAlias() {
        return destinationAlias;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public double getDestinationLng() {
        return destinationLng;
    }

    public void setDepartureAddress(String departureAddress) {
        this.departureAddress = departureAddress;
    }

    public void setDepartureAlias(String departureAlias) {
        this.departureAlias = departureAlias;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public void setDepartureLat(double departureLat) {
        this.departureLat = departureLat;
    }

    public void setDepartureLng(double departureLng) {
        this.departureLng = departureLng;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setDestinationAlias(String destinationAlias) {
        this.destinationAlias = destinationAlias;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public void setDestinationLng(double destinationLng) {
        this.destinationLng = destinationLng;
    }
}
