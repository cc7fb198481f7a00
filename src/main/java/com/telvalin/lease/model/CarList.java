/*
 * Bundles a title with a list of CarInfo and a list of CarLocation2. The setters keep the passed
 * ArrayList itself, so a change made through the caller's reference or through a getter's result
 * is seen by both. Each list is null until it is set.
 */
package com.telvalin.lease.model;

import java.util.ArrayList;

public class CarList {
    private String title;
    private ArrayList<CarInfo> cars;
    private ArrayList<CarLocation2> locations;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCars(ArrayList<CarInfo> cars) {
        this.cars = cars;
    }

    public ArrayList<CarInfo> getCars() {
        return cars;
    }

    public void setLocations(ArrayList<CarLocation2> locations) {
        this.locations = locations;
    }

    public ArrayList<CarLocation2> getLocations() {
        return this.locations;
    }
}
