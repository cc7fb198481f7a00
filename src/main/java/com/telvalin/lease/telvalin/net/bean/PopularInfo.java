/*
 * Groups the popular departure places and destinations, each a list of HotPlaceInfo, with a count
 * of vehicle owners. The lists may be null until set, and the count starts at 0.
 */
package com.telvalin.lease.telvalin.net.bean;

import java.util.ArrayList;

public class PopularInfo {
    /**
     * The setters store the list that is passed in, so later changes to that list show through the
     * getters.
     */
    private ArrayList<HotPlaceInfo> placeOfDepartureList;
    private ArrayList<HotPlaceInfo> destinationList;
    private int vehicleOwnerCount;

    public ArrayList<HotPlaceInfo> getDestinationList() {
        return destinationList;
    }

    public ArrayList<HotPlaceInfo> getPlaceOfDepartureList() {
        return placeOfDepartureList;
    }

    public int getVehicleOwnerCount() {
        return vehicleOwnerCount;
    }

    public void setDestinationList(ArrayList<HotPlaceInfo> destinationList) {
        this.destinationList = destinationList;
    }

    public void setPlaceOfDepartureList(ArrayList<HotPlaceInfo> placeOfDepartureList) {
        this.placeOfDepartureList = placeOfDepartureList;
    }

    public void setVehicleOwnerCount(int vehicleOwnerCount) {
        this.vehicleOwnerCount = vehicleOwnerCount;
    }
}
