package com.telvalin.lease.model;

/**
 * User-info reply (UserInfoRequest): plate holds the status, spec the user.
 */
public class CarEntry {
    private String plate;
    private CarSpec spec;

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public CarSpec getSpec() {
        return spec;
    }

    public void setSpec(CarSpec spec) {
        this.spec = spec;
    }
}
