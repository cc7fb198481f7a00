/*
 * Looks up a car by id and also the user info the server returns with it, posting only the car id
 * under the stored token to queryCarStatus. The reply holds two optional objects, carInfo and
 * userInfo, which are parsed independently. Each one that is present becomes a CarInfo or CarSpec
 * attached to the Order2. An absent one leaves that part unset while the other is still read. The
 * status string is stored as the order number, defaulting to "-1".
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.Order2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class QueryCarStatusRequest extends BaseRequest<Order2> {
    private int carId;

    public QueryCarStatusRequest(int carId, Listener<Order2> listener) {
        super(listener);
        this.carId = carId;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        Order2 order = new Order2();
        // Both nested objects are fetched up front with a null fallback; the null checks below
        // decide what gets attached.
        JSONObject siteJson = getJsonObject(data, "carInfo", (JSONObject) null);
        JSONObject dateJson = getJsonObject(data, "userInfo", (JSONObject) null);
        String no = getString(data, "status", "-1");
        order.setOrderNo(no);
        if (siteJson != null) {
            CarInfo carInfo = new CarInfo();
            String brand = getString(siteJson, "brand", "");
            carInfo.setBrand(brand);
            // This local carId is the id echoed in the reply and shadows the field that was sent;
            // the two are not compared.
            int carId = getInt(siteJson, "carId", -1);
            carInfo.setCarId(carId);
            // kmPrice, mileage, seatNumber and timePrice are read as strings, not numbers, so
            // callers get the server's text unchanged; mileage is stored through setXkm.
            String kmPrice = getString(siteJson, "kmPrice", "");
            carInfo.setKmPrice(kmPrice);
            String mileage = getString(siteJson, "mileage", "");
            carInfo.setXkm(mileage);
            String model = getString(siteJson, "model", "");
            carInfo.setModel(model);
            String picture = getString(siteJson, "picture", "");
            carInfo.setPictureUrl(picture);
            String plateNumber = getString(siteJson, "plateNumber", "");
            carInfo.setPlatNumber(plateNumber);
            String seatNumber = getString(siteJson, "seatNumber", "");
            carInfo.setSeatNumber(seatNumber);
            // The car status is an int defaulting to -1, separate from the reply's top-level
            // status string.
            int status = getInt(siteJson, "status", -1);
            carInfo.setCarStatus(status);
            String timePrice = getString(siteJson, "timePrice", "");
            carInfo.setTimePrice(timePrice);
            order.setCar(carInfo);
        }
        if (dateJson != null) {
            // CarSpec is filled with user fields under car-style names. price holds balance, seats
            // the deposit status, brand the identity card id and model the openId. color holds the
            // phone number, year the user status, plate the transaction id, fuel the user id and
            // engine the user name.
            CarSpec payment = new CarSpec();
            float balance = getFloat(dateJson, "balance", 0);
            payment.setPrice(balance);
            float deposit = getFloat(dateJson, "deposit", 0);
            payment.setDeposit(deposit);
            int depositStatus = getInt(dateJson, "depositStatus", -1);
            payment.setSeats(depositStatus);
            String identityCardId = getString(dateJson, "identityCardId", "");
            payment.setBrand(identityCardId);
            String openId = getString(dateJson, "openId", "");
            payment.setModel(openId);
            String phoneNumber = getString(dateJson, "phoneNumber", "");
            payment.setColor(phoneNumber);
            // registerTime falls back to -1 when absent; balance and deposit fall back to 0.
            long registerTime = getLong(dateJson, "registerTime", -1);
            payment.setRegisterTime(registerTime);
            int status = getInt(dateJson, "status", -1);
            payment.setYear(status);
            String transactionId = getString(dateJson, "transactionId", "");
            payment.setPlate(transactionId);
            int userId = getInt(dateJson, "userId", -1);
            payment.setFuel(userId);
            String userName = getString(dateJson, "userName", "");
            payment.setEngine(userName);
            order.setPayment(payment);
        }
        response = order;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/queryCarStatus";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("carId", carId);
        return data;
    }
}
