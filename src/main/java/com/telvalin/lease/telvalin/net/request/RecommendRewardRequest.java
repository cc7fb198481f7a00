/*
 * Fetches the user's recommendation reward amount with no request parameters and returns it in an
 * AmountResponse. The stored token is sent as Authorization.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.AmountResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RecommendRewardRequest extends BaseRequest<AmountResponse> {

    public RecommendRewardRequest(Listener<AmountResponse> listener) {
        // No arguments besides the listener; the request body is always empty.
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        AmountResponse response = new AmountResponse();

        response.setCode(getInt(responseObj, "resultCode", -1));

        response.setMessage(getString(responseObj, "message", ""));

        JSONObject data = getJsonObject(responseObj, "data", null);
        if (data != null) {
            // The amount comes from drawAmount and is 0 when that key is missing. Without data it
            // is never set.
            response.setAmount(getDouble(data, "drawAmount", 0));
        }

        super.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read at call time.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftRecommend/queryRecommendRewardAmountMoney";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // A fresh empty JSON object is sent as the body.
        return new JSONObject();
    }
}
