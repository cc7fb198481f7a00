/*
 * Sends a contract id to the rent/bill/agree endpoint and turns the reply into a BillAgreeResponse
 * that holds only a result code and a message. The caller supplies the id and a listener.
 * BaseRequest uses getUrl, getHeaders and buildParams to build the call, and parseResponse fills
 * the inherited response field.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.BillAgreeResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BillAgreeRequest extends BaseRequest<BillAgreeResponse> {

    private int contractId;

    public BillAgreeRequest(int contractId, Listener<BillAgreeResponse> listener) {
        super(listener);
        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        BillAgreeResponse response = new BillAgreeResponse();

        // -1 is passed as the fallback for a reply that carries no resultCode.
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
        return super.getUrl() + "/rent/bill/agree";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        return params;
    }
}
