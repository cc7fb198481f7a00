/*
 * Loads the user's rent contracts for one month; the month string is the only parameter sent to
 * rent/contract/listContracts. parseResponse reads the completed and cancelled counts and two
 * contract arrays, history and in-progress, from the data object. parseContract turns each array
 * entry into a VehicleInfo2 by copying JSON keys into its generic setters. An entry that fails to
 * parse is logged and skipped, so a list can be shorter than its array.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.bean.VehicleInfo2;
import com.telvalin.lease.yck.net.yz.model.GetContractListNewResponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractListRequest extends BaseRequest<GetContractListNewResponse> {

    private String month;

    public ContractListRequest(String month, Listener<GetContractListNewResponse> listener) {
        super(listener);
        this.month = month;
    }

    /**
     * Each key lands in a setter with a different name: for example, address goes into name,
     * contractId into type, lat into price and lng into weight. Callers must read VehicleInfo2
     * through this mapping. A missing key falls back to an empty string, -1 or -1.0.
     */
    private VehicleInfo2 parseContract(JSONObject json) throws JSONException {
        VehicleInfo2 info = new VehicleInfo2();

        info.setName(getString(json, "address", ""));
        info.setCode(getString(json, "beginEndTime", ""));
        info.setType(getInt(json, "contractId", -1));
        info.setLabel(getString(json, "days", ""));
        info.setNote(getString(json, "deliveryDate", ""));
        info.setScore(getInt(json, "deliveryTaskId", -1));
        info.setGrade(getInt(json, "returnTaskId", -1));
        info.setCount(getInt(json, "deliveryType", -1));
        info.setPrice(getDouble(json, "lat", -1.0));
        info.setWeight(getDouble(json, "lng", -1.0));
        info.setSource(getString(json, "number", ""));
        info.setTarget(getString(json, "plateNumber", ""));
        info.setRemark(getString(json, "returnDate", ""));
        info.setLevel(getInt(json, "specialServiceNumber", -1));
        info.setDetail(getString(json, "status", ""));
        info.setSummary(getString(json, "vehicleDescribe", ""));
        info.setRank(getInt(json, "payPaymentStatus", -1));

        // tags is always set. A missing or empty serviceList yields an empty list, and each
        // element is read with getString, so ["a","b"] gives two tags. A JSONException here
        // escapes to the caller's catch, which drops the whole contract.
        JSONArray jsonArray = getJsonArray(json, "serviceList", null);
        List<String> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        }
        info.setTags(list);

        return info;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        GetContractListNewResponse response = new GetContractListNewResponse();

        response.setResultCode(getInt(_tmp, "resultCode", -1));
        response.setMessage(getString(_tmp, "message", ""));

        JSONObject dataJson = getJsonObject(_tmp, "data", null);
        if (dataJson != null) {
            response.setCompleteNumber(getInt(dataJson, "completeNumber", -1));

            response.setCancelNumber(getInt(dataJson, "cancelNumber", -1));

            // The history list is set only when the array exists and has at least one entry; an
            // empty or missing array leaves it unset rather than empty.
            JSONArray jsonArray = getJsonArray(dataJson, "historyRentContractList", null);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<VehicleInfo2> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        list.add(parseContract(jsonArray.getJSONObject(i)));
                    } catch (JSONException ex) {
                        // The trace is printed and the loop continues, so a bad entry drops only
                        // that contract. For example, a three-entry array with a bad second entry
                        // gives a two-item list.
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                    }
                }

                response.setHistoryRentContractList(list);
            }

            // jsonArray is reused for the in-progress list, which follows the same empty-array and
            // skip-on-error rules as the history list.
            jsonArray = getJsonArray(dataJson, "inProgressRentContractList", null);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<VehicleInfo2> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        list.add(parseContract(jsonArray.getJSONObject(i)));
                    } catch (JSONException ex) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                    }
                }

                response.setInProgressRentContractList(list);
            }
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
        return super.getUrl() + "/rent/contract/listContracts";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("month", month);

        return params;
    }
}
