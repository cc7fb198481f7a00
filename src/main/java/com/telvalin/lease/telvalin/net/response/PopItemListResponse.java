/*
 * Carries a reply's code, message and a list of VehicleBrand items, each field with a plain getter
 * and setter.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.popwindow.VehicleBrand;

import java.util.ArrayList;

/**
 * Reply of the vehicle series/type query.
 */
public class PopItemListResponse {
    private int code;
    private String message;
    /**
     * Null until setPopItems runs; the getter returns this list itself, not a copy.
     */
    private ArrayList<VehicleBrand> popItems;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<VehicleBrand> getPopItems() {
        return popItems;
    }

    public void setPopItems(ArrayList<VehicleBrand> popItems) {
        this.popItems = popItems;
    }
}
