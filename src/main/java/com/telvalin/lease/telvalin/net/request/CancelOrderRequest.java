/*
 * Posts an order cancellation carrying the order id and an option id, with the stored token as the
 * Authorization header. Only the result code and message are read back into a ReportResponse, and
 * no data block is parsed.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.ReportResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约订单取消
 */
public class CancelOrderRequest extends BaseRequest<ReportResponse>{
    private int orderId;
    /**
     * Sent alongside orderId under the key optionId; the class forwards it unchanged and does no
     * range check.
     */
    private int  optionId;
    public CancelOrderRequest(int orderId,int optionId, Listener<ReportResponse> lis) {
        super(lis);
        this.orderId = orderId;
        this.optionId = optionId;
    }
    @Override
    protected void parseResponse(JSONObject result) {
        ReportResponse response = new ReportResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read each time the headers are built, so a token saved after construction
        // is still the one sent.
        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/cancelOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId",orderId);
        params.put("optionId",optionId);
        return params;
    }
}
