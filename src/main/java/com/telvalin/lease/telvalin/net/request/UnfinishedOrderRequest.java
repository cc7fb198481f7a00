/*
 * Asks the server for an unfinished lift order by id and maps the "data" object into a
 * TripOrderInfo inside a TripOrderResult. The constructor stores orderId and buildParams sends it
 * as "orderId". getHeaders attaches the saved token as Authorization. parseResponse copies
 * resultCode and message before reading the order fields.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.TripOrderInfo;
import com.telvalin.lease.telvalin.net.response.TripOrderResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 订单信息接口
 */

public class UnfinishedOrderRequest extends BaseRequest<TripOrderResult> {
    private int orderId;

    public UnfinishedOrderRequest(int orderId, Listener<TripOrderResult> listener) {
        super(listener);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        TripOrderResult orderResult = new TripOrderResult();
        orderResult.setCode(getInt(jsonObject, "resultCode", -1));
        orderResult.setMessage(getString(jsonObject, "message", ""));
        JSONObject data = getJsonObject(jsonObject, "data", null);
        if (data != null) {
            TripOrderInfo orderInfo = new TripOrderInfo();
            orderInfo.setOrderId(getInt(data, "orderId", 0));
            orderInfo.setDepartureTime(getString(data, "departureTime", ""));
            orderInfo.setDepartureAddress(getString(data, "departureAddress", ""));
            // Latitude is read before longitude here, the reverse of DriverTripRequest. Both
            // requests use the same fixed fallback pair, so a missing coordinate maps to the same
            // point in either one.
            orderInfo.setDepartureLat(getDouble(data, "departureLat", 39.907728));
            orderInfo.setDepartureLng(getDouble(data, "departureLng", 116.397968));
            orderInfo.setDepartureAlias(getString(data, "departureAlias", ""));
            orderInfo.setDepartureCity(getString(data, "departureCity", ""));
            // The departure city code comes from the "departureCityId" key and is read as a
            // string.
            orderInfo.setDepartureCityCode(getString(data, "departureCityId", ""));
            orderInfo.setDestinationAddress(getString(data, "destinationAddress", ""));
            orderInfo.setDestinationLat(getDouble(data, "destinationLat", 39.907728));
            orderInfo.setDestinationLng(getDouble(data, "destinationLng", 116.397968));
            orderInfo.setDestinationAlias(getString(data, "destinationAlias", ""));
            orderInfo.setDestinationCity(getString(data, "destinationCity", ""));
            // The destination city code is taken from "destinationCityId".
            orderInfo.setDestinationCityCode(getString(data, "destinationCityId", ""));
            // orderType and seatNumber fall back to 1 and amount to 0.0. The message here is the
            // order's own field inside "data", separate from the top-level message set on the
            // result.
            orderInfo.setOrderType(getInt(data, "orderType", 1));
            orderInfo.setSeatNumber(getInt(data, "seatNumber", 1));
            orderInfo.setAmount(getDouble(data, "amount", 0.0));
            orderInfo.setMessage(getString(data, "message", ""));

            orderResult.setTripOrder(orderInfo);
        }

        // Set even when "data" is missing, leaving only the code and message.
        this.response = orderResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/getUnfinishedOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        return jsonObject;
    }
}
