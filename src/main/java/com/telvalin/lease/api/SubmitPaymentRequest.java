/*
 * Starts a payment for a chosen payment option and pay type, and returns a Product whose name is
 * the status. The stored token is sent as the Authorization header. When the status is "0", the
 * fee and the "payInfo" fields are read into a PayOrder attached as the product's fee. Otherwise
 * only the name is set.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.PayOrder;
import com.telvalin.lease.model.Product;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SubmitPaymentRequest extends BaseRequest<Product>{

    private int payType;
    private int paymentId;

    /**
     * paymentId comes first, then payType.
     */
    public SubmitPaymentRequest(int paymentId, int payType, Listener<Product> listener) {
        super(listener);
        this.paymentId = paymentId;
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject object) {

        Product product = new Product();
        String status = getString(object, "status", "");
        product.setName(status);
        if (status.equals("0")) {
            // The fee is stored as weight and defaults to -1 when absent.
            float price = getFloat(object, "fee", -1);
            product.setWeight(price);
            JSONObject node = getJsonObject(object, "payInfo", null);
            // The PayOrder is attached even when "payInfo" is missing, with all its fields left at
            // their initial values.
            PayOrder payOrder = new PayOrder();
            if (node != null) {
                payOrder.setAppId(getString(node, "appid", ""));
                payOrder.setNonceStr(getString(node, "nonceStr", ""));
                payOrder.setSign(getString(node, "paySign", ""));
                payOrder.setSignType(getString(node, "signType", ""));
                payOrder.setTimeStamp(getLong(node, "timeStamp", -1));
                payOrder.setPrepayId(getString(node, "prepayId", ""));
                payOrder.setPartnerId(getString(node, "partnerId", ""));
                // Here the pay type is read from the "type" key inside payInfo, and no package
                // value is read.
                payOrder.setPayType(getInt(node, "type", -1));
                payOrder.setExtData(getString(node, "outTradeNo", ""));
            }

            product.setFee(payOrder);
        }
        response = product;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/submitPaymentOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("paymentId", paymentId);
        params.put("payType", payType);
        return params;
    }
}
