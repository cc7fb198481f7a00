/*
 * Asks the fare-details endpoint for one order's fare, sending the stored token as Authorization,
 * and builds a FareDetailsResult2. parseResponse reads the top-level fields of data and hands each
 * feeList entry to parseFeeItem. parseFeeItem in turn calls parseDetailItem for each nested
 * detail. All of this goes into one flat list of settlement rows, each fee heading followed by its
 * grey detail rows, ready for direct display in order.
 */
package com.telvalin.lease.telvalin.net.request;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;
import com.telvalin.lease.telvalin.net.bean.OrderSettlementListInfo;
import com.telvalin.lease.telvalin.net.response.FareDetailsResult2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FareDetailsRequest extends BaseRequest<FareDetailsResult2> {
    private int orderId;

    public FareDetailsRequest(int orderId, Listener<FareDetailsResult2> listener) {
        super(listener);
        this.orderId = orderId;
    }

    /**
     * Appends rows to infoList in display order and returns the heading row, or null when the fee
     * has no name. Example: {name:"Base", cost:"10", details:[{detailLabel:"Km", detailCost:"8"},
     * {detailLabel:""}]} adds Base (not grey), then Km (grey), and skips the unlabeled detail.
     * Detail rows are still added when the heading's name is empty, so they then follow whatever
     * row came before.
     */
    private OrderSettlementListInfo parseFeeItem(ArrayList<OrderSettlementListInfo> infoList, JSONObject jo) {
        OrderSettlementListInfo parent = null;
        String name = getString(jo, "name", "");
        String cost = getString(jo, "cost", "");
        if (!TextUtils.isEmpty(name)) {
            parent = new OrderSettlementListInfo();
            parent.setLabel(name);
            parent.setCost(cost);
            parent.setIsGrey(false);
            infoList.add(parent);
        }
        // A missing or empty details array adds nothing beyond the heading row.
        JSONArray array = getJsonArray(jo, "details", (JSONArray) null);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject detailJo = array.getJSONObject(i);
                    OrderSettlementListInfo detail = parseDetailItem(detailJo);
                    if (detail != null) {
                        infoList.add(detail);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return parent;
    }

    /**
     * Returns null for a detail with an empty label, and the caller skips it. Grey marks the row
     * as a sub-item, as opposed to the non-grey fee headings.
     */
    private OrderSettlementListInfo parseDetailItem(JSONObject jo) {
        OrderSettlementListInfo detail = null;
        String name = getString(jo, "detailLabel", "");
        String cost = getString(jo, "detailCost", "");
        if (!TextUtils.isEmpty(name)) {
            detail = new OrderSettlementListInfo();
            detail.setLabel(name);
            detail.setCost(cost);
            detail.setIsGrey(true);
        }
        return detail;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        FareDetailsResult2 result = new FareDetailsResult2();
        result.setResultCode(getInt(jo, "resultCode", -1));
        result.setMessage(getString(jo, "message", ""));
        // Without a data object, the result holds only the code and message, and no fare details
        // are set.
        JSONObject data = getJsonObject(jo, "data", (JSONObject) null);
        if (data != null) {
            FareDetailsInfo fare = new FareDetailsInfo();
            // Missing carGradeId and payType default to 1, and is_appointment defaults to 0.
            fare.setCarGradeId(getInt(data, "carGradeId", 1));
            fare.setArriveDestinationTime(getString(data, "arriveDestinationTime", ""));
            fare.setIs_appointment(getInt(data, "is_appointment", 0));
            JSONArray feeList = getJsonArray(data, "feeList", (JSONArray) null);
            // The settlement list is set only when feeList has entries, so an empty or absent
            // feeList leaves it unset rather than empty.
            if (feeList != null && feeList.length() > 0) {
                ArrayList<OrderSettlementListInfo> infoList = new ArrayList<>();
                for (int i = 0; i < feeList.length(); i++) {
                    try {
                        JSONObject feeJo = feeList.getJSONObject(i);
                        // Every fee shares the one infoList, so headings and details from all fees
                        // end up interleaved in response order.
                        parseFeeItem(infoList, feeJo);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                fare.setOrderSettlementListInfos(infoList);
            }
            fare.setAmount(getString(data, "amount", ""));
            fare.setPayType(getInt(data, "payType", 1));
            result.setFareDetails(fare);
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> btoken = new HashMap<>();
        btoken.put("Authorization", AppPreferences.getInstance().getToken());
        return btoken;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getFareDetails";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // Only the order id is sent; the fare is looked up on the server from it.
        params.put("orderId", orderId);
        return params;
    }
}
