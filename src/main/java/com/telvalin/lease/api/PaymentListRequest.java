/*
 * Fetches the list of payment options and returns them as a Group of ZoneInfo members. The body is
 * empty, and the stored token is sent as the Authorization header. Members are parsed only when
 * the status is "0". Otherwise the group holds only the status as its name.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Group;
import com.telvalin.lease.model.ZoneInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentListRequest extends BaseRequest<Group>  {

    public PaymentListRequest(Listener<Group> listener) {
        super(listener);
    }

    /**
     * ZoneInfo fields are reused: paymentId to level, amount to radius, paymentAmount to weight,
     * desc to label, with -1 or "" when a key is missing.
     */
    private ZoneInfo parsePayment(JSONObject node) {
        ZoneInfo payment = new ZoneInfo();
        payment.setLevel(getInt(node, "paymentId", -1));
        payment.setRadius(getFloat(node, "amount", -1));
        payment.setWeight(getFloat(node, "paymentAmount", -1));
        payment.setLabel(getString(node, "desc", ""));
        return payment;
    }

    @Override
    protected void parseResponse(JSONObject object) {

        Group paymentGroup = new Group();
        String status= getString(object, "status", "");
        paymentGroup.setName(status);

        if (status.equals("0")) {
            JSONArray array = getJsonArray(object, "data", null);
            ArrayList<ZoneInfo> paymentList = new ArrayList<>();
            if (array != null && array.length() > 0) {
                // The try wraps the whole loop, so the first non-object entry stops parsing and
                // keeps only the options before it.
                try {
                    for (int i = 0; i < array.length(); i++) {
                        ZoneInfo product = parsePayment(array.getJSONObject(i));
                        paymentList.add(product);
                    }
                } catch (JSONException e) { }
            }
            // On success the members are always set, and the list is empty when "data" is missing
            // or empty.
            paymentGroup.setMembers(paymentList);
        }
        response = paymentGroup;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getPaymentList";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        return params;
    }
}
