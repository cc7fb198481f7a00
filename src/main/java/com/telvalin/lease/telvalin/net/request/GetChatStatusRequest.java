/*
 * Queries the chat status for one instant-messaging username and collects the server's stock
 * message bodies. parseResponse reads the status from imStatus and stores it through the
 * response's pageIndex setter. It reads the list of bodies from the data object and stores it
 * through the tags setter. Each array element is parsed on its own, so one bad entry is skipped
 * instead of losing the whole list.
 */
package com.telvalin.lease.telvalin.net.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.response.TagListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取聊天状态
 */
public class GetChatStatusRequest extends BaseRequest<TagListResponse>{
    private String  imUsername;
    public GetChatStatusRequest(String imUsername, Listener<TagListResponse> lis) {
        super(lis);
        this.imUsername = imUsername;
    }

    @Override
    protected void parseResponse(JSONObject result) {
        TagListResponse response = new TagListResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));

        final JSONObject data = getJsonObject(result, "data", (JSONObject) null);
        if (null != data) {
            // 0 is passed as the imStatus fallback, and the value rides in the pageIndex slot of
            // TagListResponse.
            response.setPageIndex(getInt(data, "imStatus", 0));
            final JSONArray chatMessages = getJsonArray(data, "imCommonMessages", (JSONArray) null);
            // A null or empty array leaves tags unset on the response rather than setting an empty
            // list.
            if (null != chatMessages && chatMessages.length() > 0) {
                ArrayList<String> messages = new ArrayList<>();
                for (int i = 0; i < chatMessages.length(); i++) {
                    try {
                        String message = getString(chatMessages.getJSONObject(i), "body", "");
                        messages.add(message);
                    } catch (JSONException e) {
                        // A failing element is logged and skipped, so the resulting list can be
                        // shorter than the array.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                response.setTags(messages);
            }
        }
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

        return super.getUrl() + "/instantMessaging/getChatStatus";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("imUsername",imUsername);
        return params;
    }
}
