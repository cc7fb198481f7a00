/*
 * Has the same shape as BillAgreeRequest but posts to rent/bill/reject. The contract id is the
 * only parameter, and the reply is reduced to a result code and a message in a BillRejectResponse.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.BillRejectResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BillRejectRequest extends BaseRequest<BillRejectResponse> {

    private int contractId;

    public BillRejectRequest(int contractId, Listener<BillRejectResponse> listener) {
        super(listener);
        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        BillRejectResponse response = new BillRejectResponse();

        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        this.response = response;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        // The token is read from AppPreferences each time getHeaders is called, so the header
        // carries the token current at that moment, not the one from when the request was built.
        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/rent/bill/reject";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        return params;
    }
}
