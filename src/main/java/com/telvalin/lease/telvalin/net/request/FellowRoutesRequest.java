/*
 * Fetches fellow route trips for an order from the lift-route endpoint and returns them as a
 * RouteTripListResult. The JSON body holds the order id and order type given to the constructor,
 * plus the current city code read from AppPreferences. Each object in data.fellowRoutes is mapped
 * to a RouteTripInfo by parseRouteTrip, and the token is sent as the Authorization header.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.RouteTripInfo;
import com.telvalin.lease.telvalin.net.response.RouteTripListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FellowRoutesRequest extends BaseRequest<RouteTripListResult> {
    private int orderId;
    private int orderType;

    public FellowRoutesRequest(int orderId, int orderType, Listener<RouteTripListResult> listener) {
        super(listener);
        this.orderId = orderId;
        this.orderType = orderType;
    }

    /**
     * Maps one route object field by field, so a missing field becomes 0, 0.0 or an empty string.
     * Callers therefore cannot tell an absent value from a real zero.
     */
    private RouteTripInfo parseRouteTrip(JSONObject jo) {
        RouteTripInfo trip = new RouteTripInfo();
        trip.setVossUserId(getInt(jo, "vossUserId", 0));
        trip.setHeadPortrait(getString(jo, "headPortrait", ""));
        trip.setSurname(getString(jo, "surname", ""));
        trip.setLiftScore(getDouble(jo, "liftScore", 0.0));
        // The JSON key is "routesId" although the setter is setRouteId; a change to either name
        // must keep this mapping.
        trip.setRouteId(getInt(jo, "routesId", 0));
        trip.setDepartureTime(getString(jo, "departureTime", ""));
        trip.setDepartureAddress(getString(jo, "departureAddress", ""));
        trip.setDepartureCity(getString(jo, "departureCity", ""));
        trip.setDepartureAlias(getString(jo, "departureAlias", ""));
        trip.setDepartureDistance(getInt(jo, "departureDistance", 0));
        trip.setDestinationAddress(getString(jo, "destinationAddress", ""));
        trip.setDestinationCity(getString(jo, "destinationCity", ""));
        trip.setDestinationAlias(getString(jo, "destinationAlias", ""));
        trip.setDestinationDistance(getInt(jo, "destinationDistance", 0));
        // isInvitation and invitationId are read as plain ints with a default of 0.
        trip.setIsInvitation(getInt(jo, "isInvitation", 0));
        trip.setInvitationId(getInt(jo, "invitationId", 0));
        trip.setPercentage(getString(jo, "percentage", ""));
        // tipFee and liftScore are read as doubles, while percentage stays a string as sent.
        trip.setTipFee(getDouble(jo, "tipFee", 0.0));
        return trip;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        RouteTripListResult result = new RouteTripListResult();
        result.setCode(getInt(jo, "resultCode", -1));
        result.setMessage(getString(jo, "message", ""));
        // Without a data object, only the code and message are set.
        JSONObject data = getJsonObject(jo, "data", (JSONObject) null);
        if (data != null) {
            JSONArray array = getJsonArray(data, "fellowRoutes", (JSONArray) null);
            // Route trips are set only when the array has entries, so an empty or missing
            // fellowRoutes leaves them unset rather than an empty list.
            if (array != null && array.length() > 0) {
                ArrayList<RouteTripInfo> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject rJo = array.getJSONObject(i);
                        list.add(parseRouteTrip(rJo));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                result.setRouteTrips(list);
            }
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> btoken = new HashMap<>();
        btoken.put("Authorization", AppPreferences.getInstance().getToken());
        return btoken;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftRoute/getFellowRoutes";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("orderType", orderType);
        // The city code is read when the body is built, not at construction, so it reflects the
        // city stored at send time.
        params.put("cityCode", AppPreferences.getInstance().getCityAdCode());
        return params;
    }
}
