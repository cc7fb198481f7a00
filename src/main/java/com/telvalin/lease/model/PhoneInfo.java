/*
 * Three strings with setters; number and type can be read back, but name has no getter, so it is
 * stored and never returned by this class.
 */
package com.telvalin.lease.model;

/**
 * Cancel send-car booking reply (CancelBookCarForSendRequest).
 */
public class PhoneInfo {
    private String number;
    private String name;
    private String type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
