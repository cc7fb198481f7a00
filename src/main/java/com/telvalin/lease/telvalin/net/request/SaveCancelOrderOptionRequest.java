/*
 * Records the reason chosen for cancelling a lift order: the order id, the id of the selected
 * option and a free-text note. The reply is reduced to a code and message in a ConfirmResponse.
 * The token header comes from AppPreferences each time getHeaders runs.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.ConfirmResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveCancelOrderOptionRequest extends BaseRequest<ConfirmResponse> {

    private int orderId;
    private int optionId;
    /**
     * Put as given; org.json removes a key whose value is null, so a null note means no note field
     * is sent.
     */
    private String note;

    public SaveCancelOrderOptionRequest(int orderId, int optionId, String note, Listener<ConfirmResponse> callback) {
        super(callback);
        this.orderId = orderId;
        this.optionId = optionId;
        this.note = note;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        ConfirmResponse body = new ConfirmResponse();
        body.setCode(getInt(response, "resultCode", -1));
        body.setMessage(getString(response, "message", ""));
        this.response = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/saveCancelOrderOption";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("optionId", optionId);
        params.put("note", note);
        return params;
    }

}
