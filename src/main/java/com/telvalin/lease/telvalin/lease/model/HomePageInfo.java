package com.telvalin.lease.telvalin.lease.model;

/**
 * Bundles the data for a home page: city, brand and series names, a vehicle's year, mileage, plate
 * and owner, an image, and money amounts for deposit and rent. It is a plain bean with a setter
 * for every field. Rank, count, remark, deposit and rent have no getters, so those values are
 * write-only through this class. Nothing validates or links the fields, so, for instance, the city
 * name and city code can disagree.
 */
public class HomePageInfo {

    /**
     * The timestamp is a long, and nothing here fixes its unit or epoch.
     */
    private long timestamp;
    private String cityName;
    private String cityCode;
    /**
     * brandName and seriesName sit alongside vehicleBrand and vehicleSeries as separate fields,
     * and each pair is stored and read independently.
     */
    private String brandName;
    private String seriesName;
    private int rank;
    private String vehicleBrand;
    private String vehicleSeries;
    private int year;
    private int mileage;
    private String plateNo;
    private String owner;
    private int count;
    private String imageUrl;
    private String remark;
    /**
     * Deposit and rent are doubles, unlike the integer amounts in LeasePlan, so fractional values
     * are kept.
     */
    private double deposit;
    private double rent;

    public long getTimestamp() {
        return timestamp;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setRent(double rent) {
        this.rent = rent;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public int getYear() {
        return year;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getMileage() {
        return mileage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOwner() {
        return owner;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
