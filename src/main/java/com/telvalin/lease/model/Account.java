/*
 * Holds one account's contact and postal details as plain mutable fields, plus a VehicleRecord
 * reference named location. Every accessor reads or writes a single field with no validation or
 * copying. Each value stays null until its setter runs, and callers share whatever VehicleRecord
 * instance they pass in.
 */
package com.telvalin.lease.model;

public class Account {
    /**
     * These eight strings are free text: email, phone and zipCode get no format check here, so any
     * checking must happen before the setters are called.
     */
    private String email, city, name, street, zipCode, district, remark, phone;
    private VehicleRecord location;

    public String getName() {
        return this.name;
    }

    public void setLocation(VehicleRecord location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public VehicleRecord getLocation() {
        return this.location;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return this.city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet() {
        return this.street;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }
}
