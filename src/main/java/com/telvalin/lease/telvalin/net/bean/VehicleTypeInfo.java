/*
 * Holds one featured vehicle model's summary: name, logo, energy type, guide purchase price, seat
 * count and year, all as strings with plain getters and setters.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * Model-精选车辆信息(车型)
 */
public class VehicleTypeInfo {
    private String energyType;//(汽油/柴油/电力/混合油)
    /**
     * The price is kept as text, so it is shown as supplied and must be parsed before any
     * calculation; null until set.
     */
    private String purchasingGuidancePrice;//购车指导价
    private String name;
    private String logo;
    private String seatNumber;//座位数
    /**
     * The year is text too; nothing here checks that it is a number or a sensible year.
     */
    private String year;//年限

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurchasingGuidancePrice(String purchasingGuidancePrice) {
        this.purchasingGuidancePrice = purchasingGuidancePrice;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEnergyType() {
        return energyType;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPurchasingGuidancePrice() {
        return purchasingGuidancePrice;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getYear() {
        return year;
    }
}
