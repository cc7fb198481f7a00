/*
 * Carries a reply's code, message, one ContractInfo and a list of FeeDetailInfo lines. Each member
 * is a plain getter or setter with no checks, and nothing ties the fee list to the contract
 * object.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;

import java.util.ArrayList;

/**
 * Reply of the contract payment info query: the contract and its fee lines.
 */
public class ContractDetailResponse {
    private int code;
    private String message;
    /**
     * Null until setContract runs.
     */
    private ContractInfo contract;
    /**
     * The getter returns this same list reference, so edits by a caller change it here; null if
     * never set.
     */
    private ArrayList<FeeDetailInfo> feeDetails;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public ArrayList<FeeDetailInfo> getFeeDetails() {
        return feeDetails;
    }

    public void setFeeDetails(ArrayList<FeeDetailInfo> feeDetails) {
        this.feeDetails = feeDetails;
    }
}
