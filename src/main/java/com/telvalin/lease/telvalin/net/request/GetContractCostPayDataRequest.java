/*
 * Requests payment data for a contract's costs under a chosen pay type. parseResponse copies the
 * returned payType into the response's pay status and builds a payment-info object for whichever
 * of aliPayInfo and weChatPayInfo the data holds. Along the way it writes each channel's
 * outTradeNo into AppPreferences, so parsing the reply also changes stored app state.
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

public class GetContractCostPayDataRequest extends BaseRequest<PaymentResult>{
    private int contractId;
    private int payType;
    public GetContractCostPayDataRequest(int contractId, int payType, Listener<PaymentResult> lis) {
        super(lis);
        this.contractId = contractId;
        this.payType = payType;
    }



    @Override
    protected void parseResponse(JSONObject result) {
        PaymentResult response = new PaymentResult();
        response.setCode(getInt(result, "resultCode", -1));
        response.setMessage(getString(result, "message", ""));

        final JSONObject data = getJsonObject(result, "data", (JSONObject) null);
        if (null != data) {
            // payType from data goes into the pay status, with 1 as the fallback.
            response.setPayStatus(getInt(data, "payType", 1));
            final JSONObject aliPayInfo = getJsonObject(data, "aliPayInfo", (JSONObject)null);
            if(null != aliPayInfo){
                AliPayInfo info = new AliPayInfo();
                String aliOrderId = getString(aliPayInfo, "outTradeNo", "");
                // The trade number is saved to preferences here as well as on the info object.
                AppPreferences.getInstance().setOutTradeNo(aliOrderId);
                info.setAliOrderId(aliOrderId);
                info.setPayData(getString(aliPayInfo, "payData", ""));
                response.setAliPayInfo(info);

            }

            final JSONObject weChatPayInfo = getJsonObject(data, "weChatPayInfo", (JSONObject) null);
            if(null != weChatPayInfo){
                WeChatPayInfo info = new WeChatPayInfo();
                info.setAppId(getString(weChatPayInfo, "appId", ""));
                info.setNonceStr(getString(weChatPayInfo, "nonceStr", ""));
                String wxOrderId = getString(weChatPayInfo, "outTradeNo", "");
                // This write runs after the aliPayInfo branch, so if both objects arrive, the
                // stored trade number is the one from weChatPayInfo.
                AppPreferences.getInstance().setOutTradeNo(wxOrderId);
                info.setOutTradeNo(wxOrderId);
                info.setPackageData(getString(weChatPayInfo, "packageData", ""));
                info.setPartnerId(getString(weChatPayInfo, "partnerId", ""));
                info.setPaySign(getString(weChatPayInfo, "paySign", ""));
                info.setPrepayId(getString(weChatPayInfo, "prepayId", ""));
                info.setSignType(getString(weChatPayInfo, "signType", ""));
                // timeStamp is read as a long with 0 as the fallback, unlike the other fields,
                // which are strings.
                info.setTimeStamp(getLong(weChatPayInfo, "timeStamp", 0L));
                response.setWeChatPayInfo(info);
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
        return super.getUrl() + "/contract_cost/getContractCostPayData";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("contractId",contractId);
        // payType is sent as given, and the payType in the reply is read back separately in
        // parseResponse.
        params.put("payType",payType);
        return params;
    }
}
