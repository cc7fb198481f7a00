/*
 * Carries a code, a message and a list of RouteTripInfo entries. The list is stored and returned
 * as the same reference.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.RouteTripInfo;

import java.util.ArrayList;

public class RouteTripListResult {
    private int code;
    private String message;
    private ArrayList<RouteTripInfo> routeTrips;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRouteTrips(ArrayList<RouteTripInfo> routeTrips) {
        this.routeTrips = routeTrips;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null until setRouteTrips runs; callers get the stored list itself, so edits made through it
     * are shared.
     */
    public ArrayList<RouteTripInfo> getRouteTrips() {
        return routeTrips;
    }
}
