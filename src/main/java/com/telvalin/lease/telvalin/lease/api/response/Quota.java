package com.telvalin.lease.telvalin.lease.api.response;

/**
 * Payment result of a lease contract; id and name hold the result code and message, limit the contract id.
 */
public class Quota {
    private int id;
    private String name;
    private int limit;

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

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
