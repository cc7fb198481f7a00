/*
 * Asks the server to refund the user's deposit. The body is empty and the request carries only the
 * stored Authorization token. The reply's status, defaulting to "-1", is put in the LoginInfo2
 * account field. The refund result page URL goes in its password field, where callers read it
 * back.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.LoginInfo2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RefundDepositRequest extends BaseRequest<LoginInfo2> {
    public RefundDepositRequest(Listener<LoginInfo2> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject data) {
        LoginInfo2 info = new LoginInfo2();
        String status = getString(data, "status", "-1");
        info.setAccount(status);
        String account = getString(data, "refundResultPageUrl", "");
        info.setPassword(account);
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
        return super.getUrl() + "/refundDeposit";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
