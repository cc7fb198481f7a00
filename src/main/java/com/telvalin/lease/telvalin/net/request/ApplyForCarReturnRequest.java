/*
 * Applies to return the car for a rental contract, chosen by its id, and reports back only a code
 * and message as a CancelResponse. The token header is read from AppPreferences on each getHeaders
 * call, so a token saved after construction is still the one sent.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.CancelResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyForCarReturnRequest extends BaseRequest<CancelResponse> {

    private int contractId;

    public ApplyForCarReturnRequest(int contractId, Listener<CancelResponse> callback) {
        super(callback);

        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        CancelResponse body = new CancelResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));
        // Any data in the reply is not read.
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
        return super.getUrl() + "/contract/applicationForCarReturn";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // Sent as a JSON number; this id alone picks the contract whose car is to be returned.
        params.put("contractId", contractId);
        return params;
    }

}
