/*
 * Fetches the user's check record by sending an empty JSON body with the stored token to
 * getMyCheckRecord; the request carries no parameters besides the Authorization header. The status
 * goes into the Banner2 title. A Message2 is built and set as the content only when the status is
 * "0" and a data object is present. On any other outcome the content stays unset.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Banner2;
import com.telvalin.lease.model.Message2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GetMyCheckRecordRequest  extends BaseRequest<Banner2> {

    public GetMyCheckRecordRequest(Listener<Banner2> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject data) {
        Banner2 banner = new Banner2();
        String result = getString(data, "status", "");
        banner.setTitle(result);

        if (result.equals("0")) {
            JSONObject payment = getJsonObject(data, "data", (JSONObject) null);
            if (payment != null) {
                Message2 payload = new Message2();
                // Message2 fields hold the record fields: type holds checkId, status checkStatus,
                // name the phone number and time the submit time. Each falls back to -1 or an
                // empty string when missing.
                int checkId = getInt(payment, "checkId", -1);
                payload.setType(checkId);
                int checkStatus = getInt(payment, "checkStatus", -1);
                payload.setStatus(checkStatus);
                String phoneNumber=getString(payment, "phoneNumber", "");
                payload.setName(phoneNumber);
                long submitTime=getLong(payment, "submitTime", -1);
                payload.setTime(submitTime);
                // The four license values are stored in title, content, remark and extra
                // respectively.
                String allDrivingLicense = getString(payment, "allDrivingLicense", "");
                payload.setTitle(allDrivingLicense);
                String mainIdCardLicense = getString(payment, "mainIdCardLicense", "");
                payload.setContent(mainIdCardLicense);
                String viceIdCardLicense = getString(payment, "viceIdCardLicense", "");
                payload.setRemark(viceIdCardLicense);
                String groupDrivingLicense = getString(payment, "groupDrivingLicense", "");
                payload.setExtra(groupDrivingLicense);
                banner.setContent(payload);
            }
        }
        response = banner;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getMyCheckRecord";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // Returns an empty object because this endpoint takes no parameters.
        return new JSONObject();
    }
}
