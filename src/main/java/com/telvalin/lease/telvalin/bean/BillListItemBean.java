/*
 * Holds one bill list row as plain mutable state: fifteen private fields, each read and assigned
 * directly by its getter and setter with no checks or conversion, so unset fields keep Java's
 * defaults of 0 for ints and null for references.
 */
package com.telvalin.lease.telvalin.bean;

import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

/**
 * 账单列表item实体bean
 */
public class BillListItemBean {
    /**
     * Ids, status codes and counts are ints, so a field that was never set reads as 0, and nothing
     * here tells that apart from a real 0.
     */
    private int billId;
    private String billNumber;
    private String billType;
    private int contractId;
    private String contractNumber;
    private int contractStatus;
    private int number;
    private int payState;
    /**
     * The time is kept as text, not a date type; nothing here parses or formats it, so any
     * conversion and its failure handling belong to the caller.
     */
    private String payTime;
    private int queryCategory;
    private String realityLease;
    private String stateContent;
    private String storeAddress;
    /**
     * The setter stores the reference it is given, so changes made later through that VehicleInfo
     * object show up through getVehicleInfo; it stays null until set.
     */
    private VehicleInfo vehicleInfo;
    /**
     * The amount is a String, so nothing here adds, compares or rounds it; a caller that computes
     * with it must parse it and handle null or non-numeric text.
     */
    private String waitPayAmount;

    public int getBillId() {
        return billId;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getBillType() {
        return billType;
    }

    public int getContractId() {
        return contractId;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public int getNumber() {
        return number;
    }

    public int getPayState() {
        return payState;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getQueryCategory() {
        return queryCategory;
    }

    public String getRealityLease() {
        return realityLease;
    }

    public String getStateContent() {
        return stateContent;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public String getWaitPayAmount() {
        return waitPayAmount;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setQueryCategory(int queryCategory) {
        this.queryCategory = queryCategory;
    }

    public void setRealityLease(String realityLease) {
        this.realityLease = realityLease;
    }

    public void setStateContent(String stateContent) {
        this.stateContent = stateContent;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public void setWaitPayAmount(String waitPayAmount) {
        this.waitPayAmount = waitPayAmount;
    }
}
