/*
 * Plain holder for one lease contract's listing data: ids, status codes, dates as strings, a term
 * in months, the rent and the vehicle. Every field is written through its setter and read through
 * a getter, with no checks or derived values. Status and startDate have setters but no getters
 * here, so they can be written but not read back through this class.
 */
package com.telvalin.lease.telvalin.lease.model;

public class ContractDetail {

    private int contractId;
    private String contractNo;
    /**
     * Status and pay status are raw integers, and nothing here maps them to states.
     */
    private int status;
    private int payStatus;
    /**
     * Dates are kept as strings and never parsed, so any format passes through unchanged.
     */
    private String startDate;
    private int months;
    private String endDate;
    private int monthlyRent;
    private String vehicleName;
    private String plateNo;

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setMonthlyRent(int monthlyRent) {
        this.monthlyRent = monthlyRent;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public int getMonthlyRent() {
        return monthlyRent;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getPlateNo() {
        return plateNo;
    }
}
