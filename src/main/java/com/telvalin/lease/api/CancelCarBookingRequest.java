/*
 * Cancels a car booking by order id through cancelCarBooking, authorised with the stored token.
 * The reply fields are mapped onto an Attachment: the status string as name, the numeric cancel
 * status as size and a survey page URL as url. Each has a fallback (-1, -1 or an empty string) for
 * when the server omits it.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Attachment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CancelCarBookingRequest extends BaseRequest<Attachment> {
    private String orderId;

    public CancelCarBookingRequest(String orderId, Listener<Attachment> listener) {
        super(listener);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        Attachment city = new Attachment();
        String status = getString(data, "status", "-1");
        int cancelStatus = getInt(data, "cancelStatus", -1);
        city.setName(status);
        // Callers read the numeric cancel status back through the size field, kept apart from the
        // string status in name.
        city.setSize(cancelStatus);
        String surveyPageUrl = getString(data, "surveyPageUrl", "");
        city.setUrl(surveyPageUrl);
        response = city;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/cancelCarBooking";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        return params;
    }
}
