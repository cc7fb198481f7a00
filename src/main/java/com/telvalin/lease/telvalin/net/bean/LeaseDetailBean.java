/*
 * Describes a planned rental: an expected duration as an int, begin and end dates as unparsed
 * strings, and a store address, all reached through plain accessors.
 */
package com.telvalin.lease.telvalin.net.bean;

public class LeaseDetailBean {
    /**
     * Nothing links the duration to the begin and end dates. Setting one does not update the
     * others, so callers must keep them consistent.
     */
    private int expectedUseCarDuration;
    private String expectedBeginDate;
    private String expectedEndDate;
    private String storeAddress;

    public String getExpectedBeginDate() {
        return expectedBeginDate;
    }

    public String getExpectedEndDate() {
        return expectedEndDate;
    }

    public int getExpectedUseCarDuration() {
        return expectedUseCarDuration;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setExpectedBeginDate(String expectedBeginDate) {
        this.expectedBeginDate = expectedBeginDate;
    }

    public void setExpectedEndDate(String expectedEndDate) {
        this.expectedEndDate = expectedEndDate;
    }

    public void setExpectedUseCarDuration(int expectedUseCarDuration) {
        this.expectedUseCarDuration = expectedUseCarDuration;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }
}
