package com.telvalin.lease.telvalin.lease.model;

/**
 * Describes one lease plan offer: names and code, city and brand, a period, notice and title text,
 * integer rent and deposit, image and detail URLs, and a tag. Every field has both a getter and a
 * setter and is stored as given, with no defaults or checks.
 */
public class LeasePlan {

    private String planName;
    private String planCode;
    private String cityName;
    private String brandName;
    /**
     * The period is a bare integer with no unit stored beside it, so callers decide how to show
     * it.
     */
    private int period;
    private String notice;
    /**
     * rentAmount and deposit are ints, so any fractional amount must be rounded before it is set.
     */
    private int rentAmount;
    private String title;
    private int deposit;
    /**
     * Both URLs are plain strings, and nothing checks that they are well formed.
     */
    private String imageUrl;
    private String detailUrl;
    private String tag;

    public String getPlanName() {
        return planName;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setRentAmount(int rentAmount) {
        this.rentAmount = rentAmount;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getPeriod() {
        return period;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRentAmount() {
        return rentAmount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getTag() {
        return tag;
    }
}
