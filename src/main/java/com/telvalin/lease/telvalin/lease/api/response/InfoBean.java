package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.LeasePlan;

/**
 * Lease plan of a vehicle type; id and name hold the result code and message.
 */
public class InfoBean {
    private int id;
    private String name;
    private LeasePlan info;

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

    public LeasePlan getInfo() {
        return info;
    }

    public void setInfo(LeasePlan info) {
        this.info = info;
    }
}
