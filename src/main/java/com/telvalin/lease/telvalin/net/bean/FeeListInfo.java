package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

/**
 * Describes one fee group: a cost as text, an integer fee type, a name, and a list of
 * FeeDetailInfo lines that is held by reference and not copied.
 */
public class FeeListInfo {
    private String cost;
    private ArrayList<FeeDetailInfo> feeDetailInfos;

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * feeType and name are declared below their accessors; where a field sits in the class body
     * does not affect access.
     */
    private int feeType;
    private String name;

    public String getCost() {
        return cost;
    }

    public ArrayList<FeeDetailInfo> getFeeDetailInfos() {
        return feeDetailInfos;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setFeeDetailInfos(ArrayList<FeeDetailInfo> feeDetailInfos) {
        this.feeDetailInfos = feeDetailInfos;
    }
}
