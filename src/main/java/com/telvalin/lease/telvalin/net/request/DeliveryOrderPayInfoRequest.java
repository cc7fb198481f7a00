/*
 * Asks for the payment parameters of a delivery order under a chosen pay type and parses the
 * WeChat and Alipay blocks into PayResult2. Each block that is found also writes its outTradeNo
 * into the shared AppPreferences, where DeliveryOrderPayResultRequest later reads it. This reply
 * must therefore be parsed before that query builds its body. When both blocks arrive, the Alipay
 * number is written second, so it is the one kept.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;
import com.telvalin.lease.telvalin.net.response.PayResult2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeliveryOrderPayInfoRequest extends BaseRequest<PayResult2> {

    private int orderId;
    /**
     * This is sent unchanged. Parsing reads whichever blocks come back, whatever the value.
     */
    private int payType;

    public DeliveryOrderPayInfoRequest(int orderId, int payType, Listener<PayResult2> listener) {
        super(listener);
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject response) {
        PayResult2 r = new PayResult2();
        r.setResultCode(getInt(response, "resultCode", -1));
        r.setMessage(getString(response, "message", ""));
        JSONObject data = getJsonObject(response, "data", null);
        if (data != null) {
            //weChatPayInfo
            JSONObject weChatPayInfoObj = getJsonObject(data, "weChatPayInfo", null);
            if (weChatPayInfoObj != null) {
                WeChatPayInfo weChatPayInfo = new WeChatPayInfo();
                weChatPayInfo.setAppId(getString(weChatPayInfoObj, "appId", ""));
                weChatPayInfo.setPartnerId(getString(weChatPayInfoObj, "partnerId", ""));
                weChatPayInfo.setPrepayId(getString(weChatPayInfoObj, "prepayId", ""));
                weChatPayInfo.setPackageData(getString(weChatPayInfoObj, "packageData", ""));
                weChatPayInfo.setNonceStr(getString(weChatPayInfoObj, "nonceStr", ""));
                // timeStamp is read as a long that defaults to 0, while every other WeChat field
                // is read as a string.
                weChatPayInfo.setTimeStamp(getLong(weChatPayInfoObj, "timeStamp", 0));
                weChatPayInfo.setPaySign(getString(weChatPayInfoObj, "paySign", ""));
                weChatPayInfo.setSignType(getString(weChatPayInfoObj, "signType", ""));
                String weChatOutTradeNo = getString(weChatPayInfoObj, "outTradeNo", "");
                weChatPayInfo.setOutTradeNo(weChatOutTradeNo);
                // Saving happens during parsing, so the trade number is stored even when the key
                // is missing and the value is an empty string.
                AppPreferences.getInstance().setOutTradeNo(weChatOutTradeNo);
                r.setWeChatPayInfo(weChatPayInfo);
            }
            //aliPayInfo
            JSONObject aliPayInfoObj = getJsonObject(data, "aliPayInfo", null);
            if (aliPayInfoObj != null) {
                AliPayInfo aliPayInfo = new AliPayInfo();
                aliPayInfo.setPayData(getString(aliPayInfoObj, "payData", ""));
                String outTradeNo = getString(aliPayInfoObj, "outTradeNo", "");
                // The Alipay trade number fills aliOrderId and then overwrites any WeChat number
                // saved just above.
                aliPayInfo.setAliOrderId(outTradeNo);
                AppPreferences.getInstance().setOutTradeNo(outTradeNo);
                r.setAliPayInfo(aliPayInfo);
            }
        }
        this.response = r;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/getDeliveryOrderPayInfo";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        // The body carries orderId and payType as JSON numbers.
        params.put("orderId", orderId);
        params.put("payType", payType);
        return params;
    }
}
