/*
 * Gathers the data for one ride order: people and contact details, vehicle and plate, and
 * departure and destination addresses, cities, city codes, aliases and coordinates. It also holds
 * money values, several integer flags, a score and a list of evaluation options. The class has no
 * logic of its own: every getter returns its field as stored and every setter replaces it without
 * validation. Consistency between related fields, such as the status and its description text, is
 * left to whoever fills the object.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

public class LiftOrderInfo {
    /**
     * amount and tipFee are separate doubles that this class never adds together, so any total
     * must be computed by the caller.
     */
    private double amount;
    private String surname;
    private String headPortrait;
    private int orderId;
    private int orderType;
    private String plateNo;
    /**
     * stateDescribe is free text kept beside the integer status; setting one does not update the
     * other.
     */
    private String stateDescribe;
    private String departureTime;
    /**
     * status is a raw int, and this class defines no constants or checks for its values.
     */
    private int status;
    private String departureAddress;
    private String departureCity;
    /**
     * Each side has both a city name and a city code as strings. They are stored independently and
     * are not checked against each other.
     */
    private String departureCityCode;
    /**
     * Coordinates read 0.0 until set and accept any double.
     */
    private double departureLat;
    private double departureLng;
    private String destinationAddress;
    private String destinationCity;
    private String destinationCityCode;
    private double destinationLat;
    private double destinationLng;
    /**
     * The aliases are optional strings and stay null unless a setter is called.
     */
    private String departureAlias;
    private String destinationAlias;
    /**
     * The is-prefixed fields are ints, not booleans, so each defaults to 0 and accepts any
     * integer.
     */
    private int isEmergencyContact;
    private int isFavourableComment;
    private int isHaveCoupon;
    private int isEvaluate;
    /**
     * seatNumber has no lower or upper bound, and zero is also its unset default.
     */
    private int seatNumber;
    private double tipFee;
    /**
     * liftScore is text while score is a double. The two are stored separately and never converted
     * into each other here.
     */
    private String liftScore;
    /**
     * Phone numbers and the contact number are stored exactly as given, with no format check.
     */
    private String emergencyContactPhoneNumber;
    private String cancelDescription;
    private String contactNumber;
    private String vehicleInfo;
    private String imUsername;
    private double score;
    /**
     * evaluateRecords starts as null rather than an empty list. The getter returns the stored list
     * itself, so a caller that edits it edits this object's data.
     */
    private ArrayList<EvaluateOptionInfo> evaluateRecords;
    /**
     * message is free text with no length or null check.
     */
    private String message;

    public ArrayList<EvaluateOptionInfo> getEvaluateRecords() {
        return evaluateRecords;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list, including toggling isChecked
     * on its EvaluateOptionInfo entries, are visible through getEvaluateRecords.
     */
    public void setEvaluateRecords(ArrayList<EvaluateOptionInfo> evaluateRecords) {
        this.evaluateRecords = evaluateRecords;
    }

    public double getAmount() {
        return amount;
    }

    public String getCancelDescription() {
        return cancelDescription;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public String getDepartureAlias() {
        return departureAlias;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public String getDepartureCityCode() {
        return departureCityCode;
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

    public String getDestinationCityCode() {
        return destinationCityCode;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public double getDestinationLng() {
        return destinationLng;
    }

    public String getEmergencyContactPhoneNumber() {
        return emergencyContactPhoneNumber;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getImUsername() {
        return imUsername;
    }

    public int getIsEmergencyContact() {
        return isEmergencyContact;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public int getIsFavourableComment() {
        return isFavourableComment;
    }

    public int getIsHaveCoupon() {
        return isHaveCoupon;
    }

    public String getLiftScore() {
        return liftScore;
    }

    public String getMessage() {
        return message;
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

    public double getScore() {
        return score;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public String getStateDescribe() {
        return stateDescribe;
    }

    public int getStatus() {
        return status;
    }

    public String getSurname() {
        return surname;
    }

    public double getTipFee() {
        return tipFee;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCancelDescription(String cancelDescription) {
        this.cancelDescription = cancelDescription;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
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

    public void setDepartureCityCode(String departureCityCode) {
        this.departureCityCode = departureCityCode;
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

    public void setDestinationCityCode(String destinationCityCode) {
        this.destinationCityCode = destinationCityCode;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public void setDestinationLng(double destinationLng) {
        this.destinationLng = destinationLng;
    }

    public void setEmergencyContactPhoneNumber(String emergencyContactPhoneNumber) {
        this.emergencyContactPhoneNumber = emergencyContactPhoneNumber;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public void setIsEmergencyContact(int isEmergencyContact) {
        this.isEmergencyContact = isEmergencyContact;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public void setIsFavourableComment(int isFavourableComment) {
        this.isFavourableComment = isFavourableComment;
    }

    public void setIsHaveCoupon(int isHaveCoupon) {
        this.isHaveCoupon = isHaveCoupon;
    }

    public void setLiftScore(String liftScore) {
        this.liftScore = liftScore;
    }

    public void setMessage(String message) {
        this.message = message;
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

    /**
     * Accepts any double, including negatives and NaN.
     */
    public void setScore(double score) {
        this.score = score;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setStateDescribe(String stateDescribe) {
        this.stateDescribe = stateDescribe;
    }

    /**
     * Changing status leaves stateDescribe as it was; callers update both if they must match.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * The tip is stored as given, with no rounding and no relation to amount.
     */
    public void setTipFee(double tipFee) {
        this.tipFee = tipFee;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
