package com.telvalin.lease.model;

/**
 * Status and message of a reply (ActivateDeviceRequest).
 */
public class NameValue {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
