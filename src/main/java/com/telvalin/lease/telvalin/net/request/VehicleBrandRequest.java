/*
 * Loads the vehicle brand list and the characteristic options in one request and builds a
 * CharacteristicResponse. The body is empty and the stored token goes in the Authorization header.
 * parseResponse reads two independent arrays from data. vehicleBrandList entries become
 * VehicleDetail objects through parseVehicleBrand, and characteristicList entries become
 * CharacteristicInfo objects through parseCharacteristic. Each list is set on the response only
 * when its array has entries, and the response is then stored in the inherited field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.response.CharacteristicResponse;
import com.telvalin.lease.telvalin.popwindow.VehicleDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VehicleBrandRequest extends BaseRequest<CharacteristicResponse> {

    public VehicleBrandRequest(Listener<CharacteristicResponse> listener) {
        super(listener);
    }

    /**
     * Puts brand fields into VehicleDetail's generic slots: acronym into title, logo into code,
     * vehicleBrandId into id and vehicleBrandName into description. A missing acronym falls back
     * to "A", so such a brand gets the title "A" rather than an empty one.
     */
    private VehicleDetail parseVehicleBrand(JSONObject object){
        VehicleDetail vehicle = new VehicleDetail();

        vehicle.setTitle(getString(object,"acronym","A"));

        vehicle.setCode(getString(object,"logo",""));

        vehicle.setId(getInt(object,"vehicleBrandId",0));

        vehicle.setDescription(getString(object,"vehicleBrandName",""));

        return vehicle;
    }

    private CharacteristicInfo parseCharacteristic(JSONObject object){
        CharacteristicInfo characteristic = new CharacteristicInfo();

        // Every characteristic starts unchecked whatever the server sends, so any selection state
        // comes from later code.
        characteristic.setChecked(false);

        // id, label and serialNumber fall back to 0, an empty string and 0.
        characteristic.setCharacteristicId(getInt(object,"id",0));

        characteristic.setCharacteristicContent(getString(object,"label",""));

        characteristic.setSerialNumber(getInt(object,"serialNumber",0));

        return characteristic;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        CharacteristicResponse response = new CharacteristicResponse();

        response.setCode(getInt(responseObj,"resultCode",-1));

        response.setMessage(getString(responseObj,"message",""));

        JSONObject data = getJsonObject(responseObj,"data",null);
        if (data != null){

            // Either array may be missing. Each one is checked on its own, so a missing brand list
            // does not stop the characteristics from being parsed.
            JSONArray jsonArray = getJsonArray(data,"vehicleBrandList",null);
            if (jsonArray != null && jsonArray.length() > 0){
                ArrayList<VehicleDetail> detailArrayList = new ArrayList<>();
                for (int i = 0 ; i < jsonArray.length() ; i ++){
                    // A malformed brand entry is logged and skipped without affecting the rest of
                    // the list.
                    try {
                        JSONObject tmp = jsonArray.getJSONObject(i);
                        VehicleDetail vehicle = parseVehicleBrand(tmp);
                        detailArrayList.add(vehicle);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // The brand details are stored through setCharacteristicOptions, and the
                // characteristics further down go through setCharacteristics.
                response.setCharacteristicOptions(detailArrayList);
            }

            JSONArray jsonArray1 = getJsonArray(data,"characteristicList",null);
            // The same non-empty rule applies: an empty characteristicList leaves the
            // characteristics unset.
            if (jsonArray1 != null && jsonArray1.length() > 0){
                ArrayList<CharacteristicInfo> characteristicArrayList = new ArrayList<>();
                for (int i = 0 ;i < jsonArray1.length() ; i ++){
                    // A bad characteristic entry is logged and dropped, and the loop continues.
                    try {
                        JSONObject tmp = jsonArray1.getJSONObject(i);
                        CharacteristicInfo characteristic = parseCharacteristic(tmp);
                        characteristicArrayList.add(characteristic);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                response.setCharacteristics(characteristicArrayList);
            }
        }

        // Set on every path, so a reply without data still carries code and message.
        super.response = response;

    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> headers = new HashMap<>();
        // The token is read fresh each time headers are built.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/rent_home_page/queryVehicleBrand";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // No parameters are needed, so an empty JSON body is sent.
        return new JSONObject();
    }

}
