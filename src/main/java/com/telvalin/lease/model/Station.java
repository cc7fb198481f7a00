/*
 * Describes a station by id, name, address, city, phone, capacity, coordinates, distance and an
 * open flag. Every accessor touches one field only. distance is a stored value supplied through
 * setDistance; it is not computed from lat and lng.
 */
package com.telvalin.lease.model;

public class Station {
    private int id, capacity;
    /**
     * All three default to 0.0, so a station whose coordinates were never set sits at 0,0.
     */
    private double lat, lng, distance;
    private String name, address, city, phone;
    /**
     * This is false until setOpen(true) is called, so a newly built station reads as closed.
     */
    private boolean open;

    public int getId() {
        return this.id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getName() {
        return name;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return this.lat;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return this.city;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return this.distance;
    }

    public boolean isOpen() {
        return this.open;
    }
}
