/*
 * Carries the outcome of an extension deposit-freeze check: a result code and message, a new end
 * time and a total amount. Each value is stored by its setter and returned unchanged by its
 * getter, with no validation or derived state.
 */
package com.telvalin.lease.yck.net.yz.model;

import java.math.BigDecimal;

public class ExtensionCheckDepositFreezeResponse {

    private String message;
    private long  newEndTime;
    private int  resultCode;
    /**
     * Stays null until its setter runs, while the primitive fields read 0 by default, so a missing
     * total and a zero total only differ here.
     */
    private BigDecimal  totalAmount;

    public String getMessage() {
        return message;
    }

    public long getNewEndTime() {
        return newEndTime;
    }

    public int getResultCode() {
        return resultCode;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewEndTime(long newEndTime) {
        this.newEndTime = newEndTime;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
