/*
 * Fetches the caller's recently used departure and destination addresses and returns them as two
 * PointInfo lists in a PointListResult. Only orderType comes from the constructor. buildParams
 * reads the city code from AppPreferences when the body is built, so it reflects whatever city is
 * stored at that moment. Both arrays go through parsePointInfo: departures land in points and
 * destinations land in returnPoints.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.PointInfo;
import com.telvalin.lease.telvalin.net.response.PointListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecentAddressesRequest extends BaseRequest<PointListResult> {
    private int orderType;

    public RecentAddressesRequest(int orderType, Listener<PointListResult> listener) {
        super(listener);
        this.orderType = orderType;
    }

    /**
     * The JSON key type becomes the point type and city becomes the city name. String fields fall
     * back to empty and numeric fields fall back to 0.
     */
    private PointInfo parsePointInfo(JSONObject json) {
        PointInfo info = new PointInfo();
        info.setAddress(getString(json, "address", ""));
        info.setLatitude(getDouble(json, "latitude", 0));
        info.setLongitude(getDouble(json, "longitude", 0));
        info.setPointType(getInt(json, "type", 0));
        info.setAlias(getString(json, "alias", ""));
        info.setCityName(getString(json, "city", ""));
        info.setCityCode(getString(json, "cityCode", ""));
        return info;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        PointListResult result = new PointListResult();
        result.setCode(getInt(json, "resultCode", -1));
        result.setMessage(getString(json, "message", ""));

        JSONObject data = getJsonObject(json, "data", null);
        if (data != null) {
            JSONArray departures = getJsonArray(data, "departureList", null);
            // When departureList is missing or has no entries, the points stay unset rather than
            // being set to an empty list.
            if (departures != null && departures.length() > 0) {
                ArrayList<PointInfo> points = new ArrayList<>();
                for (int i = 0; i < departures.length(); i++) {
                    try {
                        PointInfo info = parsePointInfo(departures.getJSONObject(i));
                        points.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                result.setPoints(points);
            }

            JSONArray destinations = getJsonArray(data, "destinationList", null);
            if (destinations != null && destinations.length() > 0) {
                ArrayList<PointInfo> points = new ArrayList<>();
                for (int i = 0; i < destinations.length(); i++) {
                    try {
                        PointInfo info = parsePointInfo(destinations.getJSONObject(i));
                        points.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // Destinations are stored as the return points, kept apart from the departure
                // points.
                result.setReturnPoints(points);
            }
        }

        response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftHomePage/getRecentAddresses";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderType", orderType);
        // The city code comes from preferences rather than from a constructor argument.
        params.put("cityCode", AppPreferences.getInstance().getCityAdCode());
        return params;
    }
}
