/*
 * Sends a new bank card number and bank name to the user bank-card endpoint, with the stored token
 * in the Authorization header, and turns the reply into a StatusResult holding only the result
 * code and message.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.StatusResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AddBankCardRequest extends BaseRequest<StatusResult> {
    private String bankCard;
    private String bankName;

    public AddBankCardRequest(String bankCard, String bankName, Listener<StatusResult> listener) {
        super(listener);
        this.bankCard = bankCard;
        this.bankName = bankName;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        StatusResult result = new StatusResult();
        // The reply carries no data payload, so the result code and message are all that is kept;
        // -1 is passed as the default code.
        result.setCode(getInt(jo, "resultCode", -1));
        result.setMessage(getString(jo, "message", ""));
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> btoken = new HashMap<>();
        // The token is read from AppPreferences each time headers are built, so a token changed
        // after construction is still picked up.
        btoken.put("Authorization", AppPreferences.getInstance().getToken());
        return btoken;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user/addBankCardInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // Both values go into the JSON body as given, with no check here for empty or null
        // strings.
        params.put("bankCard", bankCard);
        params.put("bankName", bankName);
        return params;
    }
}
