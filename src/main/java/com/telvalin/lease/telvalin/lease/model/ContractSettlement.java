package com.telvalin.lease.telvalin.lease.model;

/**
 * Holds a contract's settlement state as filled by ContractSettlementRequest, which passes zero
 * defaults for the numbers and an empty default for the title.
 */
public class ContractSettlement {

    /**
     * The countdown is a long, copied unchanged from the acCountdown key.
     */
    private long acCountdown;
    /**
     * leaseContractId, prepaymentStatus and status have setters only, so they can be written but
     * not read back through this class.
     */
    private int leaseContractId;
    private double prepaymentAmount;
    private int prepaymentStatus;
    private int status;
    private String title;

    public long getAcCountdown() {
        return acCountdown;
    }

    public void setPrepaymentAmount(double prepaymentAmount) {
        this.prepaymentAmount = prepaymentAmount;
    }

    public void setLeaseContractId(int leaseContractId) {
        this.leaseContractId = leaseContractId;
    }

    public void setAcCountdown(long acCountdown) {
        this.acCountdown = acCountdown;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrepaymentAmount() {
        return prepaymentAmount;
    }

    public void setPrepaymentStatus(int prepaymentStatus) {
        this.prepaymentStatus = prepaymentStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
