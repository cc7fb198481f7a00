/*
 * Loads the list of reasons a user can pick from when cancelling an order. The request posts an
 * empty JSON body to the cancel-options path with the stored token as Authorization. parseResponse
 * walks data.options, turns each element into a CancelOptionInfo through parseCancelOption, and
 * leaves the CancelOptionResult in the inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.bean.CancelOptionInfo;
import com.telvalin.lease.telvalin.net.response.CancelOptionResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *查询取消订单选项客户端请求类
 */
public class CancelOptionListRequest extends BaseRequest<CancelOptionResult> {

    public CancelOptionListRequest(Listener<CancelOptionResult> listener){
        super(listener);
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        CancelOptionResult result = new CancelOptionResult();

        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        JSONObject data = getJsonObject(jsonObject, "data", null);
        if(data != null){
            JSONArray optionArray = getJsonArray(data, "options", null);
            // When options is missing or empty, setOptions is skipped, so the result holds no
            // options list from this reply.
            if(optionArray != null && optionArray.length() > 0){
                ArrayList<CancelOptionInfo> optionInfoList = new ArrayList<>();
                for(int i = 0; i < optionArray.length(); i++){
                    // An element that is not a JSON object is printed and skipped rather than
                    // failing the whole reply. For example, three entries with the middle one
                    // malformed yield a two-item list in the server's order.
                    try{
                        JSONObject optionObj = optionArray.getJSONObject(i);

                        optionInfoList.add(parseCancelOption(optionObj));
                    }catch (JSONException e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                result.setOptions(optionInfoList);
            }
        }

        response = result;
    }

    private CancelOptionInfo parseCancelOption(JSONObject json){
        CancelOptionInfo info = new CancelOptionInfo();

        // A missing cancelId becomes 0 and a missing cancelReason becomes an empty string.
        info.setId(getInt(json, "cancelId", 0));
        info.setReason(getString(json, "cancelReason", ""));
        // Every option starts unchecked, so any selection comes from the user and never from the
        // server reply.
        info.setChecked(false);

        return info;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/listOrderCancelOptions";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }
}
