/*
 * Fetches the list of supported bank names from the message service and turns the reply into a
 * StringListResult. parseResponse copies resultCode and message, then reads the "bankName" array
 * under "data" into a string list. getHeaders adds the stored token as the Authorization header,
 * and buildParams sends an empty JSON object.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.StringListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BankCardListRequest extends BaseRequest<StringListResult> {

    public BankCardListRequest(Listener<StringListResult> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        StringListResult listResult = new StringListResult();
        listResult.setCode(getInt(response, "resultCode", -1));
        listResult.setMessage(getString(response, "message", ""));
        JSONObject dataJsonObject = getJsonObject(response, "data", null);
        // Items are set only when "data" holds a non-empty "bankName" array; otherwise the result
        // carries just the code and message.
        if (dataJsonObject != null) {
            JSONArray jsonArray;
            jsonArray = getJsonArray(dataJsonObject, "bankName", null);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<String> items = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        items.add(jsonArray.getString(i));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                listResult.setItems(items);
            }
        }
        this.response = listResult;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        // Built on ApiConfig.getMessageUrl() rather than super.getUrl(), unlike the other requests
        // here.
        return ApiConfig.getMessageUrl() + "/bank_card/getSupportBankCard";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
