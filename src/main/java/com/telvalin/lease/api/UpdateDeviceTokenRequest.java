/*
 * Registers a device token for a phone number by posting both to updateDeviceToken. It does not
 * override getHeaders, so it adds no Authorization header of its own, unlike the other requests.
 * The reply's status, defaulting to "-1", becomes the Draft title and its message the body.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Draft;

import org.json.JSONObject;

public class UpdateDeviceTokenRequest extends BaseRequest<Draft> {
    private String deviceToken;
    private String phoneNumber;

    public UpdateDeviceTokenRequest(String deviceToken, String phoneNumber, Listener<Draft> listener) {
        super(listener);
        this.deviceToken = deviceToken;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        Draft brand = new Draft();
        String status = getString(data, "status", "-1");
        brand.setTitle(status);
        String message = getString(data, "message", "");
        brand.setBody(message);
        response = brand;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/updateDeviceToken";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("deviceToken", deviceToken);
        params.put("phoneNumber", phoneNumber);
        return params;
    }
}
