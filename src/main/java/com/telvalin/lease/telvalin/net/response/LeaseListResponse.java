/*
 * Carries a reply's code, message, two lists of Station objects and an integer total. Each member
 * is a plain getter or setter with no checks. The two lists are independent fields of the same
 * type.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.model.Station;

import java.util.ArrayList;

/**
 * Reply of the lift coupon query: usable coupons (leaseItems) and the others; total holds the order id.
 */
public class LeaseListResponse {
    private int code;
    private String message;
    /**
     * Null until setLeaseItems runs; the getter returns this list itself.
     */
    private ArrayList<Station> leaseItems;
    private ArrayList<Station> otherItems;
    /**
     * An int with no link to the sizes of the two lists; it stays 0 if never set.
     */
    private int total;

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

    public ArrayList<Station> getLeaseItems() {
        return leaseItems;
    }

    public void setLeaseItems(ArrayList<Station> leaseItems) {
        this.leaseItems = leaseItems;
    }

    public ArrayList<Station> getOtherItems() {
        return otherItems;
    }

    public void setOtherItems(ArrayList<Station> otherItems) {
        this.otherItems = otherItems;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
