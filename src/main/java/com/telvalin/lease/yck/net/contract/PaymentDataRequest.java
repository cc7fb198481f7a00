/*
 * Gets the data needed to start a payment for one contract term by sending five ints to
 * contract/getPaymentData. The constructor's payType decides how the reply's data object is read.
 * With payType 2, outTradeNo and payData go into an AliPayInfo. Any other value expects a nested
 * weChatPayInfo object, which is copied into a WeChatPayInfo. Both branches also save outTradeNo
 * to AppPreferences, so parsing this reply changes shared app state.
 */
package com.telvalin.lease.yck.net.contract;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.yck.net.yz.model.GetPaymentDataResponse;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PaymentDataRequest extends BaseRequest<GetPaymentDataResponse> {

    private int contractId;
    private int orderId;
    private int payCategory;
    private int termSerialNumber;
    private int payType;

    public PaymentDataRequest(int contractId, int orderId, int payCategory, int termSerialNumber, int payType, Listener<GetPaymentDataResponse> listener) {
        super(listener);
        this.contractId = contractId;
        this.payType = payType;
        this.termSerialNumber = termSerialNumber;
        this.orderId = orderId;
        this.payCategory = payCategory;
    }

    @Override
    protected void parseResponse(JSONObject _tmp) {
        GetPaymentDataResponse response = new GetPaymentDataResponse();

        response.setResultCode(getInt(_tmp, "resultCode", -1));

        response.setMessage(getString(_tmp, "message", ""));

        JSONObject dataJson = getJsonObject(_tmp, "data", null);
        if (dataJson != null) {
            // These three ids fall back to 1, not -1 as elsewhere, so a data object without
            // orderId yields an orderId of 1.
            response.setOrderId(getInt(dataJson, "orderId", 1));

            response.setTermSerialNumber(getInt(dataJson, "termSerialNumber", 1));

            response.setContractId(getInt(dataJson, "contractId", 1));

            // The branch depends on the payType this request was built with, not on anything in
            // the reply; a payType of 0, 1 or 3 all take the else path.
            if (payType == 2) {
                AliPayInfo aliPayInfo = new AliPayInfo();
                String outTradeNo = getString(dataJson, "outTradeNo", "");
                // The value is saved even when the reply lacks outTradeNo; in that case the
                // fallback passed to getString is what gets stored.
                AppPreferences.getInstance().setOutTradeNo(outTradeNo);
                aliPayInfo.setAliOrderId(outTradeNo);
                aliPayInfo.setPayData(getString(dataJson, "payData", ""));
                response.setAliPayInfo(aliPayInfo);
            } else {
                JSONObject jsonWeChat = getJsonObject(dataJson, "weChatPayInfo", null);
                // If weChatPayInfo is missing, neither pay info is set, and the outTradeNo in
                // AppPreferences keeps its earlier value.
                if (jsonWeChat != null) {
                    WeChatPayInfo weChatPayInfo = new WeChatPayInfo();
                    weChatPayInfo.setAppId(getString(jsonWeChat, "appId", ""));
                    weChatPayInfo.setPartnerId(getString(jsonWeChat, "partnerId", ""));
                    weChatPayInfo.setPrepayId(getString(jsonWeChat, "prepayId", ""));
                    weChatPayInfo.setPackageData(getString(jsonWeChat, "packageData", ""));
                    weChatPayInfo.setNonceStr(getString(jsonWeChat, "nonceStr", ""));
                    // timeStamp is read as a long, with 0 as its fallback, unlike the string
                    // fields around it.
                    weChatPayInfo.setTimeStamp(getLong(jsonWeChat, "timeStamp", 0L));
                    weChatPayInfo.setPaySign(getString(jsonWeChat, "paySign", ""));
                    weChatPayInfo.setSignType(getString(jsonWeChat, "signType", ""));
                    response.setWeChatPayInfo(weChatPayInfo);
                    // Here outTradeNo is read from inside weChatPayInfo, not directly from data as
                    // in the payType 2 branch.
                    String outTradeNo = getString(jsonWeChat, "outTradeNo", "");
                    AppPreferences.getInstance().setOutTradeNo(outTradeNo);
                    weChatPayInfo.setOutTradeNo(outTradeNo);
                }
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
        return super.getUrl() + "/contract/getPaymentData";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();

        params.put("contractId", contractId);

        // payType is sent under the key PayType, with a capital P.
        params.put("PayType", payType);

        params.put("termSerialNumber", termSerialNumber);

        params.put("orderId", orderId);

        params.put("payCategory", payCategory);

        return params;
    }
}
