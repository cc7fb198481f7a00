/*
 * Carries one trip record: departure and destination, each with an address, alias, city and
 * coordinate pair, plus a departure time string, surname, head portrait, plate, vehicle text,
 * messaging username, a score and several integer ids. Each field is private and reached through a
 * getter that returns it as stored and a setter that replaces it without validation. Nothing here
 * derives one value from another or keeps related fields consistent with each other.
 */
package com.telvalin.lease.telvalin.net.bean;

public class DriverTripInfo {
    private String departureAddress;
    private String departureAlias;
    private String departureCity;
    /**
     * Coordinates are unchecked doubles that read 0.0 until set, so an unset point looks the same
     * as one at latitude and longitude zero.
     */
    private double departureLat;
    private double departureLng;
    /**
     * The departure time is raw text that this class neither parses nor formats, so whatever
     * format the producer uses passes through unchanged.
     */
    private String departureTime;
    private String destinationAddress;
    private String destinationAlias;
    private String destinationCity;
    private double destinationLat;
    private double destinationLng;

    /**
     * The drivingClass accessors sit above the field's declaration. Java resolves field names
     * across the whole class body, so this order has no effect on behaviour.
     */
    public String getDrivingClass() {
        return drivingClass;
    }

    public void setDrivingClass(String drivingClass) {
        this.drivingClass = drivingClass;
    }

    private String drivingClass;
    /**
     * headPortrait and imUsername are plain strings; nothing checks that they are non-null or
     * non-empty.
     */
    private String headPortrait;
    private String imUsername;
    /**
     * isInvitation is an int flag, so zero is both the unset default and a value that may be
     * received.
     */
    private int isInvitation;
    /**
     * liftScore is a double here, while LiftOrderInfo keeps a field of the same name as a String.
     * Moving a value between the two needs a conversion.
     */
    private double liftScore;
    /**
     * orderId, orderType, routeId and vossUserId are plain ints that default to 0. No uniqueness
     * or range is enforced.
     */
    private int orderId;
    private int orderType;
    private String plateNo;
    private int routeId;
    private String surname;
    private String vehicleInfo;
    private int vossUserId;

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

    public String getDepartureTime() {
        return departureTime;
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

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getImUsername() {
        return imUsername;
    }

    public int getIsInvitation() {
        return isInvitation;
    }

    public double getLiftScore() {
        return liftScore;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getSurname() {
        return surname;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    public int getVossUserId() {
        return vossUserId;
    }

    /**
     * Setters accept null for every String field, and the matching getter later returns that null
     * unchanged.
     */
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

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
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

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public void setIsInvitation(int isInvitation) {
        this.isInvitation = isInvitation;
    }

    /**
     * No bounds are applied, so negative or NaN scores are stored as given.
     */
    public void setLiftScore(double liftScore) {
        this.liftScore = liftScore;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public void setVossUserId(int vossUserId) {
        this.vossUserId = vossUserId;
    }
}
