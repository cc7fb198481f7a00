package com.telvalin.lease.telvalin.net.bean;

/**
 * One time-of-day price of a charge rule ("HH:mm:ss" bounds), read back from prefs by Gson.
 */
public class PriceInfo {
    private String beginTime;
    private String endTime;
    private String price;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPrice() {
        return price;
    }
}
