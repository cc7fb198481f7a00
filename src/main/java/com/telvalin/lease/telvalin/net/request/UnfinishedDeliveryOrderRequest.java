package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.response.DeliveryOrderResult;

import org.json.JSONObject;

/**
 * Loads the user's unfinished delivery order, if any; the reply has the shape of getDeliveryOrder.
 */
public class UnfinishedDeliveryOrderRequest extends DeliveryOrderRequest {

    public UnfinishedDeliveryOrderRequest(Listener<DeliveryOrderResult> listener) {
        super(0, listener);
    }

    @Override
    public String getUrl() {
        return ApiConfig.getDefaultUrl() + "/getUnfinishedDeliveryOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // The token names the user; no order id is sent.
        return new JSONObject();
    }
}
