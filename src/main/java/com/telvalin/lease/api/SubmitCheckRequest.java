/*
 * Submits a user's driving license and id card values, along with a phone number, to submitCheck
 * under the stored token. The reply is reduced to one int. It is read from resultCode rather than
 * the status key the other requests use, and stored as the CountInfo count, with -1 when absent.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.CountInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SubmitCheckRequest  extends BaseRequest<CountInfo> {
    private String allDrivingLicense;
    private String mainIdCardLicense;
    private String viceIdCardLicense;
    private String groupDrivingLicense;
    private String phoneNum;

    public SubmitCheckRequest(String allDrivingLicense, String mainIdCardLicense, String viceIdCardLicense, String groupDrivingLicense, String phoneNum, Listener<CountInfo> listener) {
        super(listener);
        this.allDrivingLicense = allDrivingLicense;
        this.mainIdCardLicense = mainIdCardLicense;
        this.viceIdCardLicense = viceIdCardLicense;
        this.groupDrivingLicense = groupDrivingLicense;
        this.phoneNum = phoneNum;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        CountInfo info = new CountInfo();
        // Named status locally, but read from resultCode as an int rather than a string.
        int status = getInt(data, "resultCode", -1);
        info.setCount(status);
        response = info;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/submitCheck";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("allDrivingLicense", allDrivingLicense);
        data.put("mainIdCardLicense", mainIdCardLicense);
        data.put("viceIdCardLicense", viceIdCardLicense);
        data.put("phoneNum", phoneNum);
        return data;
    }
}
