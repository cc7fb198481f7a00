package com.telvalin.lease.telvalin.lease.model;

import java.util.List;

/**
 * Groups a series name, logo, code and initial with a list of Option items. Only name, initial and
 * items can be read back; logo and code have setters alone.
 */
public class SeriesGroup {

    private String name;
    private String logo;
    private String code;
    private String initial;
    /**
     * The item list is stored by reference, so later changes to the passed list show through
     * getItems.
     */
    private List<Option> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<Option> items) {
        this.items = items;
    }

    public String getInitial() {
        return initial;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<Option> getItems() {
        return items;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
