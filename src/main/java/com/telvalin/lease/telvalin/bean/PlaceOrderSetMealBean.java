/*
 * Holds one package option for a selection list: name, title, price and descriptor text, an int
 * type code, and two flags for checked and popular, each read and written directly through its
 * accessor.
 */
package com.telvalin.lease.telvalin.bean;

/**
 * 预定订单页面套餐实体bean
 */
public class PlaceOrderSetMealBean {
    
    private String setMealName;
    private String title;
    /**
     * The price is a String, so nothing here computes with it or formats it.
     */
    private String price;
    private boolean isChecked;
    private boolean isPopular;
    /**
     * The meaning of each value is not defined here; an object whose type was never set reports 0.
     */
    private int setMealType;
    private String descriptor;
    
    public String getDescriptor() {
        return descriptor;
    }
    
    public boolean isChecked() {
        return isChecked;
    }
    
    public boolean isPopular() {
        return isPopular;
    }
    
    /**
     * setChecked and setIsChecked both write the same isChecked field, so either name works;
     * neither one touches isPopular.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    
    public void setPopular(boolean isPopular) {
        this.isPopular = isPopular;
    }
    
    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public int getSetMealType() {
        return setMealType;
    }
    
    public void setSetMealType(int setMealType) {
        this.setMealType = setMealType;
    }
    
    public String getPrice() {
        return price;
    }
    
    public void setPrice(String price) {
        this.price = price;
    }
    
    public String getSetMealName() {
        return setMealName;
    }
    
    public void setSetMealName(String setMealName) {
        this.setMealName = setMealName;
    }
}
