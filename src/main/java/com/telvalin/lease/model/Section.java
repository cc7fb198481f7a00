/*
 * Titles a list of ContactInfo entries. The list reference is kept as given, so it is null until
 * setEntries runs and is shared with the caller afterwards.
 */
package com.telvalin.lease.model;

import java.util.ArrayList;

public class Section {
    private String title;
    private ArrayList<ContactInfo> entries;

    public String getTitle() {
        return title;
    }

    public void setEntries(ArrayList<ContactInfo> entries) {
        this.entries = entries;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ContactInfo> getEntries() {
        return this.entries;
    }
}
