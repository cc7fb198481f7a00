/*
 * Fetches popular vehicle types with an empty body, and this class adds no getHeaders override of
 * its own. Each entry of popularVehicleTypeList is mapped to a ContractDetail inside a RecordList.
 * parseResponse reads resultCode and message first, then the list if data holds a non-empty array.
 * Entries keep the server's order because nothing here sorts them.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.lease.model.ContractDetail;
import com.telvalin.lease.telvalin.lease.api.response.RecordList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PopularVehicleTypesRequest extends BaseRequest<RecordList> {
    public PopularVehicleTypesRequest(Listener<RecordList> listener) {
        super(listener);
    }

    /**
     * Each key goes to a ContractDetail setter whose name differs from it, e.g. ranking to
     * setContractId, vehicleTypeName to setVehicleName, and year as a string to setPlateNo. Ints
     * default to 0 and strings to "".
     */
    private ContractDetail parseVehicleType(JSONObject obj) {
        ContractDetail detail = new ContractDetail();
        detail.setContractId(getInt(obj, "ranking", 0));
        detail.setContractNo(getString(obj, "seriesImage", ""));
        detail.setStatus(getInt(obj, "star", 0));
        detail.setPayStatus(getInt(obj, "vehicleBrandId", 0));
        detail.setStartDate(getString(obj, "vehicleBrandName", ""));
        detail.setMonths(getInt(obj, "vehicleSeriesId", 0));
        detail.setEndDate(getString(obj, "vehicleSeriesName", ""));
        detail.setMonthlyRent(getInt(obj, "vehicleTypeId", 0));
        detail.setVehicleName(getString(obj, "vehicleTypeName", ""));
        detail.setPlateNo(getString(obj, "year", ""));
        return detail;
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        RecordList data = new RecordList();
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            JSONArray array = getJsonArray(detail, "popularVehicleTypeList", (JSONArray)null);
            // A non-object element is logged and skipped, so records can be shorter than the
            // array. An empty or missing array leaves setRecords uncalled.
            if (array != null && array.length() > 0) {
                ArrayList<ContractDetail> details = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject item = array.getJSONObject(i);
                        details.add(parseVehicleType(item));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                data.setRecords(details);
            }
        }
        response = data;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseHomePage/queryPopularVehicleTypes";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // No parameters are sent, so the body is an empty JSON object.
        return new JSONObject();
    }
}
