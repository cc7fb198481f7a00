/*
 * Carries a reply's result code, message, one ContractInfo, one VehicleInfo, one LeaseDetailBean
 * and two lists of FeeDetailInfo. Unlike the other replies in this package, its code field is
 * named resultCode, so it is read with getResultCode rather than getCode. Every member is a plain
 * getter or setter, and any object field stays null until its setter runs.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;
import com.telvalin.lease.telvalin.net.bean.LeaseDetailBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

/**
 * Reply of the contract info query: contract, vehicle, lease detail, cost and time lines.
 */
public class LeaseContractDetailResponse {
    /**
     * Plays the part that code plays in the sibling replies; it is 0 if never set.
     */
    private int resultCode;
    private String message;
    private ContractInfo contract;
    private VehicleInfo vehicle;
    private LeaseDetailBean leaseDetail;
    /**
     * Holds the main fee lines; the getter returns this same list reference.
     */
    private ArrayList<FeeDetailInfo> feeDetails;
    /**
     * Same element type as feeDetails but a separate list; setting one does not touch the other,
     * and either may be null.
     */
    private ArrayList<FeeDetailInfo> extraFeeDetails;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContractInfo getContract() {
        return contract;
    }

    public void setContract(ContractInfo contract) {
        this.contract = contract;
    }

    public VehicleInfo getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleInfo vehicle) {
        this.vehicle = vehicle;
    }

    public LeaseDetailBean getLeaseDetail() {
        return leaseDetail;
    }

    public void setLeaseDetail(LeaseDetailBean leaseDetail) {
        this.leaseDetail = leaseDetail;
    }

    public ArrayList<FeeDetailInfo> getFeeDetails() {
        return feeDetails;
    }

    public void setFeeDetails(ArrayList<FeeDetailInfo> feeDetails) {
        this.feeDetails = feeDetails;
    }

    public ArrayList<FeeDetailInfo> getExtraFeeDetails() {
        return extraFeeDetails;
    }

    public void setExtraFeeDetails(ArrayList<FeeDetailInfo> extraFeeDetails) {
        this.extraFeeDetails = extraFeeDetails;
    }
}
