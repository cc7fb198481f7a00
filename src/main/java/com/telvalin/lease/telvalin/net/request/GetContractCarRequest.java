/*
 * Posts a contract id to the get-contract-car endpoint with the stored token, and reads back only
 * the result code and message into a ReadResponse. No data block is parsed, so the code and
 * message are all the caller receives.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.ReadResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单租车
 */
public class GetContractCarRequest extends BaseRequest<ReadResponse>{
    private int contractId;
    public GetContractCarRequest(int contractId, Listener<ReadResponse> lis) {
        super(lis);
        this.contractId = contractId;
    }
    @Override
    protected void parseResponse(JSONObject result) {
        ReadResponse response = new ReadResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        // parseResponse returns void, so this assignment to the inherited field is how its result
        // is kept.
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
        return super.getUrl() + "/contract/getContractCar";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("contractId",contractId);
        return params;
    }
}
