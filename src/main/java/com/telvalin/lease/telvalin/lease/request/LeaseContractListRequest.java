/*
 * Fetches lease contracts for a date and maps each entry of leaseContractInfoList to a
 * ContractRule inside an ItemList. The date given to the constructor is the only body field, and
 * the Authorization header carries the stored token. parseResponse reads resultCode and message
 * before walking the optional list with parseContract.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.model.ContractRule;
import com.telvalin.lease.telvalin.lease.api.response.ItemList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeaseContractListRequest extends BaseRequest<ItemList> {
    /**
     * Sent unchanged as the date field, with no format check. If it is null, JSONObject.put leaves
     * the date key out of the body.
     */
    private String date;

    public LeaseContractListRequest(String date, Listener<ItemList> listener) {
        super(listener);
        this.date = date;
    }

    /**
     * Maps keys onto ContractRule setters whose names differ from them: contractType goes to
     * setPeriod (default 1), leaseType to setMinDeposit (default 2), leastContractId to
     * setMaxDeposit and status to setMaxTerm. The remaining strings default to "" and the
     * remaining ints to 0.
     */
    private ContractRule parseContract(JSONObject obj) {
        ContractRule rule = new ContractRule();
        rule.setName(getString(obj, "chooseVehicleType", ""));
        rule.setDescription(getString(obj, "cityName", ""));
        rule.setUnit(getString(obj, "contractNumber", ""));
        rule.setPeriod(getInt(obj, "contractType", 1));
        rule.setTips(getString(obj, "customerName", ""));
        rule.setDeadline(getString(obj, "driverVehicleType", ""));
        rule.setMinDeposit(getInt(obj, "leaseType", 2));
        rule.setMaxDeposit(getInt(obj, "leastContractId", 0));
        rule.setMinTerm(getInt(obj, "prepaymentStatus", 0));
        rule.setMaxTerm(getInt(obj, "status", 0));
        rule.setNotice(getString(obj, "statusDescribe", ""));
        return rule;
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        ItemList data = new ItemList();
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            JSONArray array = getJsonArray(detail, "leaseContractInfoList", (JSONArray)null);
            // Items are set only for a non-empty array; a missing or empty list leaves setItems
            // uncalled. A non-object element is logged and skipped.
            if (array != null && array.length() > 0) {
                ArrayList<ContractRule> rules = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject item = array.getJSONObject(i);
                        rules.add(parseContract(item));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                data.setItems(rules);
            }
        }
        response = data;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Authorization is the only header added, holding the token AppPreferences returns at call
        // time.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/queryLeaseContractList";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("date", date);
        return obj;
    }
}
