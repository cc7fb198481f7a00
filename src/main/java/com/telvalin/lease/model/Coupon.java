/*
 * Describes a coupon by code, count, discount, minimum amount and expiry time, each written and
 * read through single-field accessors with no validation.
 */
package com.telvalin.lease.model;

public class Coupon {
    private int count;
    private float discount, minAmount;
    /**
     * Stays 0 until it is set; no unit or past-date check is applied here.
     */
    private long expireTime;
    private String code;

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return this.count;
    }

    public void setMinAmount(float minAmount) {
        this.minAmount = minAmount;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getCode() {
        return this.code;
    }
}
