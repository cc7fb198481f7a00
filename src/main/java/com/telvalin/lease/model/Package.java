/*
 * Holds a name, a float weight and a PayOrder fee, each set on its own and null or 0.0 until set.
 */
package com.telvalin.lease.model;

/**
 * Inside this package the simple name Package means this class, not java.lang.Package.
 */
public class Package {
    private float weight;
    private PayOrder fee;
    private String name;

    public String getName() {
        return name;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setFee(PayOrder fee) {
        this.fee = fee;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PayOrder getFee() {
        return fee;
    }
}
