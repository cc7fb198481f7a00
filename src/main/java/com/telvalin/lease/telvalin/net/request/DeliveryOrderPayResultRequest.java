/*
 * Queries the outcome of a delivery order payment and keeps only the reply's code and message. Its
 * body takes the trade number that DeliveryOrderPayInfoRequest saved in AppPreferences, so it must
 * be built after that request has parsed.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.SimpleResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeliveryOrderPayResultRequest extends BaseRequest<SimpleResult> {

    private int payType;

    public DeliveryOrderPayResultRequest(int payType, Listener<SimpleResult> listener) {
        super(listener);
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        SimpleResult r = new SimpleResult();
        r.setResultCode(getInt(response, "resultCode", -1));
        r.setMessage(getString(response, "message", ""));
        // Any data in the reply is ignored. Only the code, which is -1 when missing, and the
        // message are kept.
        this.response = r;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getDeliveryOrderPayResult";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // The trade number is read when the body is built, not at construction, so the latest
        // saved number is sent.
        params.put("outTradeNo", AppPreferences.getInstance().getOutTradeNo());
        params.put("payType", payType);
        return params;
    }
}
