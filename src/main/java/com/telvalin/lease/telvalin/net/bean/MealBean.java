/*
 * Describes one selectable plan: rent kept as text, a name, an integer type, a checked flag, and
 * bond and saving amounts as doubles.
 */
package com.telvalin.lease.telvalin.net.bean;

public class MealBean {
    /**
     * rent is a String while bond and saveCost are doubles, so comparing or summing them needs
     * rent parsed first.
     */
    private String rent;
    private String name;
    private int type;
    private boolean isChecked;
    private double bond;

    public double getSaveCost() {
        return saveCost;
    }

    public void setSaveCost(double saveCost) {
        this.saveCost = saveCost;
    }

    /**
     * saveCost is declared after its accessors; its placement does not affect them, and it reads
     * 0.0 until set.
     */
    private double saveCost;

    public double getBond() {
        return bond;
    }

    public int getType() {
        return type;
    }

    public String getRent() {
        return rent;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {

        return isChecked;
    }

    public void setBond(double bond) {
        this.bond = bond;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRent(String rent) {
        this.rent = rent;

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
