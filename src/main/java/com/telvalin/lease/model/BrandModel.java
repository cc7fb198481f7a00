package com.telvalin.lease.model;

/**
 * Car-booking reply (CarBookingRequest): brand holds the status, model the booking.
 */
public class BrandModel {
    private String brand;
    private Trip model;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Trip getModel() {
        return model;
    }

    public void setModel(Trip model) {
        this.model = model;
    }
}
