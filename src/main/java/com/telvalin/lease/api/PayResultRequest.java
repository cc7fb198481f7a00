/*
 * Asks the server for the outcome of a payment and reduces the reply to its status string, stored
 * as the name of a Tag. The request sends the order and trade identifiers from the constructor,
 * with the stored token as the Authorization header.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Tag;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayResultRequest extends BaseRequest<Tag>{

    private String orderId;
    private int orderType;
    private String outTradeNo;
    private int payType;

    /**
     * The parameters come in this order: orderId, orderType, outTradeNo, payType.
     */
    public PayResultRequest(String orderId, int orderType, String outTradeNo, int payType, Listener<Tag> listener) {
        super(listener);
        this.orderId = orderId;
        this.orderType = orderType;
        this.payType = payType;
        this.outTradeNo = outTradeNo;
    }

    @Override
    protected void parseResponse(JSONObject object) {
        Tag tag = new Tag();
        // No other field of the reply is read; callers decide success from the name alone.
        tag.setName(getString(object, "status", ""));
        response = tag;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/payResult";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // All four values are sent, but JSONObject.put drops a key whose value is null, so a null
        // orderId or outTradeNo is left out of the body.
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("payType", payType);
        params.put("orderType", orderType);
        params.put("outTradeNo", outTradeNo);
        return params;
    }
}
