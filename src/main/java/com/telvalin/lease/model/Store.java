package com.telvalin.lease.model;

/**
 * Top activity of the activities list (GetActivitiesListRequest): name holds the image URL, address the event URL.
 */
public class Store {
    private int id;
    private String name;
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
