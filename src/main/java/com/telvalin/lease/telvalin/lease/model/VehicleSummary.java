package com.telvalin.lease.telvalin.lease.model;

/**
 * Holds a brand name, a series name and a total count, each with a getter and setter; it is the
 * value SummaryCallback hands to its success method.
 */
public class VehicleSummary {

    private String brandName;
    private String seriesName;
    private int total;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getTotal() {
        return total;
    }
}
