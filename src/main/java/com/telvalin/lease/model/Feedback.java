/*
 * Three strings are stored by plain setters; content and contact have getters, while imageUrl can
 * only be written, so nothing in this class returns it.
 */
package com.telvalin.lease.model;

/**
 * Alipay order reply (AliPayOrderRequest).
 */
public class Feedback {
    private String content;
    private String contact;
    private String imageUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
