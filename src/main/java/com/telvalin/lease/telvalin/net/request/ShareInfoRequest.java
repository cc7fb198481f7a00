/*
 * Fetches share content (link, title, description and image URL) plus the accumulatedIncome and
 * invitation counters, and wraps them in a ShareResult. No parameters are sent; the request
 * carries only the Authorization token that getHeaders adds.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.ShareInfo;
import com.telvalin.lease.telvalin.net.response.ShareResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ShareInfoRequest extends BaseRequest<ShareResult> {
    public ShareInfoRequest(Listener<ShareResult> listener) {
        super(listener);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        ShareResult result = new ShareResult();
        result.setCode(getInt(response, "resultCode", -1));
        result.setMessage(getString(response, "message", ""));
        JSONObject tmpJsonObject = getJsonObject(response, "data", null);
        // ShareInfo is set only when "data" exists; otherwise the result holds just the code and
        // message.
        if (tmpJsonObject != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setLink(getString(tmpJsonObject, "link", ""));
            shareInfo.setTitle(getString(tmpJsonObject, "title", ""));
            shareInfo.setDesc(getString(tmpJsonObject, "desc", ""));
            shareInfo.setImgUrl(getString(tmpJsonObject, "imgUrl", ""));
            // Income is read as a double with a 0.0 fallback, while both counters are ints with a
            // fallback of 0.
            shareInfo.setAccumulatedIncome(getDouble(tmpJsonObject, "accumulatedIncome", 0.0));
            shareInfo.setInvitationCount(getInt(tmpJsonObject, "invitationCount", 0));
            shareInfo.setInvitationSuccessCount(getInt(tmpJsonObject, "invitationSuccessCount", 0));
            result.setShare(shareInfo);
        }
        // Set on every path, with or without "data".
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/weChatShare/getWeChatShareData";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
