/*
 * Fetches the signed-in user's profile and writes it into two places: the shared TelvaLinUserInfo
 * instance and AppPreferences. parseResponse copies resultCode and message, then reads each field
 * from "data" and sets it on the user info. Authentication status, IM name and password, full
 * name, short name and identity number are also saved to preferences. The common route is attached
 * only when it is present. getHeaders sends the saved token and buildParams an empty object.
 */
package com.telvalin.lease.telvalin.net.request;

import android.text.TextUtils;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.CommonRoutesInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.response.UserInfoResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 获取用户信息接口
 */

public class UserInfoRequest extends BaseRequest<UserInfoResult> {

    public UserInfoRequest(Listener<UserInfoResult> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        UserInfoResult result = new UserInfoResult();
        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));
        JSONObject data = getJsonObject(jsonObject, "data", null);
        if (data != null) {
            // This fills the shared TelvaLinUserInfo instance in place, so every holder of that
            // instance sees the new values as soon as parsing runs.
            TelvaLinUserInfo userInfo = TelvaLinUserInfo.getInstance();
            userInfo.setAuthenticationStatus(getInt(data, "authenticationStatus", 0));
            // The status is saved from the getter right after it is set, so preferences hold the
            // same value as the user info.
            AppPreferences.getInstance().setAuthenticationStatus(userInfo.getAuthenticationStatus());
            userInfo.setCustomerServiceId(getString(data, "customerServiceId", ""));
            String imUserName = getString(data, "imUsername", "");
            AppPreferences.getInstance().setImUserName(imUserName);
            userInfo.setImUsername(imUserName);
            String imPassword = getString(data, "imPassword", "");
            // pushAlias is read here but stored only on the user info further down; it is not
            // saved to preferences.
            String pushAlias = getString(data, "pushAlias", "");
            AppPreferences.getInstance().setImPassword(imPassword);
            userInfo.setImPassword(imPassword);
            // headPortrait passes null rather than an empty string as its fallback, unlike the
            // fields around it.
            userInfo.setHeadPortrait(getString(data, "headPortrait", null));
            userInfo.setNickName(getString(data, "nickName", ""));
            userInfo.setPhoneNumber(getString(data, "phoneNumber", ""));
            String userAllName = getString(data, "userName", "");
            userInfo.setPushAlias(pushAlias);
            userInfo.setUserAllName(userAllName);

            // The full name is saved to preferences even when it is empty.
            AppPreferences.getInstance().setUserAllName(userAllName);
            // This is skipped for an empty or null name, so the surname and short name keep
            // whatever the shared instance already held. For example, "ABCD" gives surname "A" and
            // short name "CD". A one-character name "A" gives "A" for both, because Math.max keeps
            // the start index at 0.
            if (!TextUtils.isEmpty(userAllName)) {
                userInfo.setUserSurname(userAllName.substring(0, 1));
                String userName = userAllName.substring(Math.max(0, userAllName.length() - 2), userAllName.length());
                userInfo.setUserName(userName);
                AppPreferences.getInstance().setUserName(userName);
            }

            String identityCard = getString(data, "identityCard", "");
            AppPreferences.getInstance().setUserIdentityNumber(identityCard);
            userInfo.setIdentityNumber(identityCard);
            userInfo.setUserNumber(getString(data, "userNumber", ""));
            JSONObject tmpJSONObject = getJsonObject(data, "liftCommonRoute", null);
            if (tmpJSONObject != null) {
                // Coordinates fall back to 0.0 here, not the fixed pair used by the trip requests.
                // If "liftCommonRoute" is missing, the route already on the shared instance is
                // left as it was.
                CommonRoutesInfo commonRoutesInfo = new CommonRoutesInfo();
                commonRoutesInfo.setDepartureLat(getDouble(tmpJSONObject, "departureLat", 0.0));
                commonRoutesInfo.setDepartureLng(getDouble(tmpJSONObject, "departureLng", 0.0));
                commonRoutesInfo.setDepartureAddress(getString(tmpJSONObject, "departureAddress", ""));
                commonRoutesInfo.setDepartureAlias(getString(tmpJSONObject, "departureAlias", ""));
                commonRoutesInfo.setDepartureCity(getString(tmpJSONObject, "departureCity", ""));
                commonRoutesInfo.setDestinationLat(getDouble(tmpJSONObject, "destinationLat", 0.0));
                commonRoutesInfo.setDestinationLng(getDouble(tmpJSONObject, "destinationLng", 0.0));
                commonRoutesInfo.setDestinationAddress(getString(tmpJSONObject, "destinationAddress", ""));
                commonRoutesInfo.setDestinationAlias(getString(tmpJSONObject, "destinationAlias", ""));
                commonRoutesInfo.setDestinationCity(getString(tmpJSONObject, "destinationCity", ""));

                userInfo.setCommonRoutesInfo(commonRoutesInfo);
            }
            result.setUserInfo(userInfo);
        }

        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user/getUserInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
