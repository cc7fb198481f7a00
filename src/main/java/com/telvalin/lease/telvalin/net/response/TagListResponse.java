/*
 * Carries a reply's code, message, an integer pageIndex and a list of strings. Each member is a
 * plain getter or setter with no checks.
 */
package com.telvalin.lease.telvalin.net.response;

import java.util.ArrayList;

/**
 * Reply of the chat status query: the IM status (pageIndex) and the messages (tags).
 */
public class TagListResponse {
    private int code;
    private String message;
    /**
     * An int stored as given; 0 when never set.
     */
    private int pageIndex;
    /**
     * Null until setTags runs; the getter returns this same list.
     */
    private ArrayList<String> tags;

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

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
