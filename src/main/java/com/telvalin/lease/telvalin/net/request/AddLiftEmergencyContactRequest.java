/*
 * Sends a new lift emergency contact's name and phone number to the user-info endpoint and turns
 * the reply into a VerifyResponse that carries only a result code and message. The base request
 * class drives the calls: buildParams supplies the JSON body, getUrl and getHeaders address and
 * authorize it, and parseResponse stores the result in the inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.VerifyResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddLiftEmergencyContactRequest extends BaseRequest<VerifyResponse> {

    private String name;
    private String phoneNum;

    public AddLiftEmergencyContactRequest(String name, String phoneNum, Listener<VerifyResponse> callback) {
        super(callback);
        this.name = name;
        this.phoneNum = phoneNum;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // Only resultCode and message are read, with -1 and an empty string passed as defaults;
        // any data block in the reply is ignored.
        VerifyResponse body = new VerifyResponse();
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
        return super.getUrl() + "/user_info/addLiftEmergencyContact";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("phoneNum", phoneNum);
        return params;
    }
}
