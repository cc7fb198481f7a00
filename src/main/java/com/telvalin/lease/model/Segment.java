/*
 * Holds one entry of four numbers: an int index and count, a double distance and a long time. Each
 * is set and returned unchanged, defaults to 0, and gets no sign or range check.
 */
package com.telvalin.lease.model;

/**
 * A trade record (TradeRecordsRequest).
 */
public class Segment {
    private int index;
    private int count;
    private double distance;
    private long time;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
