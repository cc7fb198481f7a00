/*
 * Reserves a car by id for the phone number stored in AppPreferences and turns the reply into a
 * BrandModel. The status string always lands in brand. A Trip is built from the carBook object and
 * attached as the model only when the status is "0" and the reply carries that object, so callers
 * must allow for a missing model. The Trip's fields hold booking data: the order id in driver, the
 * countdowns in startTime and endTime, and the order type in seatCount.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.BrandModel;
import com.telvalin.lease.model.Trip;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CarBookingRequest extends BaseRequest<BrandModel> {
    private int carId;

    public CarBookingRequest(int carId, Listener<BrandModel> listener) {
        super(listener);
        this.carId = carId;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        BrandModel car = new BrandModel();
        String status = getString(data, "status", "");
        car.setBrand(status);
        // Any status other than "0", including a missing one, skips the booking details and leaves
        // the model unset.
        if (status.equals("0")) {
            JSONObject payment = getJsonObject(data, "carBook", (JSONObject) null);
            if (payment != null) {
                Trip payload = new Trip();
                int bookStatus = getInt(payment, "bookStatus", -1);
                payload.setStatus(bookStatus);
                String orderId = getString(payment, "orderId", "");
                payload.setDriver(orderId);
                // The default countdown is 15 * 60 * 1000 = 900000 ms, i.e. 15 minutes, used when
                // the server omits the value.
                long countdown = getLong(payment, "countdown", 15 * 60 * 1000);
                payload.setStartTime(countdown);
                int orderType = getInt(payment, "orderType", -1);
                payload.setSeatCount(orderType);
                // Falls back to 60 * 1000 = 60000 ms, one minute, when autoChargingCountdown is
                // absent.
                long autoChargingCountdown = getLong(payment, "autoChargingCountdown", 60 * 1000);
                payload.setEndTime(autoChargingCountdown);
                String autoChargingNotice = getString(payment, "autoChargingNotice", "");
                payload.setRemark(autoChargingNotice);
                // The starting price goes to price and its prompt text to destination; the notice
                // text goes to remark.
                float startingPriceAmount = getFloat(payment, "startingPriceAmount", 0f);
                payload.setPrice(startingPriceAmount);
                String startingPricePrompt = getString(payment, "startingPricePrompt", "");
                payload.setDestination(startingPricePrompt);
                car.setModel(payload);
            }
        }
        response = car;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/carBooking";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("carId", carId);
        // The phone number is taken from AppPreferences at send time, not passed to the
        // constructor.
        String phone = AppPreferences.getInstance().getPhoneNumber();
        data.put("phoneNum", phone);
        return data;
    }
}
