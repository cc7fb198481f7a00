package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.ContractSettlement;

/**
 * Settlement of a lease contract; id and name hold the result code and message.
 */
public class LeaseItem {
    private int id;
    private String name;
    private ContractSettlement detail;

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

    public ContractSettlement getDetail() {
        return detail;
    }

    public void setDetail(ContractSettlement detail) {
        this.detail = detail;
    }
}
