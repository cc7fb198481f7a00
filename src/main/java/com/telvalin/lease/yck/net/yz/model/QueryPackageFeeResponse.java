/*
 * Holds the result of a package fee query: a result code with its message, and the amounts for the
 * quote, such as the total, the prepayment, deposits and fees. It has only getters and setters,
 * with no checks or arithmetic, and nothing ties the total to the other amounts.
 */
package com.telvalin.lease.yck.net.yz.model;

public class QueryPackageFeeResponse {

    private double amount;
    private String message;
    private double prepayment;
    /**
     * Kept as text, unlike every other amount here, so callers must parse it before doing
     * arithmetic.
     */
    private String rentAmount;
    /**
     * Stored with message as given; this class does not interpret either value.
     */
    private int resultCode;
    private double setMealAmount;
    private double specialServiceFee;
    /**
     * 总价
     */
    private double total;
    /**
     * Deposits are separate fields; nothing here adds them into total or amount.
     */
    private double vehicleDepositAmount;
    private String vehicleTypeFullName;
    /**
     * 违章和罚款
     */
    private double violationDepositAmount;

    public double getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public double getPrepayment() {
        return prepayment;
    }

    /**
     * Returns the raw text, which may be null if it was never set.
     */
    public String getRentAmount() {
        return rentAmount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public double getSetMealAmount() {
        return setMealAmount;
    }

    public double getSpecialServiceFee() {
        return specialServiceFee;
    }

    public double getTotal() {
        return total;
    }

    public double getVehicleDepositAmount() {
        return vehicleDepositAmount;
    }

    public String getVehicleTypeFullName() {
        return vehicleTypeFullName;
    }

    public double getViolationDepositAmount() {
        return violationDepositAmount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrepayment(double prepayment) {
        this.prepayment = prepayment;
    }

    public void setRentAmount(String rentAmount) {
        this.rentAmount = rentAmount;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSetMealAmount(double setMealAmount) {
        this.setMealAmount = setMealAmount;
    }

    public void setSpecialServiceFee(double specialServiceFee) {
        this.specialServiceFee = specialServiceFee;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setVehicleDepositAmount(double vehicleDepositAmount) {
        this.vehicleDepositAmount = vehicleDepositAmount;
    }

    public void setVehicleTypeFullName(String vehicleTypeFullName) {
        this.vehicleTypeFullName = vehicleTypeFullName;
    }

    public void setViolationDepositAmount(double violationDepositAmount) {
        this.violationDepositAmount = violationDepositAmount;
    }
}
