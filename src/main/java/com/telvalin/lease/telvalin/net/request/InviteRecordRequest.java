/*
 * Fetches the current user's invitation history with an empty body and splits it into two lists on
 * an InviteRecordResponse. inviteRecordsList and inviteSuccessList are both parsed by the same
 * parseInviteRecord, giving entries with phone number, invite time and status text. Each list is
 * set only when its array is present and non-empty. An element that is not an object is printed
 * and skipped, so a list can be shorter than its array.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.InviteRecordInfo;
import com.telvalin.lease.telvalin.net.response.InviteRecordResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 邀请好友记录请求类
 */
public class InviteRecordRequest extends BaseRequest<InviteRecordResponse> {


    public InviteRecordRequest(Listener<InviteRecordResponse> listener) {
        super(listener);
    }

    /**
     * Missing keys become empty strings, so a record is returned for any object, even an empty
     * one.
     */
    private InviteRecordInfo parseInviteRecord(JSONObject jsonObj) {
        InviteRecordInfo record = new InviteRecordInfo();
        record.setPhoneNumber(getString(jsonObj, "phoneNumber", ""));
        record.setInviteTime(getString(jsonObj, "inviteTime", ""));
        record.setStatusTips(getString(jsonObj, "statusTips", ""));
        return record;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        InviteRecordResponse resResponse = new InviteRecordResponse();
        resResponse.setCode(getInt(response, "resultCode", -1));
        resResponse.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", (JSONObject) null);
        if (null != data) {
            JSONArray records = getJsonArray(data, "inviteRecordsList", (JSONArray) null);
            // A missing or empty array leaves the record list unset rather than empty.
            if (null != records && records.length() > 0) {
                ArrayList<InviteRecordInfo> infos = new ArrayList<>();
                for (int i = 0; i < records.length(); i++) {
                    try {
                        // A bad element is skipped, and the loop moves on to the next index.
                        InviteRecordInfo info = parseInviteRecord(records.getJSONObject(i));
                        infos.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                resResponse.setInviteRecords(infos);
            }

            // Entries from inviteSuccessList are stored with setPendingInviteRecords, so the
            // bean's pending list holds what the server sends under the success key.
            JSONArray pendings = getJsonArray(data, "inviteSuccessList", (JSONArray) null);
            if (null != pendings && pendings.length() > 0) {
                ArrayList<InviteRecordInfo> infos = new ArrayList<>();
                for (int i = 0; i < pendings.length(); i++) {
                    try {
                        InviteRecordInfo info = parseInviteRecord(pendings.getJSONObject(i));
                        infos.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                resResponse.setPendingInviteRecords(infos);
            }
        }
        this.response = resResponse;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", AppPreferences.getInstance().getToken());
        return headerMap;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftRecommend/queryInviteRecord";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // No parameters are sent; only the Authorization header goes with the request.
        return new JSONObject();
    }
}
