/*
 * Requests the price breakdown of one lift order and builds a ChargeDetailResponse. The order id
 * goes in the body and the stored token in the Authorization header. parseResponse fills a
 * ChargeDetailInfo with the amount, the exclusive price, the exclusive flag and the order id. It
 * adds each otherPricesList entry as a KeyValueInfo from parseKeyValue, attaches the detail to the
 * response and stores it in the inherited field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.ChargeDetailInfo;
import com.telvalin.lease.telvalin.net.bean.KeyValueInfo;
import com.telvalin.lease.telvalin.net.response.ChargeDetailResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderPriceInfoRequest extends BaseRequest<ChargeDetailResponse> {
    /**
     * Sent as "orderId" by buildParams.
     */
    private int orderId;

    public OrderPriceInfoRequest(int orderId, Listener<ChargeDetailResponse> listener) {
        super(listener);
        this.orderId = orderId;
    }

    /**
     * Turns one extra price line into a title/value pair. Both are read as strings, with an empty
     * string when missing.
     */
    private KeyValueInfo parseKeyValue(JSONObject object) {
        KeyValueInfo info = new KeyValueInfo();

        info.setTitle(getString(object, "title", ""));
        info.setValue(getString(object, "value", ""));

        return info;
    }

    @Override
    protected void parseResponse(JSONObject responseObj) {
        ChargeDetailResponse response = new ChargeDetailResponse();

        response.setCode(getInt(responseObj, "resultCode", -1));
        response.setMessage(getString(responseObj, "message", ""));

        JSONObject data = getJsonObject(responseObj, "data", null);
        if (data != null) {
            ChargeDetailInfo chargeDetail = new ChargeDetailInfo();

            chargeDetail.setAmount(getDouble(data, "amount", 0));
            chargeDetail.setExclusivePrice(getDouble(data, "exclusivePrice", 0));
            // The int flag becomes true only when it is exactly 1. A missing key gives 0 and
            // therefore false.
            chargeDetail.setIsExclusive(getInt(data, "isExclusive", 0) == 1);
            chargeDetail.setOrderId(getInt(data, "orderId", 0));

            JSONArray jsonArray = getJsonArray(data, "otherPricesList", null);
            // The extra price lines are set only when the array exists and has entries. Otherwise
            // chargeDetails stays unset.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<KeyValueInfo> details = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A bad entry is logged and dropped, so later entries still appear.
                    try {
                        JSONObject tmp = jsonArray.getJSONObject(i);
                        KeyValueInfo info = parseKeyValue(tmp);
                        details.add(info);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                chargeDetail.setChargeDetails(details);
            }

            // Attached whenever data exists, even with no extra price lines.
            response.setChargeDetail(chargeDetail);
        }

        super.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read fresh on each headers call.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/queryOrderPriceInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("orderId", orderId);
        return object;
    }

}
