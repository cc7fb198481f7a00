/*
 * Creates a lease contract by posting twelve values to the createContract endpoint, with the
 * stored token as the Authorization header. The constructor only copies its arguments. buildParams
 * later writes each one under a key matching its field name, so the body reflects the values given
 * at construction. The reply is parsed into a PageSummary whose fields are reused: the result code
 * goes into total, the message into title, and the new leaseContractId into count.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.api.response.PageSummary;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CreateContractRequest extends BaseRequest<PageSummary> {

    private String cityCode;
    private int cityId;
    private int contractType;
    private int leaseType;
    /**
     * The price bounds are strings, sent unchanged and never compared with each other.
     */
    private String minimumVehiclePrice;
    private String maximumVehiclePrice;
    /**
     * Target and current vehicles each come as a brand, series and type id triple, and buildParams
     * always sends both triples.
     */
    private int targetVehicleBrandId;
    private int targetVehicleSeriesId;
    private int targetVehicleTypeId;
    private int currentVehicleBrandId;
    private int currentVehicleSeriesId;
    private int currentVehicleTypeId;

    public CreateContractRequest(String cityCode, int cityId, int contractType, int leaseType,
                                 String minimumVehiclePrice, String maximumVehiclePrice, int targetVehicleBrandId,
                                 int targetVehicleSeriesId, int targetVehicleTypeId, int currentVehicleBrandId,
                                 int currentVehicleSeriesId, int currentVehicleTypeId, Listener<PageSummary> listener) {
        super(listener);
        this.cityCode = cityCode;
        this.cityId = cityId;
        this.contractType = contractType;
        this.leaseType = leaseType;
        this.minimumVehiclePrice = minimumVehiclePrice;
        this.maximumVehiclePrice = maximumVehiclePrice;
        this.targetVehicleBrandId = targetVehicleBrandId;
        this.targetVehicleSeriesId = targetVehicleSeriesId;
        this.targetVehicleTypeId = targetVehicleTypeId;
        this.currentVehicleBrandId = currentVehicleBrandId;
        this.currentVehicleSeriesId = currentVehicleSeriesId;
        this.currentVehicleTypeId = currentVehicleTypeId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        PageSummary pageSummary = new PageSummary();
        // -1 is passed as the default for resultCode before it is stored in total.
        pageSummary.setTotal(getInt(response, "resultCode", -1));
        pageSummary.setTitle(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            // When data is absent, count is never set, so a caller reading it gets whatever
            // PageSummary holds by default.
            pageSummary.setCount(getInt(data, "leaseContractId", 0));
        }
        this.response = pageSummary;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/createContract";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        params.put("cityId", cityId);
        params.put("contractType", contractType);
        params.put("leaseType", leaseType);
        params.put("minimumVehiclePrice", minimumVehiclePrice);
        params.put("maximumVehiclePrice", maximumVehiclePrice);
        params.put("targetVehicleBrandId", targetVehicleBrandId);
        params.put("targetVehicleSeriesId", targetVehicleSeriesId);
        params.put("targetVehicleTypeId", targetVehicleTypeId);
        params.put("currentVehicleBrandId", currentVehicleBrandId);
        params.put("currentVehicleSeriesId", currentVehicleSeriesId);
        params.put("currentVehicleTypeId", currentVehicleTypeId);
        return params;
    }
}
