/*
 * Holder for the city-list reply. cities is the full city list and provinces groups cities by
 * province. Both lists stay null until their setters run, and id and name default to 0 and null.
 */
package com.telvalin.lease.telvalin.lease.api.response;

import com.telvalin.lease.telvalin.lease.model.Option;
import com.telvalin.lease.telvalin.lease.model.SeriesGroup;

import java.util.List;

/**
 * Cities and provinces of the lease city list; id and name hold the result code and message.
 */
public class CityData {
    private int id;
    private String name;
    private List<Option> cities;
    /**
     * The getItems list of each SeriesGroup is what the city pane shows after that province is
     * tapped.
     */
    private List<SeriesGroup> provinces;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Option> getCities() {
        return cities;
    }

    public void setCities(List<Option> cities) {
        this.cities = cities;
    }

    public List<SeriesGroup> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<SeriesGroup> provinces) {
        this.provinces = provinces;
    }
}
