/*
 * Pairs a label with a minute count, a price kept as text, a grey flag and an integer colour flag,
 * all reached through direct getters and setters.
 */
package com.telvalin.lease.telvalin.net.bean;

public class EstimateTimeCostInfo {
    private String label;
    private int minute;
    private String price;
    private boolean isGrey;
    private int colorFlag;

    public int getColorFlag() {
        return colorFlag;
    }

    public void setColorFlag(int colorFlag) {
        this.colorFlag = colorFlag;
    }

    /**
     * The getter is named isGrey() and the setter setIsGrey. Both work on the same boolean field,
     * which is false until set.
     */
    public boolean isGrey() {
        return isGrey;
    }

    public String getLabel() {
        return label;
    }

    public int getMinute() {
        return minute;
    }

    public String getPrice() {
        return price;
    }

    public void setIsGrey(boolean isGrey) {
        this.isGrey = isGrey;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
