/*
 * A title and description pair with plain getters and setters; both stay null until set, and
 * nothing checks or trims them.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * One basic service row of a rental vehicle.
 */
public class BasicServiceBean {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
