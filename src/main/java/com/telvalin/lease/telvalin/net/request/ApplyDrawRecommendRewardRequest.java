/*
 * Submits a request to withdraw the user's recommendation reward and returns only the result code
 * and message. The endpoint takes no parameters, so which user is meant comes from the
 * Authorization token that getHeaders reads from AppPreferences.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyDrawRecommendRewardRequest extends BaseRequest<UpdateResponse> {

    public ApplyDrawRecommendRewardRequest(Listener<UpdateResponse> callback) {
        super(callback);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        UpdateResponse body = new UpdateResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));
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
        return super.getUrl() + "/liftRecommend/applyDrawRecommendReward";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // An empty object is returned rather than null, because the call carries no fields of its
        // own.
        return new JSONObject();
    }
}
