/*
 * Series entry shown in the right list; its id and name are what a tap reports.
 */
package com.telvalin.lease.telvalin.popwindow;

public class VehicleSeries {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
