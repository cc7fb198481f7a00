/*
 * Queries the result of a payment and builds a PayResultResponse. The body combines the type given
 * at construction with the outTradeNo held in AppPreferences, and the stored token goes in the
 * Authorization header. parseResponse copies the code and message, and the number and contract id
 * from data into a PayResult.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.PayResult;
import com.telvalin.lease.telvalin.net.response.PayResultResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayStatusRequest extends BaseRequest<PayResultResponse> {

    /**
     * Sent as "type" together with the stored outTradeNo.
     */
    private int type;

    public PayStatusRequest(int type, Listener<PayResultResponse> listener) {
        super(listener);
        this.type = type;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        PayResultResponse response = new PayResultResponse();

        response.setCode(getInt(responseObj,"resultCode",-1));

        response.setMessage(getString(responseObj,"message",""));

        JSONObject data = getJsonObject(responseObj,"data",null);
        if (data != null){
            // Created only when data exists, so a reply without data has no PayResult.
            PayResult result = new PayResult();
            result.setNumber(getInt(data,"number",0));
            result.setContractId(getInt(data,"contractId",0));
            response.setPayResult(result);
        }

        // Assigned even when data was missing.
        super.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String,String> headers = new HashMap<>();
        // The token is fetched at call time.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/queryPayStatus";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("type",type);
        // Read when the parameters are built, not at construction, so the outTradeNo most recently
        // stored before sending is the one used.
        object.put("outTradeNo",AppPreferences.getInstance().getOutTradeNo());
        return object;
    }
}
