/*
 * Sends a status change for one contract. The JSON body holds only contractId, the token from
 * AppPreferences goes into Authorization, and the reply is reduced to a SubmitResult with its code
 * and message.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.response.SubmitResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改合同的状态客户端请求类
 */
public class ContractStatusModifyRequest extends BaseRequest<SubmitResult> {

    private int contractId;

    public ContractStatusModifyRequest(int contractId, Listener<SubmitResult> listener){
        super(listener);

        this.contractId = contractId;
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // The body names the contract and nothing else; no target status is sent.
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        return params;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        SubmitResult result = new SubmitResult();

        // A reply lacking resultCode yields -1 and one lacking message yields an empty string; no
        // other part of the reply is read.
        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        response = result;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract_cost/modifyContractStatus";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        headers.put("Authorization", AppPreferences.getInstance().getToken());

        return headers;
    }
}
