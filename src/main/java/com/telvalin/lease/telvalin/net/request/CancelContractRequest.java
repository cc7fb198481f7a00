/*
 * Cancels a rental contract by id and reports the server's result code and message as a
 * SaveResponse. The body comes from buildParams and the token header from getHeaders, and
 * parseResponse replaces the inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.SaveResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelContractRequest extends BaseRequest<SaveResponse> {

    private int contractId;

    public CancelContractRequest(int contractId, Listener<SaveResponse> callback) {
        super(callback);

        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        SaveResponse body = new SaveResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));
        // The response object is assigned only after its fields are set, so the inherited field
        // never holds a half-filled body.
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
        return super.getUrl() + "/contract/cancelContract";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("contractId", contractId);
        return params;
    }
}
