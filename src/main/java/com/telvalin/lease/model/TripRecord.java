/*
 * Trip record with a long id, several int codes, a float rate and coordinates, and strings for
 * contact, address and car details. Values are kept exactly as set, with no checks or derived
 * fields.
 */
package com.telvalin.lease.model;

/**
 * Order info (OrderInfoRequest).
 */
public class TripRecord {
    private long id;
    private int status;
    private int type;
    private int count;
    private int level;
    private float rate;
    /**
     * lat and lng are floats, which hold about seven significant digits, so a coordinate like
     * 116.397128 may be stored as roughly 116.39713.
     */
    private float lat;
    private float lng;
    private String name;
    private String phone;
    /**
     * code is an int separate from status and type; this class gives none of them a meaning or a
     * range.
     */
    private int code;
    private String address;
    private String plate;
    private String model;
    private String color;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * count and level, like name and phone, have setters only and cannot be read back through this
     * class.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
