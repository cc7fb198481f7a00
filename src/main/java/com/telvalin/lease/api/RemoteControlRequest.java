/*
 * Sends a remote command for a car within an order: the command string, car id and order id are
 * posted with the stored token to remoteControl. The reply's status becomes the Notice title and
 * its frequence value the count, which defaults to -1.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Notice;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteControlRequest extends BaseRequest<Notice> {
    private String order;
    private int carId;
    private String orderId;

    public RemoteControlRequest(String order,int  carId,String orderId,Listener<Notice> listener) {
        super(listener);
        this.order = order;
        this.carId = carId;
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        String status = getString(data, "status", "");
        Notice payload = new Notice();
        payload.setTitle(status);
        // Unlike BookCarForSendRequest, this frequency is only passed back to the caller and is
        // not written to AppPreferences.
        int fq = getInt(data, "frequence", -1);
        payload.setCount(fq);
        response = payload;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/remoteControl";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.put("order", order);
        data.put("carId", carId);
        data.put("orderId", orderId);
        return data;
    }
}
