/*
 * Describes one entry in a ranking of popular vehicle types: its rank and heat, its brand, series,
 * type and model year, and an image address. Ids are ints and names are Strings. Each field goes
 * in through a setter and comes out unchanged through its getter, with no ordering or validation,
 * so sorting a list of these by ranking or star is up to the code that holds it. Unset ints and
 * the double stay 0, and unset Strings stay null.
 */
package com.telvalin.lease.telvalin.net.bean;

public class PopularVehicleTypeBean {
    /** 排名 */
    private int ranking;
    /** 车系名称 */
    private String seriesName;
    /** 热度 */
    private double star;
    /** 车辆品牌名称 */
    private String vehicleBrand;
    /** 车辆品牌id */
    private int vehicleBrandId;
    /** 车辆品型ID */
    private int vehicleTypeId;
    /** 车辆品型名称 */
    private String vehicleTypeName;
    /** 车辆图片 */
    private String vehicleUrl;
    /** 年代款 */
    private String yearParagraph;

    public int getRanking() {
        return ranking;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public double getStar() {
        return star;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public int getVehicleBrandId() {
        return vehicleBrandId;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public String getVehicleUrl() {
        return vehicleUrl;
    }

    public String getYearParagraph() {
        return yearParagraph;
    }

    /**
     * Nothing in this class stops two entries from sharing a rank, or a rank from being 0;
     * duplicates pass through as given.
     */
    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    /**
     * Heat is a double, so a value such as 4.5 is kept exactly as set, and no range is enforced.
     */
    public void setStar(double star) {
        this.star = star;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setVehicleBrandId(int vehicleBrandId) {
        this.vehicleBrandId = vehicleBrandId;
    }

    public void setVehicleTypeId(int vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public void setVehicleUrl(String vehicleUrl) {
        this.vehicleUrl = vehicleUrl;
    }

    /**
     * The model year is a String, so it is kept as given text and not checked as a year.
     */
    public void setYearParagraph(String yearParagraph) {
        this.yearParagraph = yearParagraph;
    }
}
