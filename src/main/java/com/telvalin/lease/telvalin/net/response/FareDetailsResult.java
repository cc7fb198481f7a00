/*
 * Carries a code, a message and one FareDetailsInfo, each stored by a setter and handed back as
 * is.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;

public class FareDetailsResult {
    private int code;
    private String message;
    private FareDetailsInfo fareDetails;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFareDetails(FareDetailsInfo fareDetails) {
        this.fareDetails = fareDetails;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same object reference that setFareDetails stored, or null before then.
     */
    public FareDetailsInfo getFareDetails() {
        return fareDetails;
    }
}
