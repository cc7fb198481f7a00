package com.telvalin.lease.model;

/**
 * Remote-control reply (RemoteControlRequest): title holds the status, count the cost interval.
 */
public class Notice {
    private String title;
    private int count;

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
