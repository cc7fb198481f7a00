/*
 * Books a delivery order for a set appointment time between two points, with a car grade and a fee
 * estimated beforehand, and returns the new order id and a countdown. The constructor only stores
 * values; buildParams copies them into the JSON body, getHeaders adds the stored token, and
 * parseResponse fills a TimestampResponse for the listener.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.TimestampResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BookDeliveryOrderRequest extends BaseRequest<TimestampResponse> {

    /**
     * Passed through unchanged as a string; its format is whatever the caller supplies.
     */
    private String appointmentTime;
    private double departureLng;
    private double departureLat;
    private String departureAddress;
    private double destinationLng;
    private double destinationLat;
    private String destinationAddress;
    private int carGradeId;
    private double estimateFee;

    public BookDeliveryOrderRequest(String appointmentTime
            , double departureLng, double departureLat, String departureAddress
            , double destinationLng, double destinationLat, String destinationAddress
            , int carGradeId, double estimateFee, Listener<TimestampResponse> callback) {
        super(callback);

        this.appointmentTime = appointmentTime;
        this.departureLng = departureLng;
        this.departureLat = departureLat;
        this.departureAddress = departureAddress;
        this.destinationLng = destinationLng;
        this.destinationLat = destinationLat;
        this.destinationAddress = destinationAddress;
        this.carGradeId = carGradeId;
        this.estimateFee = estimateFee;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        TimestampResponse body = new TimestampResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));

        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            // The new order id is kept in the count slot and the countdown in the timestamp slot,
            // with -1 and 0 passed as defaults; without a data object neither is set.
            body.setCount(getInt(data, "orderId", -1));
            body.setTimestamp(getLong(data, "countdown", 0L));
        }
        this.response = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/bookDeliveryOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("appointmentTime", appointmentTime);
        // Coordinates are put as doubles; org.json rejects NaN or infinite values with a
        // JSONException, which buildParams lets propagate through its throws clause.
        params.put("departureLng", departureLng);
        params.put("departureLat", departureLat);
        params.put("departureAddress", departureAddress);
        params.put("destinationLng", destinationLng);
        params.put("destinationLat", destinationLat);
        params.put("destinationAddress", destinationAddress);
        params.put("carGradeId", carGradeId);
        // The estimate is sent as a plain double, so a value such as 35.5 goes out as 35.5 with no
        // rounding applied here.
        params.put("estimateFee", estimateFee);
        return params;
    }
}
