/*
 * Holds one order's state as plain mutable fields: three nested objects (TelvaLinCarInfo,
 * TelvaLinDriverInfo, PromptInfo), an amount, an appointment time, a countdown, departure and
 * destination coordinates, and several integer flags and ids. Every getter returns its field
 * unchanged and every setter overwrites it with no check. A freshly constructed instance therefore
 * reports null for each object and string field and zero for each number until something sets
 * them.
 */
package com.telvalin.lease.telvalin.net.bean;

public class DeliveryOrderStatusInfo {
    /**
     * The nested objects are held by reference, and the getters hand back the same instance.
     * Changes made through a returned object show up here too.
     */
    private TelvaLinCarInfo telvaLinCarInfo;
    private TelvaLinDriverInfo telvaLinDriverInfo;
    private PromptInfo promptInfo;
    private double amount;
    private String appointmentTime;
    private String bubble;
    private int carGradeId;
    /**
     * countdown is a long, unlike the int fields, so values above Integer.MAX_VALUE (2147483647)
     * fit without overflow. This class fixes no unit for it.
     */
    private long countdown;
    /**
     * Latitude and longitude are separate doubles with no range check. An unset pair reads as 0.0,
     * 0.0, which this class cannot tell apart from a real point at that position.
     */
    private double departureLat;
    private double departureLng;
    private double destinationLat;
    private double destinationLng;
    /**
     * These flags are ints rather than booleans, so any integer is accepted; this class gives no
     * meaning to particular values.
     */
    private int isAppointment;
    private int isLiability;
    private int orderStatus;

    public double getAmount() {
        return amount;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getBubble() {
        return bubble;
    }

    public int getCarGradeId() {
        return carGradeId;
    }

    public long getCountdown() {
        return countdown;
    }

    public double getDepartureLat() {
        return departureLat;
    }

    public double getDepartureLng() {
        return departureLng;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public double getDestinationLng() {
        return destinationLng;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public int getIsLiability() {
        return isLiability;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public PromptInfo getPromptInfo() {
        return promptInfo;
    }

    public TelvaLinCarInfo getTelvaLinCarInfo() {
        return telvaLinCarInfo;
    }

    public TelvaLinDriverInfo getTelvaLinDriverInfo() {
        return telvaLinDriverInfo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public void setCarGradeId(int carGradeId) {
        this.carGradeId = carGradeId;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setDepartureLat(double departureLat) {
        this.departureLat = departureLat;
    }

    public void setDepartureLng(double departureLng) {
        this.departureLng = departureLng;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public void setDestinationLng(double destinationLng) {
        this.destinationLng = destinationLng;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public void setIsLiability(int isLiability) {
        this.isLiability = isLiability;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPromptInfo(PromptInfo promptInfo) {
        this.promptInfo = promptInfo;
    }

    /**
     * Replaces the reference outright, so passing null clears the stored object for later getters.
     */
    public void setTelvaLinCarInfo(TelvaLinCarInfo telvaLinCarInfo) {
        this.telvaLinCarInfo = telvaLinCarInfo;
    }

    public void setTelvaLinDriverInfo(TelvaLinDriverInfo telvaLinDriverInfo) {
        this.telvaLinDriverInfo = telvaLinDriverInfo;
    }
}
