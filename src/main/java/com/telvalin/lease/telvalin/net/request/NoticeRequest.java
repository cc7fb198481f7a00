/*
 * Fetches one notice for a business type from the lift home-page notice endpoint, with the stored
 * token as Authorization, and maps data into a NoticeInfo on a NoticeResult.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.NoticeInfo;
import com.telvalin.lease.telvalin.net.response.NoticeResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NoticeRequest extends BaseRequest<NoticeResult> {
    private String businessType;

    public NoticeRequest(String businessType, Listener<NoticeResult> listener) {
        super(listener);
        this.businessType = businessType;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        NoticeResult result = new NoticeResult();
        result.setCode(getInt(jo, "resultCode", -1));
        result.setMessage(getString(jo, "message", ""));
        JSONObject data = getJsonObject(jo, "data", (JSONObject) null);
        // Without a data object, no notice is set and only the code and message are available.
        if (data != null) {
            NoticeInfo notice = new NoticeInfo();
            // A missing businessType falls back to "01", not to the value that was sent in the
            // request.
            notice.setBusinessType(getString(data, "businessType", "01"));
            notice.setContent(getString(data, "content", ""));
            // type, id and status default to 0 when absent, so a zero id may mean the field was
            // missing.
            notice.setType(getInt(data, "type", 0));
            notice.setId(getInt(data, "id", 0));
            notice.setStatus(getInt(data, "status", 0));
            result.setNotice(notice);
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> btoken = new HashMap<>();
        btoken.put("Authorization", AppPreferences.getInstance().getToken());
        return btoken;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftHomePage/getNotice";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // The business type string is sent as given to the constructor.
        params.put("businessType", businessType);
        return params;
    }
}
