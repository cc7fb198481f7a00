/*
 * Requests payment data for a lift order from the pay-data endpoint, sending order id, pay type
 * and coupon id with the stored token. The reply's data may hold a WeChat block, an Alipay block
 * or both, and each present block is turned into its own info object on the PayInfoResult. While
 * parsing, each block's outTradeNo is also written to AppPreferences, so parsing has a side effect
 * on stored state beyond the returned result.
 */
package com.telvalin.lease.telvalin.net.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;
import com.telvalin.lease.telvalin.net.response.PayInfoResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LiftOrderPayRequest extends BaseRequest<PayInfoResult> {
    private int orderId;
    private int payType;
    private int couponId;

    public LiftOrderPayRequest(int orderId, int payType, int couponId, Listener<PayInfoResult> listener) {
        super(listener);
        this.orderId = orderId;
        this.payType = payType;
        this.couponId = couponId;
    }

    @Override
    protected void parseResponse(JSONObject jo) {
        PayInfoResult result = new PayInfoResult();
        result.setCode(getInt(jo, "resultCode", -1));
        result.setMessage(getString(jo, "message", ""));
        JSONObject data = getJsonObject(jo, "data", (JSONObject) null);
        if (data != null) {
            // The payType returned by the server is stored as the pay status, defaulting to 1 when
            // absent.
            result.setPayStatus(getInt(data, "payType", 1));
            JSONObject weChatJo = getJsonObject(data, "wechatPayInfo", (JSONObject) null);
            if (weChatJo != null) {
                WeChatPayInfo weChat = new WeChatPayInfo();
                weChat.setAppId(getString(weChatJo, "appid", ""));
                weChat.setNonceStr(getString(weChatJo, "nonceStr", ""));
                weChat.setPaySign(getString(weChatJo, "paySign", ""));
                weChat.setSignType(getString(weChatJo, "signType", ""));
                // timeStamp is read as a long with a default of 0, while the other WeChat fields
                // default to empty strings.
                weChat.setTimeStamp(getLong(weChatJo, "timeStamp", 0L));
                String outTradeNo = getString(weChatJo, "outTradeNo", "");
                // The trade number is saved to preferences before it is set on the info object, so
                // it persists even if the result is later dropped.
                AppPreferences.getInstance().setOutTradeNo(outTradeNo);
                weChat.setOutTradeNo(outTradeNo);
                weChat.setPrepayId(getString(weChatJo, "prepayId", ""));
                weChat.setPartnerId(getString(weChatJo, "partnerId", ""));
                weChat.setPackageData(getString(weChatJo, "packageData", ""));
                result.setWeChatPayInfo(weChat);
            }
            // The Alipay block is checked on its own, so a response can fill both objects.
            JSONObject aliJo = getJsonObject(data, "aliPayInfo", (JSONObject) null);
            if (aliJo != null) {
                AliPayInfo ali = new AliPayInfo();
                ali.setPayData(getString(aliJo, "payData", ""));
                String outTradeNo = getString(aliJo, "outTradeNo", "");
                // When both blocks are present, this write comes second, and the Alipay trade
                // number replaces the WeChat one in preferences.
                AppPreferences.getInstance().setOutTradeNo(outTradeNo);
                // On Alipay the trade number is kept as the Alipay order id.
                ali.setAliOrderId(outTradeNo);
                result.setAliPayInfo(ali);
            }
        }
        this.response = result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> btoken = new HashMap<>();
        btoken.put("Authorization", AppPreferences.getInstance().getToken());
        return btoken;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/liftOrder/getLiftOrderPayData";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("payType", payType);
        // couponId is sent as passed, with no special case for a zero or negative value.
        params.put("couponId", couponId);
        return params;
    }
}
