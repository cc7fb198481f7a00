/*
 * Represents one rate with an integer level, a price, a discount and a label. Price and discount
 * are independent floats: nothing here derives one from the other or checks their ranges. A
 * discount of 0.0 is simply the unset default.
 */
package com.telvalin.lease.model;

public class Rate {
    private int level;
    private float price;
    private float discount;
    private String label;

    public int getLevel() {
        return level;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getPrice() {
        return this.price;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getDiscount() {
        return discount;
    }

    public String getLabel() {
        return this.label;
    }
}
