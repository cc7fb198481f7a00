/*
 * Requests checkout for an order, sending the order id and the phone's longitude and latitude to
 * checkout under the stored token. parseResponse spreads the reply over an Account and a nested
 * VehicleRecord. The Account keeps the status, the paid flag and several URLs and share texts. The
 * VehicleRecord carries the type, time, fee, rates and mileage. The order id from the constructor
 * is copied into the record's name, so the caller gets it back with the result.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Account;
import com.telvalin.lease.model.VehicleRecord;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CheckoutRequest  extends BaseRequest<Account> {
    private String orderId;
    private double phoneLng;
    private double phoneLat;

    public CheckoutRequest(String orderId,double phoneLng,double phoneLat, Listener<Account> listener) {
        super(listener);
        this.orderId = orderId;
        this.phoneLng = phoneLng;
        this.phoneLat = phoneLat;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        String status = getString(data, "status", "");
        Account user = new Account();
        user.setName(status);
        String paid=getString(data, "paid", "-1");
        user.setPhone(paid);
        VehicleRecord car = new VehicleRecord();
        // A paid value of "0" forces the record type to 2 without reading payType. Otherwise the
        // server's payType is used, or -1 if absent. A missing paid falls back to "-1" and so
        // takes the payType branch.
        if(paid.equals("0")){
            car.setType(2);
        }else {
            int payType=getInt(data, "payType", -1);
            car.setType(payType);
        }
        long costTime=getLong(data, "costTime", 0);
        car.setTime(costTime);
        float fee=getFloat(data, "fee", 0);
        // The record fields do not match the reply keys: fee goes to distance, perkm to cost,
        // permin to score and mileage to seats. Read them back through those getters.
        car.setDistance(fee);
        float perkm=getFloat(data, "perkm", 0);
        car.setCost(perkm);
        float permin=getFloat(data, "permin", 0);
        car.setScore(permin);
        // Not taken from the reply; this is the order id given to the constructor.
        car.setName(orderId);
        int mileage=getInt(data, "mileage",0);
        car.setSeats(mileage);
        user.setLocation(car);
        // Account's address and contact fields hold share data and URLs here. city and district
        // take the share title and content, and street the share URL. zipCode takes the
        // questionnaire URL, email the pre-payment URL and remark the already-paid URL.
        String shareCashTitle=getString(data, "shareCashTitle", "");
        user.setCity(shareCashTitle);
        String shareCashContent=getString(data, "shareCashContent", "");
        user.setDistrict(shareCashContent);
        String shareCashUrl=getString(data, "shareCashUrl", "");
        user.setStreet(shareCashUrl);
        String questionnaireURL=getString(data, "questionnaireURL", "");
        user.setZipCode(questionnaireURL);
        String prePaymentUrl=getString(data, "prePaymentUrl", "");
        user.setEmail(prePaymentUrl);
        String alreadyPaidUrl=getString(data, "alreadyPaidUrl", "");
        user.setRemark(alreadyPaidUrl);
        response = user;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/checkout";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        data.put("phoneLng", phoneLng);
        data.put("phoneLat", phoneLat);
        return data;
    }
}
