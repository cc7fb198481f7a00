/*
 * Wraps a single name string, which is null until setName is called.
 */
package com.telvalin.lease.model;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
