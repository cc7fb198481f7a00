/*
 * Four independent strings, plate, maker, model and address, each with a getter and setter; no
 * field is derived from another, and each stays null until set.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * Car and store address of a contract bill.
 */
public class CarAddressInfo {
    /**
     * Stored as received; no plate number format is checked here.
     */
    private String plateNumber;
    private String manufacturer;
    private String model;
    private String address;

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
