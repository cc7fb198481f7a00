/*
 * Requests payment data for one lease contract and pay type, returning a PayOrder with up to two
 * payment payloads. parseResponse stores leaseContractId in the status field, then reads the
 * optional wechatPayInfo and aliPayInfo objects. For each one present, its outTradeNo is saved in
 * AppPreferences before the payload is attached. PaymentResultRequest later sends that saved
 * number, so this reply must be parsed before a result query for the same trade.
 */
package com.telvalin.lease.telvalin.lease.request;

import com.telvalin.lease.api.BaseRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;
import com.telvalin.lease.telvalin.lease.api.response.PayOrder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LeasePaymentDataRequest extends BaseRequest<PayOrder> {
    private int leaseContractId;
    /**
     * Passed unchanged into the body as payType and not validated here.
     */
    private int payType;

    public LeasePaymentDataRequest(int leaseContractId, int payType, Listener<PayOrder> listener) {
        super(listener);
        this.leaseContractId = leaseContractId;
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject obj) {
        PayOrder data = new PayOrder();
        data.setId(getInt(obj, "resultCode", -1));
        data.setName(getString(obj, "message", ""));
        JSONObject detail = getJsonObject(obj, "data", (JSONObject) null);
        if (detail != null) {
            // leaseContractId from data is stored through setStatus, with 0 as default.
            data.setStatus(getInt(detail, "leaseContractId", 0));

            JSONObject info = getJsonObject(detail, "wechatPayInfo", (JSONObject) null);
            if (info != null) {
                WeChatPayInfo pay = new WeChatPayInfo();
                pay.setAppId(getString(info, "appId", ""));
                pay.setPartnerId(getString(info, "partnerId", ""));
                pay.setPrepayId(getString(info, "prepayId", ""));
                pay.setPackageData(getString(info, "packageData", ""));
                pay.setNonceStr(getString(info, "nonceStr", ""));
                // timeStamp is read as a long; every other field here is a string.
                pay.setTimeStamp(getLong(info, "timeStamp", 0L));
                pay.setPaySign(getString(info, "paySign", ""));
                pay.setSignType(getString(info, "signType", ""));
                String number = getString(info, "outTradeNo", "");
                // Stored so the payment result can be queried afterwards
                AppPreferences.getInstance().setLeaseOutTradeNo(number);
                pay.setOutTradeNo(number);
                data.setWeChatPay(pay);
            }

            // The info variable is reused. When both objects are present, the aliPayInfo number is
            // saved second and replaces the one stored from wechatPayInfo.
            info = getJsonObject(detail, "aliPayInfo", (JSONObject) null);
            if (info != null) {
                AliPayInfo pay = new AliPayInfo();
                // The same outTradeNo value is kept in AppPreferences and as the order id. If the
                // key is absent, "" is stored, overwriting any earlier number.
                String number = getString(info, "outTradeNo", "");
                AppPreferences.getInstance().setLeaseOutTradeNo(number);
                pay.setAliOrderId(number);
                pay.setPayData(getString(info, "payData", ""));
                data.setAliPay(pay);
            }
        }
        response = data;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        // The token is read when headers are built, not at construction.
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/leaseContract/queryLeaseContractPaymentData";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("leaseContractId", leaseContractId);
        // Both constructor values are sent as-is; no other fields go in the body.
        obj.put("payType", payType);
        return obj;
    }
}
