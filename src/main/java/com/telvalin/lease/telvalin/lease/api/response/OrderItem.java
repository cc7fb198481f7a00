package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.PlateRule;

/**
 * Plate rule of a lease contract; id and name hold the result code and message.
 */
public class OrderItem {
    private int id;
    private String name;
    private PlateRule plate;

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

    public PlateRule getPlate() {
        return plate;
    }

    public void setPlate(PlateRule plate) {
        this.plate = plate;
    }
}
