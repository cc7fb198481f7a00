/*
 * Pairs a title string with a Message2 content object; the setters keep the given references as
 * they are, and both stay null until set.
 */
package com.telvalin.lease.model;

public class Banner2 {
    private String title;
    private Message2 content;

    public String getTitle() {
        return this.title;
    }

    public void setContent(Message2 content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Message2 getContent() {
        return this.content;
    }
}
