/*
 * Sends user feedback, a text description plus a photo reference string, to the user-info endpoint
 * and returns only the result code and message in a SuggestionResponse. Both values are fixed at
 * construction and copied into the body by buildParams. The token header is read from
 * AppPreferences.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.SuggestionResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveSuggestionsRequest extends BaseRequest<SuggestionResponse> {

    private String description;
    /**
     * Sent as a plain string field; this class reads or encodes no image bytes.
     */
    private String photo;

    public SaveSuggestionsRequest(String description, String photo, Listener<SuggestionResponse> callback) {
        super(callback);

        this.description = description;
        this.photo = photo;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        SuggestionResponse body = new SuggestionResponse();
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
        return super.getUrl() + "/user_info/saveSuggestions";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("description", description);
        // A null photo or description removes that key from the body, since org.json drops null
        // values.
        params.put("photo", photo);
        return params;
    }
}
