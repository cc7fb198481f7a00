/*
 * Asks the queryContractRule endpoint for a city's plate rule, sending the city code and id in the
 * body and the stored token as the Authorization header. The reply's result code and message fill
 * an OrderItem's id and name. When data is present, a PlateRule is built from it and attached with
 * setPlate.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.model.PlateRule;
import com.telvalin.lease.telvalin.lease.api.response.OrderItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ContractRuleRequest extends BaseRequest<OrderItem> {

    private String cityCode;
    private int cityId;

    public ContractRuleRequest(String cityCode, int cityId, Listener<OrderItem> listener) {
        super(listener);
        this.cityCode = cityCode;
        this.cityId = cityId;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        OrderItem orderItem = new OrderItem();
        orderItem.setId(getInt(response, "resultCode", -1));
        orderItem.setName(getString(response, "message", ""));
        // If data is missing, setPlate is never called, so callers reading the plate must allow
        // for that.
        JSONObject data = getJsonObject(response, "data",null);
        if (data != null) {
            PlateRule plateRule = new PlateRule();
            // Defaults are passed per field: "0" for prepaidAmount, an empty string for the
            // initials and 0 for restrictedPlate.
            plateRule.setPrepaidAmount(getString(data, "prepaidAmount", "0"));
            plateRule.setLicensePlateInitials(getString(data, "licensePlateInitials", ""));
            plateRule.setRestrictedPlate(getInt(data, "restrictedPlate", 0));
            orderItem.setPlate(plateRule);
        }
        this.response = orderItem;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/queryContractRule";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("cityCode", cityCode);
        // Both city identifiers are always sent together, and neither is checked or dropped here.
        params.put("cityId", cityId);
        return params;
    }
}
