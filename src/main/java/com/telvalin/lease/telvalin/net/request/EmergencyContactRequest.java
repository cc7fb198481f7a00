/*
 * Fetches the user's emergency contact, sending an empty body with only the Authorization header,
 * and returns the contact's name as detail and phone number as remark of a TextTripleResult.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.TextTripleResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EmergencyContactRequest extends BaseRequest<TextTripleResult> {

    public EmergencyContactRequest(Listener<TextTripleResult> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        TextTripleResult result = new TextTripleResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", (JSONObject) null);
        if (null != data) {
            // Name and phone fill the generic detail and remark slots, with empty strings for
            // missing keys; when data is absent, both stay unset.
            result.setDetail(getString(data, "name", ""));
            result.setRemark(getString(data, "phoneNumber", ""));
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
        return super.getUrl() + "/user_info/queryEmergencyContact";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
