/*
 * Posts the car id and parses the reply into a PlaceOrderResult: resultCode and message always,
 * and plans, days, vehicle and user only when a data object is present. Each plan becomes a
 * PlaceOrderSetMealBean, the vehicle a VehicleInfo and the user a TelvaLinUserInfo, the same parts
 * that VehicleInfoCallback delivers. Missing strings default to empty, except the plan price and
 * the two deposits, which default to "0".
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.bean.PlaceOrderSetMealBean;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.PlaceOrderResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the order page of a car: its plans, the vehicle with its two deposits, the extra days
 * added to the deposit return date, and the driver's name, id number and phone.
 */
public class PlaceOrderInfoRequest extends BaseRequest<PlaceOrderResult> {

    /**
     * The only request parameter, sent as carId by buildParams.
     */
    private int carId;

    public PlaceOrderInfoRequest(int carId, Listener<PlaceOrderResult> listener) {
        super(listener);
        this.carId = carId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        PlaceOrderResult result = new PlaceOrderResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        // Without data the result has only code and message; plans, days, vehicle and user stay at
        // their unset values.
        if (data != null) {
            ArrayList<PlaceOrderSetMealBean> setMeals = new ArrayList<>();
            // The empty array default turns a missing setMealList into an empty plan list rather
            // than a null one.
            JSONArray setMealList = getJsonArray(data, "setMealList", new JSONArray());
            for (int i = 0; i < setMealList.length(); i++) {
                JSONObject item = setMealList.optJSONObject(i);
                PlaceOrderSetMealBean setMeal = new PlaceOrderSetMealBean();
                setMeal.setSetMealName(getString(item, "setMealName", ""));
                setMeal.setTitle(getString(item, "title", ""));
                // The price stays a string; a missing value becomes "0", unlike the other plan
                // text, which becomes empty.
                setMeal.setPrice(getString(item, "price", "0"));
                // isPopular is an int flag in the reply; only the value 1 marks a plan popular, so
                // 0, 2 or a missing field all read false.
                setMeal.setPopular(getInt(item, "isPopular", 0) == 1);
                // Copied as an int; a missing value gives 0.
                setMeal.setSetMealType(getInt(item, "setMealType", 0));
                setMeal.setDescriptor(getString(item, "descriptor", ""));
                setMeals.add(setMeal);
            }
            result.setSetMeals(setMeals);
            // Read from data even when no plans are present; a missing value gives 0.
            result.setDays(getInt(data, "days", 0));
            JSONObject vehicleObj = getJsonObject(data, "vehicleInfo", null);
            // A missing vehicleInfo leaves the result's vehicle unset instead of filling a
            // VehicleInfo with blank fields.
            if (vehicleObj != null) {
                VehicleInfo vehicle = new VehicleInfo();
                vehicle.setVehicleImg(getString(vehicleObj, "vehicleImg", ""));
                vehicle.setBrandName(getString(vehicleObj, "brandName", ""));
                vehicle.setCarModelName(getString(vehicleObj, "carModelName", ""));
                vehicle.setPlateNumber(getString(vehicleObj, "plateNumber", ""));
                vehicle.setSpeedChangingBox(getString(vehicleObj, "speedChangingBox", ""));
                vehicle.setSeatNumber(getString(vehicleObj, "seatNumber", ""));
                vehicle.setEnergyType(getString(vehicleObj, "energyType", ""));
                vehicle.setStoreAddress(getString(vehicleObj, "storeAddress", ""));
                // Both deposits are parsed as numbers by the screen, so they default to "0".
                vehicle.setVehicleDepositAmount(getString(vehicleObj, "vehicleDepositAmount", "0"));
                vehicle.setViolationDepositAmount(getString(vehicleObj, "violationDepositAmount", "0"));
                result.setVehicle(vehicle);
            }
            JSONObject userObj = getJsonObject(data, "userInfo", null);
            // As with the vehicle, a missing userInfo leaves the user unset rather than blank.
            if (userObj != null) {
                TelvaLinUserInfo userInfo = new TelvaLinUserInfo();
                userInfo.setUserName(getString(userObj, "userName", ""));
                userInfo.setIdentityNumber(getString(userObj, "identityNumber", ""));
                userInfo.setPhoneNumber(getString(userObj, "phoneNumber", ""));
                result.setUserInfo(userInfo);
            }
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read when headers are built, as in the other requests of this package.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/getPlaceOrderInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // Sent as a JSON number, not a string.
        params.put("carId", carId);
        return params;
    }
}
