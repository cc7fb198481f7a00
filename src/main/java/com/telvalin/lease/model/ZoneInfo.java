/*
 * Holds an int level, a float radius, a string label and a float weight; radius is write-only,
 * while the other three have getters that return the stored values unchanged.
 */
package com.telvalin.lease.model;

/**
 * A recharge package (PaymentListRequest).
 */
public class ZoneInfo {
    private int level;
    private float radius;
    private String label;
    private float weight;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
