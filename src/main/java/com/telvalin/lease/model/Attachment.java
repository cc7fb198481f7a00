/*
 * Mutable bean holding a name, an integer size and a url, each with a plain getter and setter;
 * unset fields stay null, or 0 for size.
 */
package com.telvalin.lease.model;

/**
 * Cancel-booking reply (CancelCarBookingRequest).
 */
public class Attachment {
    private String name;
    private int size;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
