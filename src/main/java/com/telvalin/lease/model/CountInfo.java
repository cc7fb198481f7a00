/*
 * Wraps a single int count, which is 0 until setCount runs; no range or sign checks are made.
 */
package com.telvalin.lease.model;

/**
 * Submit-check reply (SubmitCheckRequest).
 */
public class CountInfo {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
