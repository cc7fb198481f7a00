/*
 * Fetches the payment details of a contract's compensation bill. buildParams sends the contract id
 * to contract/getContractCompensateBillPayInfo. parseResponse copies resultCode and message into a
 * GetContractCompensateBillPayInfoResponse, and when a data object is present it also copies that
 * object's contractId, amount and payCategory.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.GetContractCompensateBillPayInfoResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CompensateBillPayInfoRequest extends BaseRequest<GetContractCompensateBillPayInfoResponse> {

    private int contractId;

    public CompensateBillPayInfoRequest(int contractId, Listener<GetContractCompensateBillPayInfoResponse> listener) {
        super(listener);
        this.contractId = contractId;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        GetContractCompensateBillPayInfoResponse response = new GetContractCompensateBillPayInfoResponse();

        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        // When data is absent, the three data fields are never set and keep the response object's
        // initial values. The -1 and -1.0 fallbacks apply only to keys missing inside a data
        // object that is present.
        JSONObject dataJson = getJsonObject(_tmp, "data", null);
        if (dataJson != null) {
            response.setContractId(getInt(dataJson, "contractId", -1));

            response.setAmount(getDouble(dataJson, "amount", -1.0));

            response.setPayCategory(getInt(dataJson, "payCategory", -1));
        }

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
        return super.getUrl() + "/contract/getContractCompensateBillPayInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        return params;
    }
}
