/*
 * Describes an area by id, name, radius, city, centre coordinates and two lists of map LatLng
 * points. The two lists are stored in different ways, and the centre can be written but not read
 * back.
 */
package com.telvalin.lease.model;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A service or return area (ReturnAreasRequest, QuerySendCarAreaRequest).
 */
public class ServiceArea {
    private int areaId;
    private String name;
    private float radius;
    private String city;
    private double lat;
    private double lng;
    private ArrayList<LatLng> boundary;
    private List<LatLng> exclusion;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * lat and lng have setters but no getters in this class.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public ArrayList<LatLng> getBoundary() {
        // Returns the internal copy itself, so edits made through the result do change this area.
        return boundary;
    }

    public void setBoundary(List<LatLng> boundary) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach boundary; a null argument throws NullPointerException.
        this.boundary = new ArrayList<LatLng>(boundary);
    }

    /**
     * The parking polygon inside the area.
     */
    public void setExclusion(List<LatLng> exclusion) {
        // Unlike setBoundary, this keeps the caller's list itself, so later changes to that list
        // are seen here, and null is stored as is; exclusion has no getter.
        this.exclusion = exclusion;
    }
}
