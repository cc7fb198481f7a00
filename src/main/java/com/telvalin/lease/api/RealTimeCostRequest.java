/*
 * Fetches the running cost of an order, sending its id with the stored token to realTimeCost. The
 * status string is kept as the booking number. The figures are read only on status "0". Price,
 * usage and rate values go into a Coupon set as the booking's coupon. The reply's latitude and
 * longitude go into a CarLocation set as its contact. On any other status both stay unset.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Booking;
import com.telvalin.lease.model.CarLocation;
import com.telvalin.lease.model.Coupon;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RealTimeCostRequest extends BaseRequest<Booking> {
    private String orderId;

    public RealTimeCostRequest(String orderId, Listener<Booking> listener) {
        super(listener);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        String result = getString(data, "status", "");
        Booking booking = new Booking();
        booking.setBookingNo(result);
        if (result.equals("0")) {
            Coupon payload = new Coupon();
            // Each numeric figure falls back to -1 when the reply omits it.
            float totalPrice = getFloat(data, "totalPrice", -1);
            payload.setDiscount(totalPrice);
            float perkm=getFloat(data, "perkm", -1);
            payload.setMinAmount(perkm);
            float permin=getFloat(data, "permin", -1);
            payload.setMinAmount(permin);
            // useKm lands in count and useTime in expireTime; xkm is kept as a string with "0" as
            // its fallback.
            int useKm=getInt(data, "useKm", -1);
            payload.setCount(useKm);
            long useTime=getLong(data, "useTime", -1);
            payload.setExpireTime(useTime);
            String xkm=getString(data, "xkm", "0");
            payload.setCode(xkm);
            booking.setCoupon(payload);
            CarLocation contact=new CarLocation();
            // Coordinates are read as doubles with -1 as the fallback.
            double lat=getDouble(data, "lat", -1);
            contact.setLat(lat);
            double lng=getDouble(data, "lng", -1);
            contact.setLng(lng);
            booking.setContact(contact);
        }
        response = booking;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/realTimeCost";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        return params;
    }
}
