/*
 * Holds one label-and-cost line of an order settlement list, with a flag for showing the line
 * greyed out; cost stays a String as received.
 */
package com.telvalin.lease.telvalin.net.bean;

public class OrderSettlementListInfo {
    private String cost;
    private String label;
    private boolean isGray;

    public String getCost() {
        return cost;
    }

    public String getLabel() {
        return label;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * The setter is named setIsGrey while the getter is isGray(), so code that sets the flag must
     * call this name.
     */
    public void setIsGrey(boolean isGrey) {
        isGray = isGrey;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
