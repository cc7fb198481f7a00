/*
 * Response holder for a fare-details request: a result code and message plus one FareDetailsInfo,
 * set and read through plain accessors.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;

public class FareDetailsResult2 {


    private int resultCode;
    
    private String message;

    /**
     * Null until setFareDetails is called; the getter returns the stored object itself.
     */
    private FareDetailsInfo fareDetails;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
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

    public FareDetailsInfo getFareDetails() {
        return fareDetails;
    }
}
