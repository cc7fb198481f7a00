/*
 * Sends an empty JSON parameter object to the device-activation endpoint and stores the reply as a
 * NameValue. The reply's status becomes the name, with "-1" passed as its default, and the message
 * becomes the value.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.NameValue;

import org.json.JSONObject;

/**
 * 激活设备
 */
public class ActivateDeviceRequest extends BaseRequest<NameValue> {
    public ActivateDeviceRequest(Listener<NameValue> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        NameValue item = new NameValue();
        item.setName(getString(jo, "status", "-1"));
        item.setValue(getString(jo, "message", ""));
        response = item;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/activateDevice" + (char)15;
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jo = new JSONObject();
        return jo;
    }
}
