/*
 * Holder for a contract message reply whose payload is a VehicleSummary kept in the field plate.
 * plate is null until setPlate runs, and id defaults to 0.
 */
package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.VehicleSummary;

/**
 * Lease contract message; id and name hold the result code and message.
 */
public class PlateData {
    private int id;
    private String name;
    private VehicleSummary plate;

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

    public VehicleSummary getPlate() {
        return plate;
    }

    public void setPlate(VehicleSummary plate) {
        this.plate = plate;
    }
}
