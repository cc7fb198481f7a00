/*
 * Fetches the signed-in user's account balance and withdrawal details. buildParams sends an empty
 * JSON body, getUrl appends the balance path to the base URL from BaseRequest, and getHeaders puts
 * the token from AppPreferences into Authorization. parseResponse turns the reply into an
 * AccountResult and leaves it in the inherited response field.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.net.bean.AccountInfo;
import com.telvalin.lease.telvalin.net.response.AccountResult;
import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.telvalin.AppPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 *账户余额页面客户端请求类
 */
public class AccountBalanceRequest extends BaseRequest<AccountResult> {

    public AccountBalanceRequest(Listener<AccountResult> listener){
        super(listener);
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        AccountResult result = new AccountResult();

        result.setCode(getInt(jsonObject, "resultCode", -1));
        result.setMessage(getString(jsonObject, "message", ""));

        JSONObject data = getJsonObject(jsonObject, "data", null);
        // The AccountInfo is built only when the reply has a data object; without one, setAccount
        // is never called and the result carries just the code and message.
        if(data != null){
            AccountInfo account = new AccountInfo();

            account.setBalance(getDouble(data, "balance", 0));
            account.setDrawApplyMessage(getString(data, "drawApplyMessage", ""));
            account.setDrawCount(getInt(data, "drawCount", 0));
            account.setDrawRuleTipsTitle(getString(data, "title", ""));
            account.setDrawRuleTips(getString(data, "drawRuleTips", ""));
            // isDraw arrives as an integer flag and only the value 1 becomes true, so 0, a missing
            // key (fallback 0) or any other number such as 2 all give false.
            account.setDraw(getInt(data, "isDraw", 0) == 1);
            // The fallback here is -1 rather than the 0 used for balance, so a missing quota stays
            // distinguishable from a quota of exactly zero.
            account.setSurplusDrawQuota(getDouble(data, "surplusDrawQuota", -1));
            result.setAccount(account);
        }

        // The inherited response field is assigned on every path, including when data was absent.
        response = result;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/user_info/queryAccountBalance";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }
}
