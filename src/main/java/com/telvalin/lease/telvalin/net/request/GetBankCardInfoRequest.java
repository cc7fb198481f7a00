/*
 * Fetches the token holder's bank card details, sending an empty JSON body and relying on the
 * Authorization token alone. When the reply has a data object, parseResponse copies its id, card
 * flag, card number and bank name into a BankCardInfo attached to the response. Without data, no
 * card object is set.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.BankCardInfo;
import com.telvalin.lease.telvalin.net.response.BankCardResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取银行卡详情
 */
public class GetBankCardInfoRequest extends BaseRequest<BankCardResponse> {
    public GetBankCardInfoRequest(Listener<BankCardResponse> lis) {
        super(lis);
    }
    @Override
    protected void parseResponse(JSONObject result) {
        BankCardResponse response = new BankCardResponse();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));
        final JSONObject data = getJsonObject(result, "data", (JSONObject) null);
        if(null != data){
            BankCardInfo bankCardInfo = new BankCardInfo();
            bankCardInfo.setId(getInt(data,"id",0));
            // isHaveBankCard stays an int flag with 0 as its fallback, so a missing key reads the
            // same as a server-sent 0.
            bankCardInfo.setIsHaveBankCard(getInt(data,"isHaveBankCard",0));
            bankCardInfo.setBankCard(getString(data, "bankCard", ""));
            bankCardInfo.setBankName(getString(data, "bankName", ""));
            response.setBankCard(bankCardInfo);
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
        return super.getUrl() + "/user/getBankCardInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // The body is always an empty object, since the endpoint takes no parameters beyond the
        // header.
        JSONObject params = new JSONObject();
        return params;
    }
}
