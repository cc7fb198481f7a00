/*
 * Sends an invitation linking one order to one route, posting both ids with the stored token under
 * Authorization. Only the result code and message come back, into a NoticeResponse, and no data
 * block is read.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.NoticeResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建邀请
 */
public class CreateInvitationRequest extends BaseRequest<NoticeResponse>{
    //订单id
    private int orderId;
    /**
     * Identifies the route the invitation targets and is sent as routeId next to orderId in the
     * body.
     */
    private int routeId;
    public CreateInvitationRequest(int orderId,int routeId, Listener<NoticeResponse> lis) {
        super(lis);
        this.orderId = orderId;
        this.routeId = routeId;
    }
    @Override
    protected void parseResponse(JSONObject result) {
        NoticeResponse response = new NoticeResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        // parseResponse returns void, so assigning the inherited response field is its only
        // output.
        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());


        return headers;
    }



    @Override
    public String getUrl() {
        return super.getUrl() + "/liftRoute/createInvitation";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId",orderId);
        params.put("routeId",routeId);
        return params;
    }
}
