/*
 * Requests platform intervention on a contract's bill by sending the contract id to
 * rent/bill/platformIntervention. Only the reply's result code and message are kept, in a
 * PlatformInterventionResponse.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.PlatformInterventionResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformInterventionRequest extends BaseRequest<PlatformInterventionResponse> {

    private int contractId;

    public PlatformInterventionRequest(int contractId, Listener<PlatformInterventionResponse> listener) {
        super(listener);
        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        PlatformInterventionResponse response = new PlatformInterventionResponse();

        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        // The response field is assigned last, after both values are filled, so this method never
        // stores a half-built object there.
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
        // This path sits under rent/bill, beside the agree and reject requests, while most other
        // requests here use contract/.
        return super.getUrl() + "/rent/bill/platformIntervention";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        return params;
    }
}
