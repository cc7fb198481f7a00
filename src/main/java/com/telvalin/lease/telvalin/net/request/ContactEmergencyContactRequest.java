/*
 * Asks the server to contact the emergency contact linked to one order, sending only the order id
 * with the stored token. The reply is reduced to its result code and message.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.FeedbackResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系紧急联系人
 */

public class ContactEmergencyContactRequest extends BaseRequest<FeedbackResponse>{
    //订单id
    private int orderId;
    public ContactEmergencyContactRequest(int orderId, Listener<FeedbackResponse> lis) {
        super(lis);
        this.orderId = orderId;
    }
    @Override
    protected void parseResponse(JSONObject result) {
        FeedbackResponse response = new FeedbackResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // A new map is built on each call, so the header carries the current stored token, not one
        // captured when the request was made.
        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }



    @Override
    public String getUrl() {
        return super.getUrl() + "/user_info/contactEmergencyContact";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // Being a primitive, orderId is always present in the body, and callers cannot leave it
        // out.
        params.put("orderId",orderId);
        return params;
    }
}
