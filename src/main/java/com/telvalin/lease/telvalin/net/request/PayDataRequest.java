/*
 * Requests payment data for a contract and converts the reply into a PaymentResult holding
 * whichever Alipay and WeChat Pay parameter sets the server returned. The constructor fixes
 * contractId, type and number, which buildParams sends as the body, and getHeaders adds the stored
 * token. While parsing, each trade number found is also saved to AppPreferences. Later code can
 * therefore read the latest order number without holding this result.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;
import com.telvalin.lease.telvalin.net.response.PaymentResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayDataRequest extends BaseRequest<PaymentResult> {
    private int contractId;
    private int type;
    private int number;

    public PayDataRequest(int contractId, int type, int number, Listener<PaymentResult> listener) {
        super(listener);
        this.contractId = contractId;
        this.type = type;
        this.number = number;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        PaymentResult result = new PaymentResult();
        result.setCode(getInt(json, "resultCode", -1));
        result.setMessage(getString(json, "message", ""));

        JSONObject data = getJsonObject(json, "data", null);
        if (data != null) {
            // The server's payType value is stored as the pay status, with 1 passed as the
            // fallback when the key is absent.
            result.setPayStatus(getInt(data, "payType", 1));

            JSONObject aliPayInfo = getJsonObject(data, "aliPayInfo", null);
            if (aliPayInfo != null) {
                AliPayInfo info = new AliPayInfo();
                String aliOrderId = getString(aliPayInfo, "outTradeNo", "");
                // This is written before the WeChat block runs. When both objects are present, the
                // WeChat trade number saved below replaces this one in preferences.
                AppPreferences.getInstance().setOutTradeNo(aliOrderId);
                info.setAliOrderId(aliOrderId);
                info.setPayData(getString(aliPayInfo, "payData", ""));

                result.setAliPayInfo(info);
            }

            JSONObject weChatPayInfo = getJsonObject(data, "weChatPayInfo", null);
            if (weChatPayInfo != null) {
                WeChatPayInfo info = new WeChatPayInfo();
                info.setAppId(getString(weChatPayInfo, "appId", ""));
                info.setNonceStr(getString(weChatPayInfo, "nonceStr", ""));
                String weChatOrderId = getString(weChatPayInfo, "outTradeNo", "");
                AppPreferences.getInstance().setOutTradeNo(weChatOrderId);
                info.setOutTradeNo(weChatOrderId);
                info.setPackageData(getString(weChatPayInfo, "packageData", ""));
                info.setPartnerId(getString(weChatPayInfo, "partnerId", ""));
                info.setPaySign(getString(weChatPayInfo, "paySign", ""));
                info.setPrepayId(getString(weChatPayInfo, "prepayId", ""));
                info.setSignType(getString(weChatPayInfo, "signType", ""));
                // The timestamp is read as a long with 0 as the fallback, unlike the other WeChat
                // fields, which are read as strings.
                info.setTimeStamp(getLong(weChatPayInfo, "timeStamp", 0));

                result.setWeChatPayInfo(info);
            }
        }

        // This is assigned even when data is missing, so the listener still receives the code and
        // message.
        response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/contract/getPayData";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("contractId", contractId);
        params.put("type", type);
        params.put("number", number);
        return params;
    }
}
