/*
 * Adds a tip to an existing lift order and reads back the new tip and total amount. buildParams
 * sends the order id and tip, and getHeaders attaches the stored login token. parseResponse fills
 * an AmountPairResponse that the base class hands to the listener.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.AmountPairResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppendTipFeeRequest extends BaseRequest<AmountPairResponse> {

    private int orderId;
    /**
     * Kept as a string, so it is put into the body as a JSON string, not as a number.
     */
    private String tipFee;

    public AppendTipFeeRequest(int orderId, String tipFee, Listener<AmountPairResponse> callback) {
        super(callback);

        this.orderId = orderId;
        this.tipFee = tipFee;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        AmountPairResponse body = new AmountPairResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));

        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            // The reply's tipFee goes to the amount slot and the reply's amount goes to the
            // balance slot; without a data object both stay unset.
            body.setAmount(getDouble(data, "tipFee", 0D));
            body.setBalance(getDouble(data, "amount", 0D));
        }
        this.response = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/appendTipFee";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("tipFee", tipFee);
        return params;
    }
}
