/*
 * Sends the car id, driver name, id number, phone, plan type and begin and end times as a JSON
 * body with the stored token as Authorization. The reply's contractId goes into
 * PageCountResponse's count field, so callers read the new contract id through getCount. The time
 * strings are passed through unchanged; no format is checked here.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.PageCountResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Places a rental order for a car with the chosen plan, dates and driver; the reply carries the
 * new contract id.
 */
public class PlaceOrderRequest extends BaseRequest<PageCountResponse> {

    /**
     * Each field is set once in the constructor and copied into the body by buildParams.
     */
    private int carId;
    private String name;
    private String identityNumber;
    private String phoneNumber;
    private int setMealType;
    private String beginTime;
    private String endTime;

    public PlaceOrderRequest(int carId, String name, String identityNumber, String phoneNumber, int setMealType,
                             String beginTime, String endTime, Listener<PageCountResponse> listener) {
        super(listener);
        this.carId = carId;
        this.name = name;
        this.identityNumber = identityNumber;
        this.phoneNumber = phoneNumber;
        this.setMealType = setMealType;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    protected void parseResponse(JSONObject result) {
        PageCountResponse response = new PageCountResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        JSONObject data = getJsonObject(result, "data", null);
        // A missing data object and a missing contractId both leave the count at 0.
        if (data != null) {
            response.setCount(getInt(data, "contractId", 0));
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
        return super.getUrl() + "/contract/placeOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // org.json drops a key whose value is null, so a null name, number or time is left out of
        // the body rather than sent as null.
        JSONObject params = new JSONObject();
        params.put("carId", carId);
        params.put("name", name);
        params.put("identityNumber", identityNumber);
        params.put("phoneNumber", phoneNumber);
        params.put("setMealType", setMealType);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        return params;
    }
}
