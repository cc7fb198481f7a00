package com.telvalin.lease.telvalin.net.bean;

/**
 * The prompt title and subtitle of a delivery order status.
 */
public class PromptInfo {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
