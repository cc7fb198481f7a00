package com.telvalin.lease.model;

import java.util.ArrayList;

/**
 * Named group of ZoneInfo members.
 */
public class Group {
    private String name;
    private ArrayList<ZoneInfo> members;

    public String getName() {
        return name;
    }

    /**
     * The given list reference is kept, so outside edits are visible and null is allowed.
     */
    public void setMembers(ArrayList<ZoneInfo> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ZoneInfo> getMembers() {
        return this.members;
    }
}
