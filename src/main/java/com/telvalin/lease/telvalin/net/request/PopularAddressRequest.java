/*
 * Loads popular pickup and drop-off places for a city and order type and packages them in a
 * PopularResult. buildParams sends the orderType and cityCode given to the constructor, and
 * getHeaders adds the stored token. When data is present, parseResponse builds one PopularInfo. It
 * turns destinationList and departureList each into a HotPlaceInfo list through parseHotPlaceInfo,
 * and it copies vehicleOwnerCount alongside them. A reply without data yields a result with only
 * the code and message.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.HotPlaceInfo;
import com.telvalin.lease.telvalin.net.bean.PopularInfo;
import com.telvalin.lease.telvalin.net.response.PopularResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopularAddressRequest extends BaseRequest<PopularResult> {
    private int orderType;
    private String cityCode;

    public PopularAddressRequest(int orderType, String cityCode, Listener<PopularResult> listener) {
        super(listener);
        this.orderType = orderType;
        this.cityCode = cityCode;
    }

    /**
     * The address and alias fall back to empty strings and both coordinates fall back to 0. A
     * place sent without a position therefore reads as latitude 0, longitude 0.
     */
    private HotPlaceInfo parseHotPlaceInfo(JSONObject json) {
        HotPlaceInfo info = new HotPlaceInfo();
        info.setAddress(getString(json, "address", ""));
        info.setAlias(getString(json, "alias", ""));
        info.setLatitude(getDouble(json, "latitude", 0));
        info.setLongitude(getDouble(json, "longitude", 0));
        return info;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        PopularResult result = new PopularResult();
        result.setCode(getInt(json, "resultCode", -1));
        result.setMessage(getString(json, "message", ""));

        JSONObject data = getJsonObject(json, "data", null);
        if (data != null) {
            PopularInfo popular = new PopularInfo();

            JSONArray destinations = getJsonArray(data, "destinationList", null);
            // A null or zero-length array leaves the destination list unset on PopularInfo instead
            // of setting an empty list.
            if (destinations != null && destinations.length() > 0) {
                ArrayList<HotPlaceInfo> items = new ArrayList<>();
                for (int i = 0; i < destinations.length(); i++) {
                    try {
                        HotPlaceInfo info = parseHotPlaceInfo(destinations.getJSONObject(i));
                        items.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                popular.setDestinationList(items);
            }

            JSONArray departures = getJsonArray(data, "departureList", null);
            if (departures != null && departures.length() > 0) {
                ArrayList<HotPlaceInfo> items = new ArrayList<>();
                for (int i = 0; i < departures.length(); i++) {
                    try {
                        HotPlaceInfo info = parseHotPlaceInfo(departures.getJSONObject(i));
                        items.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // The departure list is stored through setPlaceOfDepartureList, separately from
                // the destinations.
                popular.setPlaceOfDepartureList(items);
            }

            // This is read whether or not either list was present, and it is 0 when the key is
            // missing.
            popular.setVehicleOwnerCount(getInt(data, "vehicleOwnerCount", 0));

            result.setPopular(popular);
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
        return super.getUrl() + "/liftHomePage/getPopularAddress";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderType", orderType);
        // cityCode is put exactly as given. With org.json, a null value removes the key, so a null
        // city code leaves cityCode out of the body.
        params.put("cityCode", cityCode);
        return params;
    }
}
