/*
 * Registers or logs in with a phone number and verification code, and also sends the push
 * registration id from AppSettings. On success parseResponse both returns and saves the session.
 * The user id goes to the status slot and to AppPreferences, and the token goes to the text slot
 * and to AppPreferences, where the other requests read it for their Authorization header.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.AppSettings;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.StatusTextUpdateResponse;

import org.json.JSONObject;

/**
 * This class does not override getHeaders, so it adds no Authorization header itself; the token is
 * what this call produces.
 */
public class RegisterOrLoginRequest extends BaseRequest<StatusTextUpdateResponse> {

    private String phoneNum;
    private String verificationCode;

    public RegisterOrLoginRequest(String phoneNum, String verificationCode, Listener<StatusTextUpdateResponse> callback) {
        super(callback);

        this.phoneNum = phoneNum;
        this.verificationCode = verificationCode;
    }

    @Override
    protected void parseResponse(JSONObject result) {
        StatusTextUpdateResponse response2 = new StatusTextUpdateResponse();
        response2.setCode(getInt(result, "resultCode", -1));
        response2.setMessage(getString(result, "message", ""));

        JSONObject data = getJsonObject(result, "data", null);
        if (data != null) {
            int userId = getInt(data, "userId", 0);
            // A user id of 0 or below, or a missing one, skips all saving, so a failed login
            // leaves the earlier id and token in place.
            if (userId > 0) {
                response2.setStatus(userId);
                AppPreferences.getInstance().setUserId(userId);

                String token = getString(data, "token", "");
                response2.setText(token);
                AppPreferences.getInstance().setToken(token);
            }
        }
        response = response2;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/registerOrLogin";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("phoneNum", phoneNum);
        data.put("verificationCode", verificationCode);
        AppSettings preferences = AppSettings.getInstance();
        data.put("pushRegistrationId", preferences.getRegistrationId());
        return data;
    }

}
