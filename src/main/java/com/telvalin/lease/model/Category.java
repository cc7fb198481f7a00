/*
 * Gives a name to a list of PriceInfo2 entries and stores and returns the list by reference, so it
 * is null until setItems is called.
 */
package com.telvalin.lease.model;

import java.util.ArrayList;

public class Category {
    private String name;
    private ArrayList<PriceInfo2> items;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList<PriceInfo2> items) {
        this.items = items;
    }

    public ArrayList<PriceInfo2> getItems() {
        return this.items;
    }
}
