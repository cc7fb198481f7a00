/*
 * Posts a leaseContractId to the cancelContract endpoint with the stored token as the
 * Authorization header, and turns the reply into an ApiResult holding only the result code and
 * message.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.api.response.ApiResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CancelContractRequest extends BaseRequest<ApiResult> {

    private int leaseContractId;

    public CancelContractRequest(int leaseContractId, Listener<ApiResult> listener) {
        super(listener);
        this.leaseContractId = leaseContractId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        ApiResult apiResult = new ApiResult();
        // Any data in the reply is ignored, and -1 is passed as the default code.
        apiResult.setCode(getInt(response, "resultCode", -1));
        apiResult.setMessage(getString(response, "message", ""));
        this.response = apiResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read each time headers are built, so a token saved after construction is
        // still sent.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/cancelContract";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("leaseContractId", leaseContractId);
        return params;
    }
}
