/*
 * Loads the configuration of one vehicle type from common/getVehicleTypeConfiguration, sending
 * only vehicleTypeId. From the reply's data object it copies twelve text specs, such as body type,
 * engine and dimensions, plus an int energyType, into a GetRentVehicleConfigResponseNew.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.GetRentVehicleConfigResponseNew;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VehicleConfigRequest extends BaseRequest<GetRentVehicleConfigResponseNew> {

    /**
     * This request is keyed by a vehicle type id rather than by a contract id or month like the
     * other requests here.
     */
    private int vehicleTypeId;

    public VehicleConfigRequest(int vehicleTypeId, Listener<GetRentVehicleConfigResponseNew> listener) {
        super(listener);
        this.vehicleTypeId = vehicleTypeId;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        GetRentVehicleConfigResponseNew response = new GetRentVehicleConfigResponseNew();

        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        JSONObject dataJson = getJsonObject(_tmp, "data", null);
        // Without a data object, no spec is set. Inside data, each missing text spec falls back to
        // an empty string instead.
        if (dataJson != null) {
            response.setBatteryCapacity(getString(dataJson, "batteryCapacity", ""));

            response.setBodyType(getString(dataJson, "bodyType", ""));

            response.setEnduranceMileage(getString(dataJson, "enduranceMileage", ""));

            response.setEngine(getString(dataJson, "engine", ""));

            response.setFuelLabeling(getString(dataJson, "fuelLabeling", ""));

            // high, wide and length all stay strings, so units and number formats are whatever the
            // server sends.
            response.setHigh(getString(dataJson, "high", ""));

            response.setLength(getString(dataJson, "length", ""));

            response.setLevel(getString(dataJson, "level", ""));

            response.setSeatNumber(getString(dataJson, "seatNumber", ""));

            response.setWheelbase(getString(dataJson, "wheelbase", ""));

            response.setWide(getString(dataJson, "wide", ""));

            // energyType is the only spec read as an int, with -1 as its fallback; oilConsumption
            // after it is read as text again.
            response.setEnergyType(getInt(dataJson, "energyType", -1));

            response.setOilConsumption(getString(dataJson, "oilConsumption", ""));
        }

        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/common/getVehicleTypeConfiguration";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("vehicleTypeId", vehicleTypeId);

        return params;
    }
}
