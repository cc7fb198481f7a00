/*
 * Asks the server for cars around a given point and builds a CarList from the reply. buildParams
 * sends the constructor's coordinates and distance, and getUrl adds the endpoint path to the base
 * URL. parseResponse reads two arrays. Available cars become full CarInfo objects, and
 * "disableCars" entries become bare CarLocation2 positions. The reply's status string is stored as
 * the list title. Both lists are filled whatever that status is, and the result is left in the
 * inherited response field.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarList;
import com.telvalin.lease.model.CarLocation2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CarParkingRequest extends BaseRequest<CarList>{

    private final double lng;
    private final double lat;
    private final int distance;

    /**
     * Latitude comes first in the parameter list, although the fields declare lng first, so
     * callers must pass lat before lng.
     */
    public CarParkingRequest(double lat, double lng, int distance, Listener<CarList> listener) {
        super(listener);
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
    }

    /**
     * Turns one car entry into a CarInfo. A missing key falls back to a fixed default: an empty
     * string for text, -1 for carId and 0 for the coordinates.
     */
    private CarInfo parseCarParking(JSONObject node) {
        CarInfo carInfo = new CarInfo();

        carInfo.setAddress(getString(node, "address", ""));
        carInfo.setBrand(getString(node, "brand", ""));
        carInfo.setCarId(getInt(node, "carId", -1));
        carInfo.setDistance(getString(node, "distance", ""));
        carInfo.setLat(getDouble(node, "lat", 0));
        carInfo.setLng(getDouble(node, "lng", 0));
        carInfo.setModel(getString(node, "model", ""));
        carInfo.setPictureUrl(getString(node, "picture", ""));
        carInfo.setPlatNumber(getString(node, "plateNumber", ""));
        carInfo.setSeatNumber(getString(node, "seatNumber", ""));
        carInfo.setSnNumber(getString(node, "sn", ""));
        carInfo.setXkm(getString(node, "xkm", ""));

        // The prices are read as doubles and then made into strings by concatenation, so a missing
        // "permin" gives the text "-1.0", not "-1".
        carInfo.setTimePrice(getDouble(node, "permin", -1) + "");
        carInfo.setKmPrice(getDouble(node, "perkm", -1) + "");

        return carInfo;
    }

    private CarLocation2 parseDisableCar(JSONObject node) {
        CarLocation2 carInfo = new CarLocation2();
        carInfo.setCarId(getInt(node, "carId", -1));
        carInfo.setLat(getDouble(node, "lat", 0));
        carInfo.setLng(getDouble(node, "lng", 0));
        return carInfo;
    }

    @Override
    protected void parseResponse(JSONObject object) {
        // The status defaults to "-1" when it is absent, and nothing here branches on it; callers
        // read it back through the title.
        String status = getString(object, "status", "-1");
        JSONArray carParking = getJsonArray(object, "carParking", new JSONArray());
        ArrayList<CarInfo> carInfoList = new ArrayList<>();
        try {
            // The try encloses the whole loop, so the first entry that is not an object ends
            // parsing and keeps only the entries before it. With five entries and a bad third one,
            // the list holds two.
            for (int i = 0; i < carParking.length(); i++) {
                CarInfo carInfo = parseCarParking(carParking.getJSONObject(i));
                carInfoList.add(carInfo);
            }
        } catch (JSONException e) {
            // parsing stops at the first malformed entry
        }
        // For disabled cars only the id and the position are kept.
        JSONArray disableCars = getJsonArray(object, "disableCars", new JSONArray());
        ArrayList<CarLocation2> carInfoList1 = new ArrayList<>();
        try {
            for (int i = 0; i < disableCars.length(); i++) {
                CarLocation2 carInfo = parseDisableCar(disableCars.getJSONObject(i));
                carInfoList1.add(carInfo);
            }
        } catch (JSONException e) {
            // parsing stops at the first malformed entry
        }
        CarList carList = new CarList();
        carList.setCars(carInfoList);
        carList.setLocations(carInfoList1);
        carList.setTitle(status);
        response = carList;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/carParking";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // Sends the caller's distance unchanged, in whatever unit the server expects.
        JSONObject params = new JSONObject();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("distance", distance);
        return params;
    }
}
