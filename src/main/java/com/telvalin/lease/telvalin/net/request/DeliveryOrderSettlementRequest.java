/*
 * Loads the settlement of the delivery order stored in AppPreferences and turns it into a
 * FareDetailsInfo. This holds the trip endpoints, appointment flag, car grade, amount, a route
 * track list and a flattened fee list. Each entry in feeList adds a header row for its name and
 * cost, followed by grey rows from its details array, so both levels end up in one list in display
 * order. Array elements that are not JSON objects are printed and skipped without stopping the
 * parse.
 */
package com.telvalin.lease.telvalin.net.request;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;
import com.telvalin.lease.telvalin.net.bean.OrderSettlementListInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinTrackInfo;
import com.telvalin.lease.telvalin.net.response.FareDetailsResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeliveryOrderSettlementRequest extends BaseRequest<FareDetailsResult> {

    public DeliveryOrderSettlementRequest(Listener<FareDetailsResult> listener) {
        super(listener);
    }

    /**
     * Appends the fee's own row first and then its detail rows, so the order in dataList follows
     * the JSON. A fee with an empty name adds no header row, but its details are still appended;
     * the returned item is then null, and the one caller ignores the return value anyway.
     */
    private OrderSettlementListInfo parseSettlementItem(ArrayList<OrderSettlementListInfo> dataList, JSONObject jsonObj) {
        OrderSettlementListInfo item = null;
        String label = getString(jsonObj, "name", "");
        String cost = getString(jsonObj, "cost", "");
        if (!TextUtils.isEmpty(label)) {
            item = new OrderSettlementListInfo();
            item.setLabel(label);
            item.setCost(cost);
            // false marks a top-level fee row, while parseDetailItem sets true for the sub-rows
            // beneath it.
            item.setIsGrey(false);
            dataList.add(item);
        }
        JSONArray dtArray = getJsonArray(jsonObj, "details", (JSONArray) null);
        if (null != dtArray && dtArray.length() > 0) {
            for (int i = 0; i < dtArray.length(); i++) {
                try {
                    // A malformed element drops only that one detail, and the loop carries on with
                    // the next index.
                    OrderSettlementListInfo detailItem = parseDetailItem(dtArray.getJSONObject(i));
                    if (null != detailItem) {
                        dataList.add(detailItem);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return item;
    }

    private TelvaLinTrackInfo parseTrackPoint(JSONObject jsonObj) {
        // A missing lng or lat becomes 0, so such a point stays in the track at 0,0 instead of
        // being dropped.
        TelvaLinTrackInfo track = new TelvaLinTrackInfo();
        track.setTrackLng(getDouble(jsonObj, "lng", 0));
        track.setTrackLat(getDouble(jsonObj, "lat", 0));
        return track;
    }

    private OrderSettlementListInfo parseDetailItem(JSONObject jsonObj) {
        OrderSettlementListInfo item = null;
        String label = getString(jsonObj, "detailLabel", "");
        String cost = getString(jsonObj, "detailCost", "");
        // A detail with an empty detailLabel returns null and is skipped by the caller, even if
        // detailCost has a value.
        if (!TextUtils.isEmpty(label)) {
            item = new OrderSettlementListInfo();
            item.setLabel(label);
            item.setCost(cost);
            item.setIsGrey(true);
        }
        return item;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        FareDetailsResult result = new FareDetailsResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", (JSONObject) null);
        if (null != data) {
            FareDetailsInfo fare = new FareDetailsInfo();
            // carGradeId falls back to 1, not 0, when missing.
            fare.setCarGradeId(getInt(data, "carGradeId", 1));
            fare.setArriveDestinationTime(getString(data, "arriveDestinationTime", ""));
            fare.setIs_appointment(getInt(data, "isAppointment", 0));
            fare.setBoardLng(getDouble(data, "boardLng", 0));
            fare.setBoardLat(getDouble(data, "boardLat", 0));
            fare.setAlightLng(getDouble(data, "alightLng", 0));
            fare.setAlightLat(getDouble(data, "alightLat", 0));

            JSONArray trackArr = getJsonArray(data, "trackList", (JSONArray) null);
            // A missing or empty trackList leaves the track list unset rather than setting an
            // empty list; feeList below is handled the same way.
            if (null != trackArr && trackArr.length() > 0) {
                ArrayList<TelvaLinTrackInfo> tracks = new ArrayList<>();
                for (int i = 0; i < trackArr.length(); i++) {
                    try {
                        TelvaLinTrackInfo track = parseTrackPoint(trackArr.getJSONObject(i));
                        tracks.add(track);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                fare.setTrackInfos(tracks);
            }
            JSONArray feeArr = getJsonArray(data, "feeList", (JSONArray) null);
            if (null != feeArr && feeArr.length() > 0) {
                ArrayList<OrderSettlementListInfo> infos = new ArrayList<>();
                for (int i = 0; i < feeArr.length(); i++) {
                    try {
                        // Rows land in infos through the list argument. For example, a fee named X
                        // with details A and B, where B has an empty label, gives row X (not grey)
                        // and then row A (grey).
                        parseSettlementItem(infos, feeArr.getJSONObject(i));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                fare.setOrderSettlementListInfos(infos);
            }
            // amount is kept as text, with an empty string when missing.
            fare.setAmount(getString(data, "amount", ""));
            result.setFareDetails(fare);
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
        return super.getUrl() + "/queryDeliveryOrderSettlement";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", AppPreferences.getInstance().getOrderId());
        return json;
    }
}
