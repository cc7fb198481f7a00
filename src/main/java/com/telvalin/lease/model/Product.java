/*
 * Holds the same three values as Package: a name, a float weight and a PayOrder fee. The fee is
 * stored by reference and is null until setFee runs.
 */
package com.telvalin.lease.model;

public class Product {
    private String name;
    private float weight;
    private PayOrder fee;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFee(PayOrder fee) {
        this.fee = fee;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public PayOrder getFee() {
        return fee;
    }
}
