/*
 * Pairs a count of people with a list of MealBean entries; the list is stored by reference and may
 * be null, and the count starts at 0. RentVehicleDetailsBean holds one of these.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

public class RentInfo {
    private int peopleNumber;
    private ArrayList<MealBean> mealBeans;

    public ArrayList<MealBean> getMealBeans() {
        return mealBeans;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setMealBeans(ArrayList<MealBean> mealBeans) {
        this.mealBeans = mealBeans;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }
}
