/*
 * Applies to extend a contract's rental. The constructor stores the contract id, the renewal type
 * and the begin and end times; buildParams sends all four to contract/extensionApply.
 * parseResponse keeps only the result code and the message, in an ExtensionApplyResponse.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.ExtensionApplyResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExtensionApplyRequest extends BaseRequest<ExtensionApplyResponse> {

    private int contractId;
    private int renewalType;
    private String renewalBeginTime;
    private String renewalEndTime;

    /**
     * The begin and end times are passed through as strings. Nothing here checks that either is
     * non-null or that begin comes before end.
     */
    public ExtensionApplyRequest(int contractId, int renewalType, String renewalBeginTime, String renewalEndTime, Listener<ExtensionApplyResponse> listener) {
        super(listener);
        this.contractId = contractId;
        this.renewalBeginTime = renewalBeginTime;
        this.renewalType = renewalType;
        this.renewalEndTime = renewalEndTime;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        ExtensionApplyResponse response = new ExtensionApplyResponse();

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
        return super.getUrl() + "/contract/extensionApply";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        // The keys go into the body in a different order from the constructor's arguments. This
        // does not matter, because a JSON object is looked up by key name.
        params.put("contractId", contractId);

        params.put("renewalBeginTime", renewalBeginTime);

        params.put("renewalType", renewalType);

        params.put("renewalEndTime", renewalEndTime);

        return params;
    }
}
