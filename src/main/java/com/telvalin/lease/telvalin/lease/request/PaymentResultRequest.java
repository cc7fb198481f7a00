/*
 * Queries the outcome of a lease payment using the pay type given here and the trade number saved
 * by LeasePaymentDataRequest. It returns a Quota whose limit holds leaseContractId from data.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.api.response.Quota;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PaymentResultRequest extends BaseRequest<Quota> {
    private int payType;

    public PaymentResultRequest(int payType, Listener<Quota> listener) {
        super(listener);
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        Quota data = new Quota();
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            // Only leaseContractId is read from data, stored via setLimit with 0 as default.
            data.setLimit(getInt(detail, "leaseContractId", 0));
        }
        response = data;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/queryLeaseContractPaymentResult";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("payType", payType);
        // The trade number is read when the body is built, not at construction, so it is the
        // latest value stored by a payment-data parse.
        obj.put("outTradeNo", AppPreferences.getInstance().getLeaseOutTradeNo());
        return obj;
    }
}
