/*
 * Starts a rental of a car for a phone number, both given by the caller, posting them with the
 * stored token to rentCar. The reply's status goes into the Region city field and the returned
 * order id into province, each with an empty string as fallback.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Region;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RentCarRequest extends BaseRequest<Region> {
    private int carId;
    private String phoneNum;

    public RentCarRequest(int carId,String phoneNum, Listener<Region> listener) {
        super(listener);
        this.carId = carId;
        // The phone number comes from the caller here, whereas CarBookingRequest reads it from
        // AppPreferences.
        this.phoneNum =phoneNum;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        Region payload = new Region();
        String status = getString(data, "status", "");
        payload.setCity(status);
        String orderId = getString(data, "orderId", "");
        payload.setProvince(orderId);
        response = payload;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/rentCar";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("phoneNum", phoneNum);
        data.put("carId", carId);
        return data;
    }
}
