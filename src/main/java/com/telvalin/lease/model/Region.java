/*
 * Write-only pair of strings, city and province; neither has a getter in this class.
 */
package com.telvalin.lease.model;

/**
 * Rent-car reply (RentCarRequest).
 */
public class Region {
    private String city;
    private String province;

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
