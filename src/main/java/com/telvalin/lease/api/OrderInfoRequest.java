/*
 * Loads one order's details by id and returns them inside a Comment whose text is the reply
 * status. When the status is "0" and a "data" object is present, its fields are copied into a
 * TripRecord attached as the comment's author. As a side effect, the user balance is written to
 * AppPreferences.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Comment;
import com.telvalin.lease.model.TripRecord;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoRequest extends BaseRequest<Comment>{

    private String orderId;

    public OrderInfoRequest(String orderId, Listener<Comment> listener) {
        super(listener);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject object) {
        Comment comment = new Comment();
        String status = getString(object, "status", "");
        comment.setText(status);
        if (status.equals("0")) {
            // A missing "data" leaves the author unset even on success.
            JSONObject node = getJsonObject(object, "data", null);
            if (node != null) {
                TripRecord tripRecord = new TripRecord();

                // TripRecord fields are reused for order data: costTime to id, mileage to status,
                // payType to type, beginKm to count, endKm to level, totalPrice to rate.
                tripRecord.setId(getLong(node, "costTime", -1));

                tripRecord.setStatus(getInt(node, "mileage", -1));

                tripRecord.setType(getInt(node, "payType", -1));

                tripRecord.setCount(getInt(node, "beginKm", -1));

                tripRecord.setLevel(getInt(node, "endKm", -1));

                tripRecord.setRate(getFloat(node, "totalPrice", -1));

                // The balance is stored globally, and it defaults to 0, so a successful reply
                // without "userBalance" resets the stored balance to 0.
                float balance = getFloat(node, "userBalance", 0);
                AppPreferences.getInstance().setBalance(balance);

                // perkm goes to lat and permin goes to lng, both -1 when absent.
                tripRecord.setLat(getFloat(node, "perkm", -1));
                tripRecord.setLng(getFloat(node, "permin", -1));

                tripRecord.setName(getString(node, "beginTime", ""));

                tripRecord.setPhone(getString(node, "endTime", ""));

                tripRecord.setCode(getInt(node, "status", -1));

                // These four strings are read from the top-level object, not from "data", yet they
                // are only stored when "data" exists.
                tripRecord.setAddress(getString(object, "shareCashTitle", ""));

                tripRecord.setPlate(getString(object, "shareCashContent", ""));

                tripRecord.setModel(getString(object, "shareCashUrl", ""));

                tripRecord.setColor(getString(object, "questionnaireURL", ""));

                comment.setAuthor(tripRecord);
            }
        }
        response = comment;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getOrderInfoById";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        return params;
    }
}
