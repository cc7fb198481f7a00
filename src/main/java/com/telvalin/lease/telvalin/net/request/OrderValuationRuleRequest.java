/*
 * Fetches the ride pricing rules from the liftOrder valuation endpoint and turns them into an
 * OrderRuleResult for the listener given to the constructor. The request body is an empty JSON
 * object, and the only header is the stored token under Authorization. parseResponse reads the
 * resultCode and message envelope, then looks under data for an intraCity object and an intercity
 * object. Each one present is written to AppPreferences as raw JSON text and is also parsed by
 * parseOrderRuleInfo into the primary or the secondary rule. The finished result is stored in the
 * inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.OrderRuleInfo;
import com.telvalin.lease.telvalin.net.response.OrderRuleResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OrderValuationRuleRequest extends BaseRequest<OrderRuleResult> {

    public OrderValuationRuleRequest(Listener<OrderRuleResult> listener) {
        super(listener);
    }

    /**
     * Copies one rule object field by field into an OrderRuleInfo. The third argument of each
     * getter is the fallback passed for that key: type uses 1, every price and ratio uses 0, and
     * each peak begin or end time uses an empty string. The peak times are kept as the strings
     * sent and are not parsed into times here.
     */
    private OrderRuleInfo parseOrderRuleInfo(JSONObject json) {
        OrderRuleInfo info = new OrderRuleInfo();
        info.setType(getInt(json, "type", 1));
        info.setStartPrice(getDouble(json, "startPrice", 0));
        info.setShortDistancePrice(getDouble(json, "shortDistancePrice", 0));
        info.setMediumDistancePrice(getDouble(json, "mediumDistancePrice", 0));
        info.setLongDistancePrice(getDouble(json, "longDistancePrice", 0));
        info.setSuperDistancePrice(getDouble(json, "superDistancePrice", 0));

        info.setLessSeatRatio(getDouble(json, "lessSeatRatio", 0));
        info.setMediumSeatRatio(getDouble(json, "mediumSeatRatio", 0));
        info.setMuchSeatRatio(getDouble(json, "muchSeatRatio", 0));
        info.setSuperSeatRatio(getDouble(json, "superSeatRatio", 0));

        info.setEarlyPeakBeginTime(getString(json, "earlyPeakBeginTime", ""));
        info.setEarlyPeakEndTime(getString(json, "earlyPeakEndTime", ""));

        info.setLatePeakBeginTime(getString(json, "latePeakBeginTime", ""));
        info.setLatePeakEndTime(getString(json, "latePeakEndTime", ""));

        info.setPeakHourRatio(getDouble(json, "peakHourRatio", 0));
        info.setNotPeakHourRatio(getDouble(json, "notPeakHourRatio", 0));

        info.setEconomyRatio(getDouble(json, "economyRatio", 0));
        info.setComfortableRatio(getDouble(json, "comfortableRatio", 0));
        info.setLuxuryRatio(getDouble(json, "luxuryRatio", 0));

        info.setCappedPrice(getDouble(json, "cappedPrice", 0));

        return info;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        OrderRuleResult result = new OrderRuleResult();
        result.setCode(getInt(json, "resultCode", -1));
        result.setMessage(getString(json, "message", ""));

        // A reply without data leaves both rules unset but still carries the code and message. For
        // example, an error reply holding only resultCode and message gives a result with no
        // rules.
        JSONObject data = getJsonObject(json, "data", null);
        if (data != null) {
            JSONObject primary = getJsonObject(data, "intraCity", null);
            if (primary != null) {
                // keep the raw rule JSON in the preferences
                AppPreferences.getInstance().setIntraCityRule(primary.toString());
                result.setPrimaryRule(parseOrderRuleInfo(primary));
            }

            JSONObject secondary = getJsonObject(data, "intercity", null);
            if (secondary != null) {
                // The two cities are handled independently. A reply carrying only intercity sets
                // the secondary rule and leaves the stored intra-city text as it was.
                AppPreferences.getInstance().setInterCityRule(secondary.toString());
                result.setSecondaryRule(parseOrderRuleInfo(secondary));
            }
        }

        response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/getOrderValuationRule";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // The body is an empty object, so the Authorization token is the only caller-specific
        // input this request sends.
        JSONObject params = new JSONObject();
        return params;
    }
}
