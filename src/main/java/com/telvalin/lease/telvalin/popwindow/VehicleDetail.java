/*
 * Plain holder for a vehicle's title, numeric id, code and description, filled through setters and
 * read through getters; none of the popup classes here reads or writes it.
 */
package com.telvalin.lease.telvalin.popwindow;

public class VehicleDetail {
    private String title;
    private int id;
    private String code;
    private String description;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
