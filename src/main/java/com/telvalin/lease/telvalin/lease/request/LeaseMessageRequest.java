/*
 * Fetches a lease contract message with an empty body and an Authorization header. When data is
 * present, it keeps businessType, content and id in a VehicleSummary on a PlateData.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.model.VehicleSummary;
import com.telvalin.lease.telvalin.lease.api.response.PlateData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LeaseMessageRequest extends BaseRequest<PlateData> {
    public LeaseMessageRequest(Listener<PlateData> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        PlateData data = new PlateData();
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            VehicleSummary record = new VehicleSummary();
            // businessType defaults to the string "00" and content to "". The numeric id goes into
            // setTotal with 0 as default, and the record is attached only when data is present.
            record.setBrandName(getString(detail, "businessType", "00"));
            record.setSeriesName(getString(detail, "content", ""));
            record.setTotal(getInt(detail, "id", 0));
            data.setPlate(record);
        }
        response = data;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseHomePage/queryLeaseContractMessage";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // No parameters are sent, so the body is an empty JSON object.
        JSONObject obj = new JSONObject();
        return obj;
    }
}
