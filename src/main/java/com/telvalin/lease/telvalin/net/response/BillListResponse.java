/*
 * Holds one page of bills with the reply code, message, a hasMore flag and two ints whose names do
 * not match their use. Each field is set through a plain setter; the list stays null and the flag
 * and ints stay false and 0 until set.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.bean.BillListItemBean;

import java.util.ArrayList;

/**
 * One page of contract bills; total holds the state, pageSize the page number.
 */
public class BillListResponse {
    private int code;
    private String message;
    /**
     * The setter stores and the getter returns the same list object, so changes made through
     * getBillItems show in this holder.
     */
    private ArrayList<BillListItemBean> billItems;
    /**
     * Reads false until set, so a holder that was never filled reports no further page.
     */
    private boolean hasMore;
    private int pageSize;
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

    public ArrayList<BillListItemBean> getBillItems() {
        return billItems;
    }

    public void setBillItems(ArrayList<BillListItemBean> billItems) {
        this.billItems = billItems;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
