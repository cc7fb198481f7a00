/*
 * Asks the server for the payment state of a contract cost. buildParams sends the chosen payType
 * together with the outTradeNo last saved in AppPreferences, so whatever stores that number must
 * run before this query is built. parseResponse fills a PayResultResponse with code and message
 * and, when a data object comes back, a PayResult holding its number and contractId.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.PayResult;
import com.telvalin.lease.telvalin.net.response.PayResultResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 支付状态查询请求类
 */
public class ContractCostPayStateQuery extends BaseRequest<PayResultResponse> {

    private int payType;

    public ContractCostPayStateQuery(int payType, Listener<PayResultResponse> listener) {
        super(listener);
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        PayResultResponse result = new PayResultResponse();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject jsonData = getJsonObject(response, "data", (JSONObject) null);
        // Without data, setPayResult is never called, so callers must check for a PayResult before
        // reading number or contractId.
        if (null != jsonData) {
            PayResult payResult = new PayResult();
            payResult.setNumber(getInt(jsonData, "number", 0));
            payResult.setContractId(getInt(jsonData, "contractId", 0));
            result.setPayResult(payResult);
        }

        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", AppPreferences.getInstance().getToken());
        return headerMap;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract_cost/queryContractCostPayState";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("payType", payType);
        // The trade number is read when the body is built rather than passed in, so the value
        // stored at that moment is the one queried.
        json.put("outTradeNo", AppPreferences.getInstance().getOutTradeNo());
        return json;
    }
}
