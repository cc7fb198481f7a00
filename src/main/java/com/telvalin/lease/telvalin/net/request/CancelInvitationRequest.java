/*
 * Sends the cancel-invitation call for one invitation id: buildParams puts the id into the JSON
 * body, getHeaders adds the saved token under Authorization, and getUrl appends the endpoint path
 * to the base URL. parseResponse keeps only the result code and message, passing -1 and an empty
 * string as their fallbacks.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.RefreshResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消邀请
 */
public class CancelInvitationRequest extends BaseRequest<RefreshResponse>{
    //邀请id
    private int invitationId;
    public CancelInvitationRequest(int invitationId, Listener<RefreshResponse> lis) {
        super(lis);
        this.invitationId = invitationId;
    }
    @Override
    protected void parseResponse(JSONObject result) {
        RefreshResponse response = new RefreshResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        // parseResponse returns void, so assigning the inherited response field is the only way
        // its result is kept.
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
        return super.getUrl() + "/liftOrder/cancelInvitation";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("invitationId",invitationId);
        return params;
    }


}
