/*
 * Holds one line of a fee breakdown as two strings, a cost and a label, with plain accessors; both
 * stay null until set.
 */
package com.telvalin.lease.telvalin.net.bean;

public class FeeDetailInfo {
    private String detailCost;
    private String detailLabel;

    public String getDetailCost() {
        return detailCost;
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public void setDetailCost(String detailCost) {
        this.detailCost = detailCost;
    }

    public void setDetailLabel(String detailLabel) {
        this.detailLabel = detailLabel;
    }
}
