/*
 * Carries a reply's code, message and list of CapitalRecordInfo entries, each read and written
 * through a plain getter and setter with no checks.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.CapitalRecordInfo;

import java.util.ArrayList;

/**
 * Reply of the fund record query.
 */
public class CapitalRecordResponse {
    private int code;
    private String message;
    /**
     * Null until setCapitalRecords runs; the getter hands back this same list object, so a
     * caller's changes to it show here too.
     */
    private ArrayList<CapitalRecordInfo> capitalRecords;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<CapitalRecordInfo> getCapitalRecords() {
        return capitalRecords;
    }

    public void setCapitalRecords(ArrayList<CapitalRecordInfo> capitalRecords) {
        this.capitalRecords = capitalRecords;
    }
}
