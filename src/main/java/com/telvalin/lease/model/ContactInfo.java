/*
 * Mutable holder of four strings (name, phone, city and detail) with paired getters and setters
 * and no checks, so each field stays null until its setter runs and keeps null or empty values
 * unchanged.
 */
package com.telvalin.lease.model;

/**
 * Offence record (OffenceRecordRequest).
 */
public class ContactInfo {
    private String name;
    private String phone;
    private String city;
    private String detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
