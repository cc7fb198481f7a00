/*
 * Submits a rating for a lift order: an evaluation type, a numeric score and a caller-built JSON
 * array of evaluation items. buildParams nests that array directly in the body, getHeaders adds
 * the stored token, and parseResponse keeps only the code and message in a SubmitResponse.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.SubmitResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveLiftOrderEvaluateRequest extends BaseRequest<SubmitResponse> {

    private int orderId;
    private int evaluateType;
    private double score;
    /**
     * Built by the caller; the shape of its elements is not checked here, and it is sent as it
     * stands.
     */
    private JSONArray evaluateList;

    public SaveLiftOrderEvaluateRequest(int orderId, int evaluateType, double score, JSONArray evaluateList, Listener<SubmitResponse> callback) {
        super(callback);

        this.orderId = orderId;
        this.evaluateType = evaluateType;
        this.score = score;
        this.evaluateList = evaluateList;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        SubmitResponse body = new SubmitResponse();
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
        return super.getUrl() + "/liftOrder/saveLiftOrderEvaluate";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("evaluateType", evaluateType);
        // A NaN or infinite score makes JSONObject.put throw, and buildParams passes that on
        // through its throws clause.
        params.put("score", score);
        params.put("evaluateList", evaluateList);
        return params;
    }
}
