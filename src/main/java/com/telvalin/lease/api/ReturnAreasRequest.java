/*
 * Fetches the areas where a car may be returned and builds a Catalog of ServiceArea items. The
 * request sends an empty body and adds no Authorization header. Each area gets its id, name,
 * price, centre point and two point lists: "coordinates" becomes the boundary and
 * "parkingCoordinates" the exclusion list. Points and areas that fail to parse are skipped one by
 * one, so one bad entry does not drop the rest.
 */
package com.telvalin.lease.api;

import com.amap.api.maps.model.LatLng;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Catalog;
import com.telvalin.lease.model.ServiceArea;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReturnAreasRequest extends BaseRequest<Catalog>{

    public ReturnAreasRequest(Listener<Catalog> listener) {
        super(listener);
    }

    private ServiceArea parseReturnArea(JSONObject node) {
        ServiceArea serviceArea = new ServiceArea();

        // A missing id gives -1 and a missing price gives -1. The price is stored through
        // setRadius.
        serviceArea.setAreaId(getInt(node, "areaId", -1));

        serviceArea.setName(getString(node, "areaName", ""));

        serviceArea.setRadius(getFloat(node, "price", -1));

        // centerLat goes to setLat and centerLng goes to setLng.
        serviceArea.setLng(getDouble(node, "centerLng", 0));

        serviceArea.setLat(getDouble(node, "centerLat", 0));

        // The boundary is built from "coordinates". A missing or empty array leaves an empty list
        // rather than null.
        JSONArray coordinates = getJsonArray(node, "coordinates", null);
        List<LatLng> boundary = new ArrayList<>();
        if (coordinates != null && coordinates.length() > 0) {
            for (int i = 0; i < coordinates.length(); i++) {
                try {
                    JSONObject jsonArea = coordinates.getJSONObject(i);
                    // LatLng takes latitude first, and a point without "lat" or "lng" falls back
                    // to 0 for that value.
                    LatLng latLng = new LatLng(getDouble(jsonArea, "lat", 0), getDouble(jsonArea, "lng", 0));
                    boundary.add(latLng);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        serviceArea.setBoundary(boundary);

        // The variable is reused for the second array, whose points fill the exclusion list the
        // same way.
        coordinates = getJsonArray(node, "parkingCoordinates", null);
        List<LatLng> exclusion = new ArrayList<>();
        if (coordinates != null && coordinates.length() > 0) {
            for (int i = 0; i < coordinates.length(); i++) {
                try {
                    JSONObject jsonArea = coordinates.getJSONObject(i);
                    LatLng latLng = new LatLng(getDouble(jsonArea, "lat", 0), getDouble(jsonArea, "lng", 0));
                    exclusion.add(latLng);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        serviceArea.setExclusion(exclusion);

        return serviceArea;
    }

    @Override
    protected void parseResponse(JSONObject object) {
        Catalog catalog = new Catalog();
        String status = getString(object, "status", "");
        catalog.setName(status);
        // The list is created before the status check, so the items are set even on failure, as an
        // empty list.
        ArrayList<ServiceArea> areaList = new ArrayList<>();
        if (status.equals("0")) {
            JSONArray jsonArray = getJsonArray(object, "returnAreas", null);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object entry is skipped and the loop goes on with the next area.
                    try {
                        ServiceArea serviceArea = parseReturnArea(jsonArray.getJSONObject(i));
                        areaList.add(serviceArea);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
        catalog.setItems(areaList);
        response = catalog;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/queryReturnAreas";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        return params;
    }
}
