/*
 * Requests the deposit state for a phone number, sending phoneNum with the stored token as
 * Authorization, and maps the reply onto an OrderEntry whose Rate detail carries the deposit
 * fields.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.OrderEntry;
import com.telvalin.lease.model.Rate;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DepositInfoRequest extends BaseRequest<OrderEntry> {

    private String phoneNum;

    public DepositInfoRequest(String phoneNum, Listener<OrderEntry> listener) {
        super(listener);
        this.phoneNum = phoneNum;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        // Reply fields land in generic model setters: status in code, depositStatus in level,
        // deposit in price, userDeposit in discount; a missing depositStatus or deposit reads as
        // -1, a missing userDeposit as 0.
        OrderEntry orderEntry = new OrderEntry();
        orderEntry.setCode(getString(jsonObject,"status",""));

        Rate rate = new Rate();
        rate.setLevel(getInt(jsonObject,"depositStatus",-1));
        rate.setPrice(getFloat(jsonObject,"deposit",-1));
        rate.setDiscount(getFloat(jsonObject,"userDeposit",0));
        //H5交押金结果页的URL
        rate.setLabel(getString(jsonObject,"resultPageUrl",""));
        orderEntry.setDetail(rate);
        response = orderEntry;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read from AppPreferences each time the headers are built.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getUserDepositInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNum", phoneNum);
        return jsonObject;
    }
}
