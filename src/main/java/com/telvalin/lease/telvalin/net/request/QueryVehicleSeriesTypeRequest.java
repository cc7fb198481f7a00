/*
 * Loads the vehicle series and their vehicle types for one category id and returns them as a
 * two-level list for a pop-up picker. parseResponse walks data.vehicleSeriesTypeInfoDtoList and
 * turns each series entry into a VehicleBrand through parseVehicleSeriesInfo. That method in turn
 * turns each entry of the series' vehicleTypeDtoList into a VehicleSeries through
 * parseVehicleTypeInfo. The resulting list is stored in a PopItemListResponse.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.PopItemListResponse;
import com.telvalin.lease.telvalin.popwindow.VehicleBrand;
import com.telvalin.lease.telvalin.popwindow.VehicleSeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryVehicleSeriesTypeRequest extends BaseRequest<PopItemListResponse> {

    private int typeId;

    public QueryVehicleSeriesTypeRequest(int typeId, Listener<PopItemListResponse> callback) {
        super(callback);
        this.typeId = typeId;
    }

    /**
     * Builds one picker entry from a series row: its id, image and name, plus a child list of
     * vehicle types. A missing or empty type array leaves the children unset rather than setting
     * them to an empty list.
     */
    private VehicleBrand parseVehicleSeriesInfo(JSONObject row) {
        int i;
        VehicleBrand info = new VehicleBrand();
        info.setId(getInt(row, "seriesId", 0));
        info.setImageUrl(getString(row, "seriesImage", ""));
        info.setName(getString(row, "seriesName", ""));

        JSONArray array = getJsonArray(row, "vehicleTypeDtoList", null);
        if (array != null && array.length() > 0) {
            ArrayList<VehicleSeries> list = new ArrayList<>();
            // An element that is not a JSON object throws JSONException, which is printed and
            // skipped, so the child list can be shorter than the array; 3 entries with one bad one
            // give 2.
            for (i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    list.add(parseVehicleTypeInfo(object));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            info.setSeries(list);
        }
        return info;
    }

    private VehicleSeries parseVehicleTypeInfo(JSONObject row) {
        VehicleSeries info = new VehicleSeries();
        info.setId(getInt(row, "vehicleTypeId", 0));
        info.setName(getString(row, "vehicleTypeName", ""));
        return info;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        PopItemListResponse body = new PopItemListResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));

        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            int i;
            JSONArray array = getJsonArray(data, "vehicleSeriesTypeInfoDtoList", null);
            // An absent or empty series array means setPopItems is not called for this reply.
            if (array != null && array.length() > 0) {
                ArrayList<VehicleBrand> list = new ArrayList<>();
                for (i = 0; i < array.length(); i++) {
                    try {
                        JSONObject object = array.getJSONObject(i);
                        list.add(parseVehicleSeriesInfo(object));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                body.setPopItems(list);
            }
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
        return super.getUrl() + "/rent_home_page/queryVehicleSeriesType";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // The category id goes out under the key id.
        params.put("id", typeId);
        return params;
    }

}
