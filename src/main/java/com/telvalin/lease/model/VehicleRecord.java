/*
 * Holds an int type, a long time, three floats, a name and an int seats, each stored and returned
 * as given; name alone has no getter.
 */
package com.telvalin.lease.model;

/**
 * Cost record of a trip (CheckoutRequest, PayOrderRequest, UserOrderStatusRequest): distance holds the fee, cost the per-km and score the per-minute price, seats the mileage.
 */
public class VehicleRecord {
    private int type;
    private long time;
    /**
     * The three floats are independent; nothing here multiplies a rate by seats or time to check
     * distance, so they can disagree with each other.
     */
    private float distance;
    private float cost;
    private float score;
    private String name;
    private int seats;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }
}
