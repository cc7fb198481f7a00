package com.telvalin.lease.model;

/**
 * Guide activity of the activities list (GetActivitiesListRequest): title holds the image URL, sort the countdown.
 */
public class Banner {
    private int id;
    private String title;
    private String url;
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
