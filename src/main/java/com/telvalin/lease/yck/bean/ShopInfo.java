/*
 * Mutable bean holding title, subtitle, address, phone, contact and note strings plus a long
 * timestamp, each with a plain getter and setter. The strings start null and the timestamp starts
 * at 0 until set, and the getters return values unchanged, with no defaults.
 */
package com.telvalin.lease.yck.bean;

public class ShopInfo {
    private long      timestamp;
    private String    title;
    private String    address;
    private String    subtitle;
    private String    phone;
    private String    contact;
    private String    note;

    public String getTitle() {
        return title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
