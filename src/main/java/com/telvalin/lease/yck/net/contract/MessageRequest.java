/*
 * Fetches messages from rent/common/getMessage, sending an empty JSON body and the Authorization
 * header. The raw reply is logged, and Gson maps it onto GetMessageReponse by field name.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.GetMessageReponse;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MessageRequest extends BaseRequest<GetMessageReponse> {

    public MessageRequest(Listener<GetMessageReponse> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        // The full reply text is written to the debug log before parsing, whatever the server
        // returns.
        LogUtils.logDebug(_tmp.toString());

        com.google.gson.Gson gson = new com.google.gson.Gson();
        GetMessageReponse response = gson.fromJson(_tmp.toString(), GetMessageReponse.class);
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
        return super.getUrl() + "/rent/common/getMessage";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // The call takes no parameters, but an empty object is still returned as the body.
        JSONObject params = new JSONObject();

        return params;
    }
}
