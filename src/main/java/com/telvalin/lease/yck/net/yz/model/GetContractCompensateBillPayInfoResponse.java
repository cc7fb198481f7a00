/*
 * Holds a result code and message, a contract id, a pay category and an amount for paying a
 * contract compensation bill. It is a plain mutable holder whose getters return exactly what the
 * setters stored.
 */
package com.telvalin.lease.yck.net.yz.model;

public class GetContractCompensateBillPayInfoResponse {

    /**
     * Kept as a binary double, so a decimal amount such as 0.1 is stored only approximately and
     * exact sums need conversion first; reads 0.0 if never set.
     */
    private double amount;
    private int contractId;
    private String message;
    private int payCategory;
    private int resultCode;

    public double getAmount() {
        return amount;
    }

    public int getContractId() {
        return contractId;
    }

    public String getMessage() {
        return message;
    }

    public int getPayCategory() {
        return payCategory;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayCategory(int payCategory) {
        this.payCategory = payCategory;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
