/*
 * Asks the server to withdraw a given amount from the user's account balance, authorized by the
 * stored token, and reduces the reply to a code and message in a DeleteResponse.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.DeleteResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyDrawAccountBalanceRequest extends BaseRequest<DeleteResponse> {

    private double drawAmount;

    public ApplyDrawAccountBalanceRequest(double drawAmount, Listener<DeleteResponse> callback) {
        super(callback);

        this.drawAmount = drawAmount;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        DeleteResponse body = new DeleteResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));

        // No data field is read, so the caller can judge success only from the code.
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
        return super.getUrl() + "/user_info/applyDrawAccountBalance";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // BigDecimal.valueOf goes through Double.toString, so 12.5 is sent as 12.5 and 0.1 as 0.1,
        // not the long binary expansion that new BigDecimal(0.1) would produce.
        params.put("drawAmount", BigDecimal.valueOf(drawAmount));
        return params;
    }
}
