/*
 * Pairs an integer code with a display label; it is used for city choices and for the items inside
 * each SeriesGroup.
 */
package com.telvalin.lease.telvalin.lease.model;

public class Option {

    private int code;
    private String label;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
