/*
 * Asks the rental service for the transaction price of a vehicle type, given a base price and a
 * number of days, and returns that price as a string in a StringValueResponse. buildParams sends
 * the three inputs, getHeaders attaches the stored token, and parseResponse pulls data.price out
 * of the reply.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.StringValueResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QueryTransactionPriceRequest extends BaseRequest<StringValueResponse> {

    private int vehicleTypeId;
    /**
     * Sent as a JSON string, so the caller controls its formatting; the reply's price also comes
     * back as a string.
     */
    private String price;
    private int days;

    public QueryTransactionPriceRequest(int vehicleTypeId, String price, int days, Listener<StringValueResponse> callback) {
        super(callback);

        this.vehicleTypeId = vehicleTypeId;
        this.price = price;
        this.days = days;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        StringValueResponse body = new StringValueResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));

        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            // Without a data object no value is set at all; with one, the price key is read with
            // an empty-string default.
            body.setValue(getString(data, "price", ""));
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
        return super.getUrl() + "/rent/vehicle/queryTransactionPrice";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("vehicleTypeId", vehicleTypeId);
        params.put("price", price);
        params.put("days", days);
        return params;
    }
}
