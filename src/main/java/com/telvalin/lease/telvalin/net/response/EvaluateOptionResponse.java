/*
 * Carries a reply's code, message and two lists of EvaluateOptionInfo, each with a plain getter
 * and setter. The two lists are separate fields, so setting one leaves the other as it was.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.EvaluateOptionInfo;

import java.util.ArrayList;

/**
 * Reply of the evaluate option query.
 */
public class EvaluateOptionResponse {
    private int code;
    private String message;
    /**
     * Null until setOptions runs; the getter returns this list itself.
     */
    private ArrayList<EvaluateOptionInfo> options;
    /**
     * Same element type as options but stored apart; null if never set.
     */
    private ArrayList<EvaluateOptionInfo> defaultOptions;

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

    public ArrayList<EvaluateOptionInfo> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<EvaluateOptionInfo> options) {
        this.options = options;
    }

    public ArrayList<EvaluateOptionInfo> getDefaultOptions() {
        return defaultOptions;
    }

    public void setDefaultOptions(ArrayList<EvaluateOptionInfo> defaultOptions) {
        this.defaultOptions = defaultOptions;
    }
}
