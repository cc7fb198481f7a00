/*
 * Requests a contract's estimated cost from contract/getEstimatedCostInfo, sending only the
 * contract id. Unlike the hand-parsed requests, parseResponse hands the whole reply to Gson, so
 * GetEstimatedCostInfoResponse's field names must match the JSON keys.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.GetEstimatedCostInfoResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EstimatedCostInfoRequest extends BaseRequest<GetEstimatedCostInfoResponse> {

    private int contractId;

    /**
     * The listener comes before contractId here, which is the reverse of the other contract
     * requests.
     */
    public EstimatedCostInfoRequest(Listener<GetEstimatedCostInfoResponse> listener, int contractId) {
        super(listener);
        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The JSONObject is turned back into text and parsed again by Gson, which ignores keys
        // that have no matching field.
        GetEstimatedCostInfoResponse response  = gson.fromJson(_tmp.toString(), GetEstimatedCostInfoResponse.class);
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
        return super.getUrl() + "/contract/getEstimatedCostInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        return params;
    }
}
