/*
 * Response holder that pairs an int id and a String name with an ArrayList of ContractDetail
 * records. Each field has a matching getter and setter, and the setters store the given reference,
 * including the list, as is.
 */
package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.ContractDetail;

import java.util.ArrayList;

/**
 * Popular vehicle types; id and name hold the result code and message.
 */
public class RecordList {
    private int id;
    private String name;
    private ArrayList<ContractDetail> records;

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

    public ArrayList<ContractDetail> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<ContractDetail> records) {
        this.records = records;
    }
}
