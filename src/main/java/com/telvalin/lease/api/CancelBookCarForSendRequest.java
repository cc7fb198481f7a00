/*
 * Cancels the pending car delivery booked by BookCarForSendRequest. The send order id is not
 * passed in but read from AppPreferences when the body is built, so a prior booking must have
 * stored it; the caller only supplies the send order status. A reply status of "0" clears that
 * stored id. The status, id and cancel reason URL come back in a PhoneInfo.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.PhoneInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CancelBookCarForSendRequest extends BaseRequest<PhoneInfo> {
    private int sendOrderStatus;

    public CancelBookCarForSendRequest(int sendOrderStatus, Listener<PhoneInfo> listener) {
        super(listener);
        this.sendOrderStatus = sendOrderStatus;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        PhoneInfo brand=new PhoneInfo();
        String status = getString(data, "status", "-1");
        brand.setNumber(status);
        String sendOrderId = getString(data, "sendOrderId", "");
        brand.setName(sendOrderId);
        // Only a status of "0" clears the saved id; any other reply, including a missing status
        // that defaults to "-1", keeps it so a retry sends the same id.
        if ("0".equals(status)){
            AppPreferences.getInstance().setSendOrderId("");
        }
        String reasonUrl=getString(data, "cancelReasonUrl", "");
        brand.setType(reasonUrl);
        response = brand;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/cancelBookCarForSend";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // Read at build time rather than in the constructor, so it reflects whatever the last
        // booking or cancel left in AppPreferences.
        params.put("sendOrderId", AppPreferences.getInstance().getSendOrderId());
        params.put("sendOrderStatus", sendOrderStatus);
        return params;
    }
}
