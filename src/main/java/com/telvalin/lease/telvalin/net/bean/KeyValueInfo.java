package com.telvalin.lease.telvalin.net.bean;

/**
 * One titled value row of a bill or price list.
 */
public class KeyValueInfo {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
