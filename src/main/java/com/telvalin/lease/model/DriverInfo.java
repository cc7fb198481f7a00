package com.telvalin.lease.model;

/**
 * Update notice of the activities list (GetActivitiesListRequest): id the notice id, level its type, name the prompt, phone the download URL.
 */
public class DriverInfo {
    private int id;
    private int level;
    private String name;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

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
}
