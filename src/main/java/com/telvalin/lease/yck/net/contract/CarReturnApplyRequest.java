/*
 * Submits a car-return application for one contract. The time, address and coordinates given to
 * the constructor are stored and copied unchanged into the JSON body by buildParams, then sent to
 * contract/applicationForCarReturn. The reply is reduced to a result code and a message in an
 * ApplicationForCarReturnNewResponse, and no data block is read.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.ApplicationForCarReturnNewResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CarReturnApplyRequest extends BaseRequest<ApplicationForCarReturnNewResponse> {

    private int contractId;
    private String returningTime;
    private String returningAddress;
    private double returnAddressLng;
    private double returnAddressLat;

    /**
     * Coordinates are passed as longitude and then latitude. returningTime and returningAddress
     * are kept as the given strings, with no format or null check here.
     */
    public CarReturnApplyRequest(int contractId, String returningTime, String returningAddress, double returnAddressLng, double returnAddressLat, Listener<ApplicationForCarReturnNewResponse> listener) {
        super(listener);
        this.contractId = contractId;
        this.returnAddressLat = returnAddressLat;
        this.returningTime = returningTime;
        this.returningAddress = returningAddress;
        this.returnAddressLng = returnAddressLng;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        ApplicationForCarReturnNewResponse response = new ApplicationForCarReturnNewResponse();

        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        this.response = response;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/applicationForCarReturn";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        params.put("returningTime", returningTime);

        params.put("returningAddress", returningAddress);

        // Longitude and latitude go out as JSON numbers under separate keys, in the same
        // lng-then-lat order the constructor takes them.
        params.put("returnAddressLng", returnAddressLng);

        params.put("returnAddressLat", returnAddressLat);

        return params;
    }
}
