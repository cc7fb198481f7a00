/*
 * Receives queryCars results: cars and their locations on success, "777" for a null point, "666"
 * otherwise.
 */
package com.telvalin.lease.controller;

import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarLocation2;

import java.util.ArrayList;

public interface QueryCarsCallback {
    //实时查询车辆Callback
    void onQueryCarsFail(String error);
    void onQueryCarsSuccess(ArrayList<CarInfo> cars, ArrayList<CarLocation2> carLocations);
}
