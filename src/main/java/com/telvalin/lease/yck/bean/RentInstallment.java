/*
 * Parses one rent-order installment from JSON; RentOrder builds one for each array element.
 * Integer fields fall back to -1 and the two time strings to "" when a key is absent or
 * unreadable. The times are kept as raw text, not parsed.
 */
package com.telvalin.lease.yck.bean;

import org.json.JSONObject;

public class RentInstallment extends JsonBaseEntity {
    private int installmentId;
    private int termNumber;
    private int payStatus;
    private String payableTime;
    private String paymentTime;

    public RentInstallment(JSONObject json) {
        super(json);

        installmentId = getIntOrDefault("id");
        termNumber = getIntOrDefault("termSerialNumber");
        payStatus = getIntOrDefault("payStatus");
        payableTime = getStringOrEmpty("payableTime");
        paymentTime = getStringOrEmpty("paymentTime");
    }

    public int getTermNumber() {
        return termNumber;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayableTime() {
        return payableTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }
}
