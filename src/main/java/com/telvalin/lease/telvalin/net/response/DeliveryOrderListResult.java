/*
 * Carries one page of DeliveryOrderInfo entries with its page number and page size, next to a code
 * and a message. The paging numbers and the list are set separately, and nothing checks that the
 * list length agrees with pageSize.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;

import java.util.ArrayList;

public class DeliveryOrderListResult {
    private int code;
    private String message;
    /**
     * Both paging fields are primitive ints and read 0 until set; no range is enforced.
     */
    private int pageNum;
    private int pageSize;
    private ArrayList<DeliveryOrderInfo> orders;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrders(ArrayList<DeliveryOrderInfo> orders) {
        this.orders = orders;
    }

    public String getMessage() {
        return message;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored list reference itself, or null if setOrders never ran.
     */
    public ArrayList<DeliveryOrderInfo> getOrders() {
        return orders;
    }
}
