/*
 * Loads one lift route by its id and maps the "data" object into a DriverTripInfo held by a
 * DriverTripResult. The constructor stores routeId and buildParams sends it as "routeId".
 * getHeaders attaches the saved token as Authorization. parseResponse copies resultCode and
 * message before filling the trip fields.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.DriverTripInfo;
import com.telvalin.lease.telvalin.net.response.DriverTripResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DriverTripRequest extends BaseRequest<DriverTripResult> {
    /**
     * Route id given at construction and sent unchanged as the only body field.
     */
    private int routeId;

    public DriverTripRequest(int routeId, Listener<DriverTripResult> listener) {
        super(listener);
        this.routeId = routeId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        DriverTripResult tripResult = new DriverTripResult();

        tripResult.setCode(getInt(response, "resultCode", -1));
        tripResult.setMessage(getString(response, "message", ""));
        JSONObject tmpJsonObject = getJsonObject(response, "data", null);
        // When "data" is absent, the result keeps only the code and message, and no trip is set on
        // it.
        if (tmpJsonObject != null) {
            DriverTripInfo info = new DriverTripInfo();

            info.setRouteId(getInt(tmpJsonObject, "routeId", 0));
            info.setDepartureTime(getString(tmpJsonObject, "departureTime", ""));
            info.setDepartureAddress(getString(tmpJsonObject, "departureAddress", ""));
            // Both endpoints pass the same fixed longitude/latitude pair as the fallback, so a
            // trip with missing coordinates still gets that pair and not zero.
            info.setDepartureLng(getDouble(tmpJsonObject, "departureLng", 116.397968));
            info.setDepartureLat(getDouble(tmpJsonObject, "departureLat", 39.907728));
            info.setDepartureAlias(getString(tmpJsonObject, "departureAlias", ""));
            info.setDepartureCity(getString(tmpJsonObject, "departureCity", ""));
            info.setDestinationAddress(getString(tmpJsonObject, "destinationAddress", ""));
            info.setDestinationLng(getDouble(tmpJsonObject, "destinationLng", 116.397968));
            info.setDestinationLat(getDouble(tmpJsonObject, "destinationLat", 39.907728));
            info.setDestinationAlias(getString(tmpJsonObject, "destinationAlias", ""));
            // The destination city is taken from "destinationCity".
            info.setDestinationCity(getString(tmpJsonObject, "destinationCity", ""));
            info.setOrderId(getInt(tmpJsonObject, "orderId", 0));
            info.setVossUserId(getInt(tmpJsonObject, "vossUserId", 0));
            info.setHeadPortrait(getString(tmpJsonObject, "headPortrait", ""));
            info.setSurname(getString(tmpJsonObject, "surname", ""));
            info.setImUsername(getString(tmpJsonObject, "imUsername", ""));
            info.setDrivingClass(getString(tmpJsonObject, "drivingClass", ""));
            info.setIsInvitation(getInt(tmpJsonObject, "isInvitation", 0));
            info.setLiftScore(getDouble(tmpJsonObject, "liftScore", 0));
            info.setPlateNo(getString(tmpJsonObject, "plateNo", ""));
            info.setVehicleInfo(getString(tmpJsonObject, "vehicleInfo", ""));
            // orderType falls back to 1, not 0 like the other ints here, so a missing type reads
            // as type 1.
            info.setOrderType(getInt(tmpJsonObject, "orderType", 1));

            tripResult.setDriverTrip(info);
        }

        // response is set on every path, including when "data" is missing.
        this.response = tripResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read from AppPreferences each time getHeaders runs, not at construction, so
        // a token saved after the request was built is still picked up.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        // Appends the route path to the base URL returned by BaseRequest.
        return super.getUrl() + "/liftRoute/getRoute";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("routeId", routeId);
        return jsonObject;
    }
}
