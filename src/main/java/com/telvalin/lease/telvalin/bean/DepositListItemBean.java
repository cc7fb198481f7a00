/*
 * Holds one deposit list row as ten String fields that cover deposit and payment amounts, the
 * contract number and vehicle details; each field is read and written directly through its getter
 * and setter.
 */
package com.telvalin.lease.telvalin.bean;

/**
 * 描述：保证金列表item bean
 */
public class DepositListItemBean {
    /**
     * Every amount is a String, so nothing here adds, compares or rounds them; a caller that sums
     * carDeposit and violationDeposit, or subtracts deductedAmount, must parse each value and
     * handle null or non-numeric text.
     */
    private String carDeposit;
    private String carModel;
    private String contractNumber;
    private String deductedAmount;
    /**
     * Vehicle details are flattened into plain String fields here, while the bill and contract
     * list beans hold a VehicleInfo object instead.
     */
    private String energyType;
    /**
     * Counts and power figures are also text, so a value such as a seat number is kept exactly as
     * given and is not checked.
     */
    private String horsepower;
    private String paymentAmount;
    private String seatNumber;
    private String speedChangingBox;
    private String violationDeposit;

    public String getCarDeposit() {
        return carDeposit;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public String getDeductedAmount() {
        return deductedAmount;
    }

    public String getEnergyType() {
        return energyType;
    }

    public String getHorsepower() {
        return horsepower;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getSpeedChangingBox() {
        return speedChangingBox;
    }

    public String getViolationDeposit() {
        return violationDeposit;
    }

    public void setCarDeposit(String carDeposit) {
        this.carDeposit = carDeposit;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setDeductedAmount(String deductedAmount) {
        this.deductedAmount = deductedAmount;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public void setHorsepower(String horsepower) {
        this.horsepower = horsepower;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setSpeedChangingBox(String speedChangingBox) {
        this.speedChangingBox = speedChangingBox;
    }

    public void setViolationDeposit(String violationDeposit) {
        this.violationDeposit = violationDeposit;
    }
}
