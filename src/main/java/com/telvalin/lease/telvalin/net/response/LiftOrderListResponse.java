/*
 * Carries one page of LiftOrderInfo entries with a reply code, message, more-pages flag and page
 * number. Every member is a plain getter or setter, so paging logic lives with the caller.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;

import java.util.ArrayList;

/**
 * One page of lift orders with its page number.
 */
public class LiftOrderListResponse {
    private int code;
    private String message;
    private ArrayList<LiftOrderInfo> liftOrders;
    /**
     * Defaults to false, so a reply that never sets it reads as having no further pages; its
     * getter is named isHasMore.
     */
    private boolean hasMore;
    /**
     * Stored as given with no range check; 0 if never set.
     */
    private int pageNumber;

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

    public ArrayList<LiftOrderInfo> getLiftOrders() {
        return liftOrders;
    }

    public void setLiftOrders(ArrayList<LiftOrderInfo> liftOrders) {
        this.liftOrders = liftOrders;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
