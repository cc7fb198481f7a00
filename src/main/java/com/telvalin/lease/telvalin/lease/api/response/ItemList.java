/*
 * Holder for a contract-list reply. items holds the contract rules as an ArrayList, beside the
 * code in id and the message in name, and stays null until setItems is called.
 */
package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.ContractRule;

import java.util.ArrayList;

/**
 * Lease contract list; id and name hold the result code and message.
 */
public class ItemList {
    private int id;
    private String name;
    private ArrayList<ContractRule> items;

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

    public ArrayList<ContractRule> getItems() {
        return items;
    }

    public void setItems(ArrayList<ContractRule> items) {
        this.items = items;
    }
}
