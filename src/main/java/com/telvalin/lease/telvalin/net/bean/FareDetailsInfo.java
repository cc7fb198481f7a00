/*
 * Groups the figures for one settled trip: an amount and an arrival time as text, a car grade, an
 * appointment flag, a pay type, boarding and alighting coordinates, and two lists, one of
 * settlement entries and one of track points. Getters return fields as stored and setters replace
 * them, with no derived values.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

public class FareDetailsInfo {
    /**
     * amount is a String here, unlike the double amounts in DeliveryOrderStatusInfo and
     * LiftOrderInfo. Callers must parse it before doing arithmetic.
     */
    private String amount;
    private String arriveDestinationTime;
    private int carGradeId;
    private int is_appointment;
    private int payType;
    /**
     * Both lists are held by reference and start as null, so callers need a null check before
     * iterating.
     */
    private ArrayList<OrderSettlementListInfo> orderSettlementListInfos;
    private ArrayList<TelvaLinTrackInfo> trackInfos;
    /**
     * The alight and board coordinates read 0.0 until set and are never range-checked.
     */
    private double alightLat;
    private double alightLng;
    private double boardLat;
    private double boardLng;

    public double getAlightLat() {
        return alightLat;
    }

    public double getAlightLng() {
        return alightLng;
    }

    public double getBoardLat() {
        return boardLat;
    }

    public double getBoardLng() {
        return boardLng;
    }

    public String getAmount() {
        return amount;
    }

    public String getArriveDestinationTime() {
        return arriveDestinationTime;
    }

    public int getCarGradeId() {
        return carGradeId;
    }

    public int getIs_appointment() {
        return is_appointment;
    }

    public ArrayList<OrderSettlementListInfo> getOrderSettlementListInfos() {
        return orderSettlementListInfos;
    }

    public int getPayType() {
        return payType;
    }

    public ArrayList<TelvaLinTrackInfo> getTrackInfos() {
        return trackInfos;
    }

    public void setAlightLat(double alightLat) {
        this.alightLat = alightLat;
    }

    public void setAlightLng(double alightLng) {
        this.alightLng = alightLng;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArriveDestinationTime(String arriveDestinationTime) {
        this.arriveDestinationTime = arriveDestinationTime;
    }

    public void setBoardLat(double boardLat) {
        this.boardLat = boardLat;
    }

    public void setBoardLng(double boardLng) {
        this.boardLng = boardLng;
    }

    public void setCarGradeId(int carGradeId) {
        this.carGradeId = carGradeId;
    }

    public void setIs_appointment(int is_appointment) {
        this.is_appointment = is_appointment;
    }

    /**
     * Stores the caller's list itself, not a copy. Later additions or removals on that list are
     * seen through getOrderSettlementListInfos.
     */
    public void setOrderSettlementListInfos(ArrayList<OrderSettlementListInfo> orderSettlementListInfos) {
        this.orderSettlementListInfos = orderSettlementListInfos;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTrackInfos(ArrayList<TelvaLinTrackInfo> trackInfos) {
        this.trackInfos = trackInfos;
    }
}
