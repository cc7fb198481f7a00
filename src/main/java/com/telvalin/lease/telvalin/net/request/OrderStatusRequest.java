/*
 * Asks for the status of one lift order and returns it in a StatusTextResponse. The order id goes
 * in the body and the stored token in the Authorization header. parseResponse copies the code, the
 * message, the status and finishedMessage.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.StatusTextResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusRequest extends BaseRequest<StatusTextResponse> {

    /**
     * Filled from the constructor's id argument and sent as "orderId".
     */
    private int orderId;

    public OrderStatusRequest(int id, Listener<StatusTextResponse> listener) {
        super(listener);
        orderId = id;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        StatusTextResponse response = new StatusTextResponse();

        response.setCode(getInt(responseObj, "resultCode", -1));

        response.setMessage(getString(responseObj, "message", ""));

        JSONObject data = getJsonObject(responseObj, "data", null);
        if (data != null) {
            // status falls back to 0 when missing. The text comes from finishedMessage, not from
            // message.
            response.setStatus(getInt(data, "status", 0));

            response.setText(getString(data, "finishedMessage", ""));
        }


        // Set on every path, so a reply without data still gives code and message.
        super.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read each time headers are built.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/queryOrderStatus";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("orderId", orderId);
        return object;
    }
}
