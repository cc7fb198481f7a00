/*
 * Pairs the contract id of a payment result with an int named number; both are 0 until set, and
 * nothing here checks them.
 */
package com.telvalin.lease.telvalin.net.bean;

public class PayResult {

    private int contractId;

    private int number;

    public int getContractId() {
        return contractId;
    }

    public int getNumber() {
        return number;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
