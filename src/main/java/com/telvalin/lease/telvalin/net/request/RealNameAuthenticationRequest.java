/*
 * Submits the user's real-name verification, built entirely from values saved earlier in
 * AppPreferences: full name, ID number, sex, the front, back and hand-held ID photos, and the
 * driving license photo. The reply is read into a UserInfoResponse holding a fresh
 * TelvaLinUserInfo with name, phone, avatar and authentication status. The constructor takes only
 * the listener, so those preference keys must be filled before the request is sent.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.response.UserInfoResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameAuthenticationRequest extends BaseRequest<UserInfoResponse> {

    public RealNameAuthenticationRequest(Listener<UserInfoResponse> callback) {
        super(callback);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        UserInfoResponse body = new UserInfoResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));

        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            TelvaLinUserInfo userInfo = new TelvaLinUserInfo();
            userInfo.setUserName(getString(data, "userName", ""));
            userInfo.setPhoneNumber(getString(data, "phoneNumber", ""));
            userInfo.setHeadPortrait(getString(data, "headPortrait", ""));
            // authenticationStatus is read with 0 passed as the default; the whole user info
            // object is attached only when data is present.
            userInfo.setAuthenticationStatus(getInt(data, "authenticationStatus", 0));

            body.setUserInfo(userInfo);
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
        return super.getUrl() + "/user_info/realNameAuthentication";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // Each value is read from preferences at the moment buildParams runs, so changes made
        // after construction but before sending are included.
        JSONObject params = new JSONObject();
        params.put("userName", AppPreferences.getInstance().getUserStringValue("certification_verification_id_card_full_name"));
        params.put("identityCard", AppPreferences.getInstance().getUserStringValue("certification_verification_id_card_identity_number"));

        // Sex is stored and sent as an integer, while the other fields are strings.
        int sex = AppPreferences.getInstance().getUserIntValue("certification_verification_id_card_sex");
        params.put("sex", sex);

        params.put("identityMainCardPhoto", AppPreferences.getInstance().getUserStringValue("certification_verification_identity_main_card_photo"));
        params.put("identityViceCardPhoto", AppPreferences.getInstance().getUserStringValue("certification_verification_identity_vice_card_photo"));
        // The hand-held photo goes out under handHeldIdCard, a key that does not follow the
        // Photo-suffixed naming of its neighbours.
        params.put("handHeldIdCard", AppPreferences.getInstance().getUserStringValue("certification_verification_identity_hand_card_photo"));
        params.put("driverLicensePhoto", AppPreferences.getInstance().getUserStringValue("certification_verification_driving_license_photo"));
        return params;
    }

}
