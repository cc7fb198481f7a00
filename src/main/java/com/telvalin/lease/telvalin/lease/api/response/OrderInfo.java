package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.HomePageInfo;

/**
 * Detail of a lease contract; id and name hold the result code and message.
 */
public class OrderInfo {
    private int id;
    private String name;
    private HomePageInfo detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HomePageInfo getDetail() {
        return detail;
    }

    public void setDetail(HomePageInfo detail) {
        this.detail = detail;
    }
}
