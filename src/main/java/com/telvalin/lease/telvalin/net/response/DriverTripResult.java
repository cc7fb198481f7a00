/*
 * Holds a code, a message and one DriverTripInfo. Each value is kept exactly as its setter
 * received it.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.DriverTripInfo;

public class DriverTripResult {
    private int code;
    private String message;
    private DriverTripInfo driverTrip;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDriverTrip(DriverTripInfo driverTrip) {
        this.driverTrip = driverTrip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null if setDriverTrip has not been called.
     */
    public DriverTripInfo getDriverTrip() {
        return driverTrip;
    }
}
