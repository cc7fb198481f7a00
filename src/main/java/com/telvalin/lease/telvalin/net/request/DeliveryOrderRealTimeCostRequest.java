/*
 * Requests the running cost of the current delivery order and returns the cost string, with code
 * and message, as the detail of a TextPairResult. The order is identified by the orderId stored in
 * AppPreferences, not by a constructor argument.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.TextPairResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeliveryOrderRealTimeCostRequest extends BaseRequest<TextPairResult> {

    public DeliveryOrderRealTimeCostRequest(Listener<TextPairResult> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        TextPairResult result = new TextPairResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", (JSONObject) null);
        if (null != data) {
            // cost stays text and becomes an empty string when missing; when data itself is
            // absent, no detail is set at all.
            result.setDetail(getString(data, "cost", ""));
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", AppPreferences.getInstance().getToken());
        return headerMap;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/queryDeliveryOrderRealTimeCost";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject json = new JSONObject();
        // The order id is read from AppPreferences when the body is built, so an order must
        // already be stored there or a stale one is queried.
        json.put("orderId", AppPreferences.getInstance().getOrderId());
        return json;
    }
}
