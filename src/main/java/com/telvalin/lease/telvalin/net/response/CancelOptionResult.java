/*
 * Carries a code, a message and a list of CancelOptionInfo entries, each stored as given by its
 * setter.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.CancelOptionInfo;

import java.util.ArrayList;

public class CancelOptionResult {
    private int code;
    private String message;
    private ArrayList<CancelOptionInfo> options;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOptions(ArrayList<CancelOptionInfo> options) {
        this.options = options;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here; null until
     * setOptions runs.
     */
    public ArrayList<CancelOptionInfo> getOptions() {
        return options;
    }
}
