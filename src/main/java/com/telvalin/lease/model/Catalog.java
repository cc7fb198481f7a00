/*
 * Names a group of ServiceArea items; the list is stored and returned by reference and is null
 * until setItems runs.
 */
package com.telvalin.lease.model;

import java.util.ArrayList;

public class Catalog {
    private String name;
    private ArrayList<ServiceArea> items;

    public String getName() {
        return name;
    }

    public void setItems(ArrayList<ServiceArea> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ServiceArea> getItems() {
        return items;
    }
}
