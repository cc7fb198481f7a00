/*
 * Holds one contract list row: an id and a status code as ints, the lease term, return time, state
 * text and store address as Strings, plus a VehicleInfo; each field is read and written directly
 * by its getter and setter with no checks.
 */
package com.telvalin.lease.telvalin.bean;

import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

/**
 * 合同列表item实体bean
 */
public class ContractListItemBean {
    /**
     * contractId, contractNumber, contractStatus, stateContent, storeAddress and vehicleInfo have
     * the same names and types as in BillListItemBean, so values can be copied between the two
     * field by field.
     */
    private int contractId;
    private String contractNumber;
    private int contractStatus;
    /**
     * Lease term and return time stay as Strings; nothing here parses them as numbers or dates.
     */
    private String leaseTerm;
    private String returnCarTime;
    private String stateContent;
    private String storeAddress;
    /**
     * Null until set, so a caller that reads nested vehicle details must check for that first.
     */
    private VehicleInfo vehicleInfo;

    public int getContractId() {
        return contractId;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public String getLeaseTerm() {
        return leaseTerm;
    }

    public String getReturnCarTime() {
        return returnCarTime;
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

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setLeaseTerm(String leaseTerm) {
        this.leaseTerm = leaseTerm;
    }

    public void setReturnCarTime(String returnCarTime) {
        this.returnCarTime = returnCarTime;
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
}
