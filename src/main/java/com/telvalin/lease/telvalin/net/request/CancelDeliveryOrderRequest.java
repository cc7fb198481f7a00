/*
 * Cancels the current delivery order and reads one integer back into a CountResponse. It sends a
 * status code chosen by the caller together with the order id saved in AppPreferences.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.CountResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelDeliveryOrderRequest extends BaseRequest<CountResponse> {

    /**
     * Supplied by the caller; this class does not check its value.
     */
    private int orderStatus;

    public CancelDeliveryOrderRequest(int orderStatus, Listener<CountResponse> callback) {
        super(callback);

        this.orderStatus = orderStatus;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        CountResponse body = new CountResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));

        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            // The reply's isDefault value goes into the count slot, with 0 passed as the default;
            // a reply without data leaves count unset.
            body.setCount(getInt(data, "isDefault", 0));
        }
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
        return super.getUrl() + "/cancelDeliveryOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderStatus", orderStatus);
        // Read when buildParams runs, not at construction, so the order id must be saved to
        // AppPreferences before the request is sent.
        params.put("orderId", AppPreferences.getInstance().getOrderId());
        return params;
    }
}
