/*
 * Carries one page of vehicle data: a VehicleTypeInfo, a page number, a hasMore flag and three
 * separate lists for vehicles, available vehicles and characteristics. There is also a code and a
 * message. Each field is stored by its own setter and returned unchanged. Nothing derives hasMore
 * from the page number or the list sizes, so they agree only as far as whoever sets them makes
 * them agree.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleTypeInfo;

import java.util.ArrayList;

public class VehicleListResult {
    private int code;
    private String message;
    private VehicleTypeInfo vehicleType;
    /**
     * Primitive fields, so pageNum reads 0 and hasMore reads false until they are set.
     */
    private int pageNum;
    private boolean hasMore;
    private ArrayList<VehicleInfo> vehicleList;
    /**
     * A distinct list from vehicleList, though both hold VehicleInfo. Setting one does not touch
     * the other.
     */
    private ArrayList<VehicleInfo> availableVehicles;
    private ArrayList<CharacteristicInfo> characteristics;

    /**
     * Returns null unless setAvailableVehicles has run, even if vehicleList is filled.
     */
    public ArrayList<VehicleInfo> getAvailableVehicles() {
        return availableVehicles;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setVehicleType(VehicleTypeInfo vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAvailableVehicles(ArrayList<VehicleInfo> availableVehicles) {
        this.availableVehicles = availableVehicles;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCode() {
        return code;
    }

    public void setVehicleList(ArrayList<VehicleInfo> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getMessage() {
        return message;
    }

    public void setCharacteristics(ArrayList<CharacteristicInfo> characteristics) {
        this.characteristics = characteristics;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Returns false both when the flag was set to false and when setHasMore was never called.
     */
    public boolean getHasMore() {
        return hasMore;
    }

    public ArrayList<VehicleInfo> getVehicleList() {
        return vehicleList;
    }

    public VehicleTypeInfo getVehicleType() {
        return vehicleType;
    }

    /**
     * Returns the list given to setCharacteristics, not a copy.
     */
    public ArrayList<CharacteristicInfo> getCharacteristics() {
        return characteristics;
    }
}
