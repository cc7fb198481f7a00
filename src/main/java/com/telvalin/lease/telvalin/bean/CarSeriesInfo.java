/*
 * Groups one car series, an int id and a name, with the list of its CarModelBean entries; each
 * field is read and assigned directly through its getter and setter.
 */
package com.telvalin.lease.telvalin.bean;

import com.telvalin.lease.telvalin.net.bean.CarModelBean;

import java.util.ArrayList;

/**
 * 车系信息
 */
public class CarSeriesInfo {
    
    /**
     * The setter keeps the list it is given, so the holder and the caller share that one list; it
     * stays null until set.
     */
    private ArrayList<CarModelBean> carModelBeans;
    private int carSeriesId;
    private String carSeriesName;
    
    public ArrayList<CarModelBean> getCarModelBeans() {
        return carModelBeans;
    }
    
    public int getCarSeriesId() {
        return carSeriesId;
    }
    
    public String getCarSeriesName() {
        return carSeriesName;
    }
    
    public void setCarModelBeans(ArrayList<CarModelBean> carModelBeans) {
        this.carModelBeans = carModelBeans;
    }
    
    public void setCarSeriesId(int carSeriesId) {
        this.carSeriesId = carSeriesId;
    }
    
    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }
}
