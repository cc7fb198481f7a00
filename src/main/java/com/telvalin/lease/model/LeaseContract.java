/*
 * Gathers one reply into a string id and title, a nested CarSpec, a list of Option, a Store, a
 * Banner, a DriverInfo and an int state. Nothing is derived or validated: every reference field is
 * null and state is 0 until its setter runs.
 */
package com.telvalin.lease.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities-list reply (GetActivitiesListRequest): id holds the status, title the message.
 */
public class LeaseContract {
    private String id;
    private String title;
    private CarSpec car;
    private ArrayList<Option> options;
    private Store store;
    private Banner banner;
    private DriverInfo driver;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * title has a setter but no getter, so it can be stored here but not read back through this
     * class.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public CarSpec getCar() {
        return car;
    }

    public void setCar(CarSpec car) {
        this.car = car;
    }

    /**
     * Hands out the stored ArrayList directly; edits by the caller change this object's options.
     */
    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
