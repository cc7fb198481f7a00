package com.telvalin.lease.yck.net.main.request;

import com.a.b.e;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.network.request.BaseRequest;
import com.telvalin.lease.yck.net.main.model.DeleteBankCardResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.c_2;

/**
 * Request to delete a bank card, sent with the stored user token.
 */
public class DeleteBankCardRequest extends BaseRequest<DeleteBankCardResponse> {
    public DeleteBankCardRequest(Listener<DeleteBankCardResponse> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(c_2 response) {
        // Maps the whole JSON body onto DeleteBankCardResponse.
        this.response = new e().a(response.toString(), DeleteBankCardResponse.class);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is sent as-is in the Authorization header with no scheme prefix.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user/deleteBankCard";
    }

    @Override
    protected c_2 buildParams() throws Exception {
        // The body is an empty JSON object; no card identifier is sent here.
        c_2 params = new c_2();

        return params;
    }
}
