/*
 * Fetches the parking lots around a point within a fixed radius and returns them as a Category of
 * PriceInfo2 items. The request carries the stored token as its Authorization header. Items are
 * parsed only when the status is "0". For any other status the category holds just the status as
 * its name and no item list is set.
 */
package com.telvalin.lease.api;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Category;
import com.telvalin.lease.model.PriceInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyParkingRequest extends BaseRequest<Category>{

    private final double lng;
    private final double lat;
    /**
     * 100 * 1000 = 100000 is always sent as the distance; there is no per-instance radius.
     */
    private final int maxDistance = 100 * 1000;

    public NearbyParkingRequest(double lat, double lng, Listener<Category> listener) {
        super(listener);
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * PriceInfo2 fields are reused for parking data as follows: address to name, distance to
     * unitPrice, id to quantity, lat to total, lng to discount, name to unit, radius to rank. Code
     * that reads these items must follow the same mapping.
     */
    private PriceInfo2 parseParkingInfo(JSONObject node) {
        PriceInfo2 parking = new PriceInfo2();
        parking.setName(getString(node, "address", ""));
        parking.setUnitPrice(getDouble(node, "distance", 0));
        parking.setQuantity(getInt(node, "id", -1));
        parking.setTotal(getDouble(node, "lat", -1));
        parking.setDiscount(getDouble(node, "lng", -1));
        parking.setUnit(getString(node, "name", ""));
        parking.setRank(getInt(node, "radius", -1));

        return parking;
    }

    @Override
    protected void parseResponse(JSONObject object) {
        Category category = new Category();

        String status = getString(object, "status", "");
        category.setName(status);
        if (status.equals("0")) {
            // The null default lets a missing array fall through to an empty list instead of
            // throwing.
            JSONArray array = getJsonArray(object, "parkingList", null);
            ArrayList<PriceInfo2> parkingList = new ArrayList<>();

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // The try sits inside the loop, so a malformed entry is skipped and later
                    // entries are still parsed.
                    try {
                        PriceInfo2 parking = parseParkingInfo(array.getJSONObject(i));
                        parkingList.add(parking);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            // On success the item list is always set, and it is empty when the array is missing or
            // empty.
            category.setItems(parkingList);
        }
        response = category;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/nearbyParking";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("distance", maxDistance);
        return params;
    }
}
