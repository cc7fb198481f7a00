/*
 * Carries a reply's code, message, a list of PlaceOrderSetMealBean plans, one VehicleInfo, an
 * integer days value and one TelvaLinUserInfo. Every member is a plain getter or setter with no
 * checks, so object fields stay null and numbers stay 0 until set. Its class name ends in Result,
 * unlike its sibling replies.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.bean.PlaceOrderSetMealBean;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

/**
 * Reply of the order page: the plans, the vehicle, the extra deposit days and the driver.
 */
public class PlaceOrderResult {

    private int code;
    private String message;
    /**
     * The getter returns this same list reference; null if never set.
     */
    private ArrayList<PlaceOrderSetMealBean> setMeals;
    private VehicleInfo vehicle;
    /**
     * A bare int with no unit enforced here; 0 when unset.
     */
    private int days;
    /**
     * Null until setUserInfo runs.
     */
    private TelvaLinUserInfo userInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<PlaceOrderSetMealBean> getSetMeals() {
        return setMeals;
    }

    public void setSetMeals(ArrayList<PlaceOrderSetMealBean> setMeals) {
        this.setMeals = setMeals;
    }

    public VehicleInfo getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleInfo vehicle) {
        this.vehicle = vehicle;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public TelvaLinUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TelvaLinUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
