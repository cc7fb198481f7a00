/*
 * Asks contract/getPaymentStatus about one payment, identified by contract id, pay category, term
 * serial number and order id. The reply is reduced to a result code and a message in a
 * GetPaymentStatusResponse. No data block is read, so a caller learns the outcome from resultCode
 * and message alone.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.GetPaymentStatusResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PaymentStatusRequest extends BaseRequest<GetPaymentStatusResponse> {

    private int contractId;
    private int payCategory;
    private int termSerialNumber;
    private int orderId;

    /**
     * The four ints are stored as given and sent unchanged. None of them is checked, so a 0 or -1
     * from the caller reaches the server as it is.
     */
    public PaymentStatusRequest(int contractId, int payCategory, int termSerialNumber, int orderId, Listener<GetPaymentStatusResponse> listener) {
        super(listener);
        this.contractId = contractId;
        this.payCategory = payCategory;
        this.termSerialNumber = termSerialNumber;
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        GetPaymentStatusResponse response = new GetPaymentStatusResponse();

        // resultCode falls back to -1 when the reply lacks it.
        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        this.response = response;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/getPaymentStatus";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        params.put("payCategory", payCategory);

        params.put("termSerialNumber", termSerialNumber);

        params.put("orderId", orderId);

        return params;
    }
}
