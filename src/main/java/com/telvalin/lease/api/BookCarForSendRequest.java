/*
 * Books a car to be delivered to an address at a given time and area, posting those values with
 * the stored token to bookCarForSend. The reply is packed into an Announcement: status as title,
 * send order id as content, starting price as amount and frequence as count. Two values are also
 * written to AppPreferences. One is the send order id, which CancelBookCarForSendRequest reads
 * back when it builds its body. The other is the progress refresh period.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Announcement;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BookCarForSendRequest extends BaseRequest<Announcement> {
    private long sendTime;
    private double lng;
    private double lat;
    private String address;
    private int areaId;

    public BookCarForSendRequest(long sendTime, int areaId,double lng, double lat, String address, Listener<Announcement> listener) {
        super(listener);
        this.sendTime = sendTime;
        this.lng = lng;
        this.lat = lat;
        this.address = address;
        this.areaId = areaId;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        Announcement coupon=new Announcement();
        // A missing status falls back to "-1".
        String status = getString(data, "status", "-1");
        coupon.setTitle(status);
        String sendOrderId=getString(data, "sendOrderId", "");
        AppPreferences.getInstance().setSendOrderId(sendOrderId);
        coupon.setContent(sendOrderId);
        float startingPriceAmount = getFloat(data, "startingPriceAmount", 0);
        coupon.setAmount(startingPriceAmount);
        int fq = getInt(data, "frequence", -1);
        coupon.setCount(fq);
        // Only a positive frequency replaces the stored refresh period; an absent value (-1) or 0
        // leaves the previous period in place.
        if (fq>0){
            // Frequency arrives in seconds and is stored in milliseconds, so 5 becomes 5000. The
            // long literal makes the product a long, so a large value does not overflow int.
            long fr=fq*1000L;
            AppPreferences.getInstance().setProgressFlushFrequency(fr);
        }
        response = coupon;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/bookCarForSend";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("sendTime", sendTime);
        data.put("lng", lng);
        data.put("lat", lat);
        data.put("address", address);
        data.put("areaId", areaId);
        return data;
    }
}
