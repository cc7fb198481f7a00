/*
 * Wraps an estimated-cost payload in a nested DataBean, next to a result code and message. The
 * outer object only stores and returns the bean, so getData() is null until setData runs and every
 * access to its fields must check for that first. Inside DataBean all values are plain stored
 * fields except the prepayment amount, whose getter replaces a missing value with zero.
 */
package com.telvalin.lease.yck.net.yz.model;

import java.math.BigDecimal;

public class GetEstimatedCostInfoResponse {

    private DataBean data;
    private String   message;
    private int      resultCode;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Static nested class, so it can be created without an outer instance and keeps no reference
     * to one.
     */
    public static class DataBean {

        private int      contractId;
        private int      orderId;
        private int      payCategory;
        private BigDecimal prepaymentAmount;
        private int      termSerialNumber;
        private long     timeRemaining;
        private String   vehicleTypeName;

        public int getContractId() {
            return contractId;
        }

        public int getOrderId() {
            return orderId;
        }

        public int getPayCategory() {
            return payCategory;
        }

        public BigDecimal getPrepaymentAmount() {
            // A null field yields a fresh BigDecimal of value 0 and scale 0 on each call, so an
            // absent amount and a real zero look the same; equals on that result does not match
            // "0.00", which has scale 2, while compareTo returns 0.
            return prepaymentAmount == null ? new BigDecimal("0") : prepaymentAmount;
        }

        public int getTermSerialNumber() {
            return termSerialNumber;
        }

        public long getTimeRemaining() {
            return timeRemaining;
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }

        public void setContractId(int contractId) {
            this.contractId = contractId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setPayCategory(int payCategory) {
            this.payCategory = payCategory;
        }

        public void setPrepaymentAmount(BigDecimal prepaymentAmount) {
            this.prepaymentAmount = prepaymentAmount;
        }

        public void setTermSerialNumber(int termSerialNumber) {
            this.termSerialNumber = termSerialNumber;
        }

        public void setTimeRemaining(long timeRemaining) {
            this.timeRemaining = timeRemaining;
        }

        public void setVehicleTypeName(String vehicleTypeName) {
            this.vehicleTypeName = vehicleTypeName;
        }
    }
}
