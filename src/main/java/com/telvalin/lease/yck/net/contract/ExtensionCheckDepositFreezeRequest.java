/*
 * Checks the deposit freeze for extending a contract under a given setMealType, posting both ints
 * to contract/extensionCheckDepositFreeze. Along with the result code and message, it reads two
 * values from the reply's data object: newEndTime as a long and totalAmount as a BigDecimal.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.ExtensionCheckDepositFreezeResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ExtensionCheckDepositFreezeRequest extends BaseRequest<ExtensionCheckDepositFreezeResponse> {

    private int contractId;
    private int setMealType;

    public ExtensionCheckDepositFreezeRequest(int contractId, int setMealType, Listener<ExtensionCheckDepositFreezeResponse> listener) {
        super(listener);
        this.contractId = contractId;
        this.setMealType = setMealType;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        ExtensionCheckDepositFreezeResponse response = new ExtensionCheckDepositFreezeResponse();

        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        JSONObject dataJson = getJsonObject(_tmp, "data", null);
        if (dataJson != null) {
            // With no data object, neither value is set. With a data object but a missing key,
            // newEndTime becomes -1 and totalAmount becomes -1.0.
            response.setNewEndTime(getLong(dataJson, "newEndTime", -1L));

            // The amount is read as a double first, and BigDecimal.valueOf then takes its shortest
            // decimal string. So 12.5 becomes exactly 12.5, not a long binary expansion.
            response.setTotalAmount(BigDecimal.valueOf(getDouble(dataJson, "totalAmount", -1.0)));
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
        return super.getUrl() + "/contract/extensionCheckDepositFreeze";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        params.put("setMealType", setMealType);

        return params;
    }
}
