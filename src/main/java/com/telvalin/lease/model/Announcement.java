/*
 * Carries an announcement's title and content with a count and a float amount, each set and read
 * through one-field accessors with no checks.
 */
package com.telvalin.lease.model;

public class Announcement {
    private String title, content;
    private int count;
    /**
     * Stored as a float, so a value such as 0.1 is kept only approximately.
     */
    private float amount;

    public String getTitle() {
        return this.title;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getAmount() {
        return this.amount;
    }
}
