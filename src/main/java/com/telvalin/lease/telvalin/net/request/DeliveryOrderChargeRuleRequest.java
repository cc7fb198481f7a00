/*
 * Sends an empty JSON body with the stored token as Authorization and turns the reply into an
 * AckResult that carries only resultCode and message. While parsing, the chargeRuleInfos array is
 * written to AppConfigPrefs twice: once whole through Gson as a typed list, then value by value
 * while walking each rule's day entries. No rule data is put in the result itself, so callers read
 * the rules from the prefs.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppConfigPrefs;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.ChargeRuleInfo;
import com.telvalin.lease.telvalin.net.response.AckResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads the delivery order charge rules of every car grade. The list is stored under
 * "charge_rule_list" for the billing rules screen. Every other value of a day rule (such as
 * "send_car_cost" or the "car_use_time_cost" periods) is stored under carGradeId_dayType_key, where
 * the fare estimate reads it.
 */
public class DeliveryOrderChargeRuleRequest extends BaseRequest<AckResult> {

    public DeliveryOrderChargeRuleRequest(Listener<AckResult> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        AckResult result = new AckResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        // A missing data object or array leaves rules null, so nothing is written and values
        // stored by an earlier load stay as they were.
        JSONArray rules = data == null ? null : getJsonArray(data, "chargeRuleInfos", null);
        if (rules != null) {
            // Gson maps the raw array text onto ChargeRuleInfo fields by name and ignores JSON
            // fields it has no field for.
            ArrayList<ChargeRuleInfo> chargeRuleInfos = new Gson().fromJson(rules.toString(),
                    new TypeToken<ArrayList<ChargeRuleInfo>>() {
                    }.getType());
            AppConfigPrefs.getInstance().setChargeRuleList("charge_rule_list", chargeRuleInfos);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.optJSONObject(i);
                JSONArray days = getJsonArray(rule, "dayChargeRuleInfos", null);
                // The null check sits in the loop condition, so a rule without dayChargeRuleInfos
                // is skipped.
                for (int j = 0; days != null && j < days.length(); j++) {
                    JSONObject day = days.optJSONObject(j);
                    Iterator<String> keys = day.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // dayType goes into the key itself and display-prefixed fields are left
                        // out; every other field is stored by its own name. Example: carGradeId 2,
                        // dayType 1 and field send_car_cost are stored under 2_1_send_car_cost.
                        if (!key.equals("dayType") && !key.startsWith("display")) {
                            // day.opt(key).toString() turns nested arrays or objects into their
                            // JSON text, so a period list is stored as one JSON string; a missing
                            // carGradeId or dayType falls back to 0 in the key.
                            AppConfigPrefs.getInstance().setKeyedString(getInt(rule, "carGradeId", 0),
                                    getInt(day, "dayType", 0), key, day.opt(key).toString());
                        }
                    }
                }
            }
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read each time headers are built, so a token changed after construction is
        // still used.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        // Appends this endpoint's path to the base URL from BaseRequest.
        return super.getUrl() + "/getDeliveryOrderChargeRule";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // No body fields are sent; the request relies on the Authorization header alone.
        return new JSONObject();
    }
}
