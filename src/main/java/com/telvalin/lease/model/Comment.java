/*
 * Holds a comment's text together with its author, typed as TripRecord; both fields are plain
 * references and are null until set.
 */
package com.telvalin.lease.model;

public class Comment {
    private String text;
    private TripRecord author;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAuthor(TripRecord author) {
        this.author = author;
    }

    public TripRecord getAuthor() {
        return author;
    }
}
