/*
 * Page holder with a title, page and total counts, and the list of Segment entries for the page;
 * all are set and read without checks or derived values.
 */
package com.telvalin.lease.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of trade records (TradeRecordsRequest).
 */
public class ItemList {
    private String title;
    private int pages;
    private int total;
    private ArrayList<Segment> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object's list; it is null until setItems runs.
     */
    public ArrayList<Segment> getItems() {
        return items;
    }

    public void setItems(ArrayList<Segment> items) {
        this.items = items;
    }
}
