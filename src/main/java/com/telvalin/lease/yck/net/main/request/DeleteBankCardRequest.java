/*
 * Request that deletes a bank card. Its URL is the base URL plus /user/deleteBankCard, and the
 * stored token goes in the Authorization header. The JSON reply is mapped by Gson onto
 * DeleteBankCardResponse and kept in the inherited response field.
 */
package com.telvalin.lease.yck.net.main.request;

import com.google.gson.Gson;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.yck.net.main.model.DeleteBankCardResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteBankCardRequest extends BaseRequest<DeleteBankCardResponse> {
    public DeleteBankCardRequest(Listener<DeleteBankCardResponse> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // The whole JSON object is reserialized to a string, and Gson fills DeleteBankCardResponse
        // from it.
        this.response = new Gson().fromJson(response.toString(), DeleteBankCardResponse.class);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call, holding only Authorization; the token is sent with no scheme
        // prefix added.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user/deleteBankCard";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        return params;
    }
}
