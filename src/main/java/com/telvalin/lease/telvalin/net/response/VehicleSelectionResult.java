/*
 * Carries a code, a message and four independent lists: popular vehicle types, car brands,
 * KeyValue filters and characteristics. Each list is stored by reference by its setter and
 * returned as is by its getter. Any list not set stays null, so readers must null-check each one
 * separately.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.telvalin.net.bean.CarBrandBean;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.PopularVehicleTypeBean;

import java.util.ArrayList;

public class VehicleSelectionResult {
    private int code;
    private String message;
    private ArrayList<PopularVehicleTypeBean> popularTypes;
    private ArrayList<CarBrandBean> carBrands;
    /**
     * The elements are KeyValue items, unlike the other lists, which hold bean types of their own.
     */
    private ArrayList<KeyValue> filters;
    private ArrayList<CharacteristicInfo> characteristics;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPopularTypes(ArrayList<PopularVehicleTypeBean> popularTypes) {
        this.popularTypes = popularTypes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCarBrands(ArrayList<CarBrandBean> carBrands) {
        this.carBrands = carBrands;
    }

    public ArrayList<PopularVehicleTypeBean> getPopularTypes() {
        return popularTypes;
    }

    /**
     * Replaces only the filters list and leaves the other three lists unchanged.
     */
    public void setFilters(ArrayList<KeyValue> filters) {
        this.filters = filters;
    }

    public ArrayList<CarBrandBean> getCarBrands() {
        return carBrands;
    }

    public void setCharacteristics(ArrayList<CharacteristicInfo> characteristics) {
        this.characteristics = characteristics;
    }

    public ArrayList<KeyValue> getFilters() {
        return filters;
    }

    /**
     * Returns the stored reference, or null if setCharacteristics never ran.
     */
    public ArrayList<CharacteristicInfo> getCharacteristics() {
        return characteristics;
    }
}
