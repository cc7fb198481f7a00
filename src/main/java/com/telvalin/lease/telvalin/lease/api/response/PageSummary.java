package com.telvalin.lease.telvalin.lease.api.response;

/**
 * Reply of creating a lease contract; total and title hold the result code and message, count the contract id.
 */
public class PageSummary {
    private int total;
    private String title;
    private int count;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
