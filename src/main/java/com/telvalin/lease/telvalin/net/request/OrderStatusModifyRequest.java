/*
 * Asks the server to move one order from currentStatus to targetStatus. All three integers from
 * the constructor go into the JSON body and the stored token into Authorization. Only code and
 * message come back, in a ReplyResult.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.response.ReplyResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 *修改订单状态客户端请求类
 */
public class OrderStatusModifyRequest extends BaseRequest<ReplyResult> {

    private int orderId;
    /**
     * Sent alongside targetStatus so the request states both the present status and the wanted
     * one; this class never compares the two.
     */
    private int currentStatus;
    private int targetStatus;

    public OrderStatusModifyRequest(int orderId, int currentStatus, int targetStatus, Listener<ReplyResult> listener){
        super(listener);

        this.orderId = orderId;
        this.currentStatus = currentStatus;
        this.targetStatus = targetStatus;
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("orderId", orderId);
        params.put("currentStatus", currentStatus);
        params.put("targetStatus", targetStatus);

        return params;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        ReplyResult result = new ReplyResult();

        // Missing keys give -1 and an empty message; any data object in the reply is ignored.
        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        response = result;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/modifyOrderStatus";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }
}
