/*
 * Carries a code, a message and a list of strings, with the list stored by reference.
 */
package com.telvalin.lease.telvalin.net.response;

import java.util.ArrayList;

public class StringListResult {
    private int code;
    private String message;
    private ArrayList<String> items;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the exact list passed to setItems, or null if none was.
     */
    public ArrayList<String> getItems() {
        return items;
    }
}
