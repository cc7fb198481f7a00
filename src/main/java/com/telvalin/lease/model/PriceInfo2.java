/*
 * Price line holder with a name, unit price, quantity, total, discount, unit label and rank;
 * values are kept exactly as set, and nothing is computed between them.
 */
package com.telvalin.lease.model;

/**
 * A nearby parking lot (NearbyParkingRequest).
 */
public class PriceInfo2 {
    private String name;
    private double unitPrice;
    /**
     * quantity is write-only: it has a setter but no getter.
     */
    private int quantity;
    /**
     * total is stored separately, so it need not match the other figures; a unit price of 2.5 and
     * a quantity of 4 give a total of 10.0 only if setTotal is called with 10.0.
     */
    private double total;
    private double discount;
    private String unit;
    private int rank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
