/*
 * buildParams sends the car id and phone number given to the constructor as JSON, getHeaders adds
 * the stored token, and parseResponse turns the reply into an UnlockDoorInfo assigned to the
 * inherited response field. The listener goes straight to the superclass.
 */
package com.telvalin.lease.network.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.network.model.UnlockDoorInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlocks a (scanned) car for the user's phone number, which opens an order for it; hands back
 * the status and the order id.
 */
public class UnlockDoorRequest extends BaseRequest<UnlockDoorInfo> {
    private int carId;
    private String phoneNumber;

    public UnlockDoorRequest(int carId, String phoneNumber, Listener<UnlockDoorInfo> listener) {
        super(listener);
        this.carId = carId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        UnlockDoorInfo info = new UnlockDoorInfo();
        // Both keys are read with an empty string passed as the default argument to getString.
        info.setCode(getString(data, "status", ""));
        info.setOrderId(getString(data, "orderId", ""));
        response = info;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The token is read from AppPreferences each time getHeaders runs, not stored when the
        // request is built.
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        // Appends the unlock path to the base URL supplied by the superclass.
        return super.getUrl() + "/unlockDoor";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        // carId goes in as a JSON number and phoneNumber as a string; if phoneNumber is null,
        // JSONObject.put drops that key.
        data.put("carId", carId);
        data.put("phoneNumber", phoneNumber);
        return data;
    }
}
