/*
 * Asks the server for one contract's current state, sending the contractId given at construction
 * as the JSON body and the stored token as Authorization. parseResponse reuses the generic
 * CountTextResult: the status number goes into count and the rejection reason into label.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.response.CountTextResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 *轮询合同状态客户端请求类
 */
public class ContractStatePollingRequest extends BaseRequest<CountTextResult> {

    /**
     * Set once in the constructor and read by buildParams each time the body is built.
     */
    private int contractId;

    public ContractStatePollingRequest(int contractId, Listener<CountTextResult> listener){
        super(listener);

        this.contractId = contractId;
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        return params;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        CountTextResult result = new CountTextResult();

            result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        JSONObject data = getJsonObject(jsonObject, "data", null);
        // Without a data object, count and label are never set and only code and message are
        // filled. When data exists but lacks contractStatus, count receives the fallback 0, and a
        // missing rejectReason gives an empty label.
        if(data != null){
            result.setCount(getInt(data, "contractStatus", 0));
            result.setLabel(getString(data, "rejectReason", ""));
        }

        response = result;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/pollingContractState";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }
}
