/*
 * Requests details for one vehicle type identified by brand, series and type ids, sending all
 * three in the body with the stored token in the Authorization header. parseResponse expects a
 * leaseVehicleTypeDto object nested inside data and copies its fields onto a LeasePlan stored in
 * the InfoBean. If either level is missing, this method sets only resultCode and message.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.model.LeasePlan;
import com.telvalin.lease.telvalin.lease.api.response.InfoBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VehicleTypeInfoRequest extends BaseRequest<InfoBean> {
    /**
     * The three ids are fixed at construction and sent as-is by buildParams.
     */
    private int vehicleBrandId;
    private int vehicleSeriesId;
    private int vehicleTypeId;

    public VehicleTypeInfoRequest(int vehicleBrandId, int vehicleSeriesId, int vehicleTypeId, Listener<InfoBean> listener) {
        super(listener);
        this.vehicleBrandId = vehicleBrandId;
        this.vehicleSeriesId = vehicleSeriesId;
        this.vehicleTypeId = vehicleTypeId;
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        InfoBean data = new InfoBean();
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            // The plan is built only when data holds leaseVehicleTypeDto as an object.
            JSONObject dto = getJsonObject(detail, "leaseVehicleTypeDto", (JSONObject) null);
            if (dto != null) {
                LeasePlan plan = new LeasePlan();
                // Keys map to LeasePlan setters with different names: vehicleBrandId goes to
                // setPeriod, vehicleSeriesId to setRentAmount and vehicleTypeId to setDeposit, all
                // as ints. officialPrice is kept as a string in setDetailUrl and year as a string
                // in setTag.
                plan.setPlanName(getString(dto, "bodyType", ""));
                plan.setPlanCode(getString(dto, "engine", ""));
                plan.setCityName(getString(dto, "fuelForm", ""));
                plan.setBrandName(getString(dto, "seriesImage", ""));
                plan.setPeriod(getInt(dto, "vehicleBrandId", 0));
                plan.setNotice(getString(dto, "vehicleBrandName", ""));
                plan.setRentAmount(getInt(dto, "vehicleSeriesId", 0));
                plan.setTitle(getString(dto, "vehicleSeriesName", ""));
                plan.setDeposit(getInt(dto, "vehicleTypeId", 0));
                plan.setImageUrl(getString(dto, "vehicleTypeName", ""));
                plan.setDetailUrl(getString(dto, "officialPrice", ""));
                plan.setTag(getString(dto, "year", ""));
                data.setInfo(plan);
            }
        }
        response = data;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read each time headers are built, so it reflects the value AppPreferences
        // holds at send time.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/queryVehicleTypeInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("vehicleBrandId", vehicleBrandId);
        obj.put("vehicleSeriesId", vehicleSeriesId);
        obj.put("vehicleTypeId", vehicleTypeId);
        return obj;
    }
}
