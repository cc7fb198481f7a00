/*
 * Fetches the user's fund records for one date and turns the reply into a CapitalRecordResponse.
 * buildParams sends the date, getHeaders adds the stored token as Authorization, and getUrl
 * appends the query path to the base URL. parseResponse copies the result code and message, then
 * maps each entry of data.fundRecordList through parseCapitalRecord. It stores the finished object
 * in the inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.CapitalRecordInfo;
import com.telvalin.lease.telvalin.net.response.CapitalRecordResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FundRecordRequest extends BaseRequest<CapitalRecordResponse> {
    /**
     * Sent unchanged as the "date" parameter; no format check is made here.
     */
    private String date;

    public FundRecordRequest(String date, Listener<CapitalRecordResponse> listener) {
        super(listener);
        this.date = date;
    }

    /**
     * Maps one list entry field by field. A missing key takes the fallback passed as the third
     * argument, so an entry with no "state" gets type 1, and a missing amount or balance becomes
     * 0.
     */
    private CapitalRecordInfo parseCapitalRecord(JSONObject object) {
        CapitalRecordInfo info = new CapitalRecordInfo();

        info.setCapitalRecordType(getInt(object, "state", 1));

        info.setCapitalRecordNumber(getString(object, "outTradeNo", ""));

        info.setCapitalRecordTitle(getString(object, "explain", ""));

        info.setCapitalRecordFee(getDouble(object, "amount", 0));

        info.setCurrentBalance(getDouble(object, "balance", 0));

        info.setCapitalRecordTime(getString(object, "time", ""));

        return info;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        CapitalRecordResponse response = new CapitalRecordResponse();

        // A reply with no resultCode is given -1 here.
        response.setCode(getInt(responseObj, "resultCode", -1));

        response.setMessage(getString(responseObj, "message", ""));

        JSONObject data = getJsonObject(responseObj, "data", null);
        if (data != null) {
            JSONArray jsonArray = getJsonArray(data, "fundRecordList", null);
            // A missing or empty list leaves setCapitalRecords uncalled, so the response keeps
            // whatever list it starts with instead of getting a new empty one.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<CapitalRecordInfo> capitalRecords = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that is not an object is logged and skipped, and the loop goes on.
                    // Three entries where the second is malformed give a list of two records.
                    try {
                        JSONObject tmp = jsonArray.getJSONObject(i);
                        CapitalRecordInfo record = parseCapitalRecord(tmp);
                        capitalRecords.add(record);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                response.setCapitalRecords(capitalRecords);
            }
        }

        // Assigned on every path, even when data is absent, so each reply yields a response that
        // holds at least the code and message.
        super.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read from AppPreferences each time headers are built, so a token saved
        // after this request was created is still used.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user_info/queryUserFundRecord";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("date", date);
        return object;
    }
}
