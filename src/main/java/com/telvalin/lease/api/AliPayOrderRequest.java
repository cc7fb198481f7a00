/*
 * Asks the server to create an Alipay payment for an order and hands the reply back in a Feedback
 * object. The constructor fixes the order, payment, fee, pay type and scene values. buildParams
 * posts them as JSON to aliPayOrder, with the stored login token as Authorization. parseResponse
 * unpacks the reply and also records the returned order id in AppPreferences.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Feedback;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AliPayOrderRequest extends BaseRequest<Feedback> {
    private String orderId;
    private int paymentId;
    private BigDecimal fee;
    private int payType;
    private int payScene;

    public AliPayOrderRequest(String orderId,int paymentId,float fee,int payType,int payScene, Listener<Feedback> listener) {
        super(listener);
        this.orderId = orderId;
        this.paymentId=paymentId;
        // Going through Float.toString keeps the short decimal form: 0.1f becomes exactly 0.1,
        // whereas new BigDecimal(0.1f) would carry the float's binary error
        // (0.100000001490116...).
        this.fee=new BigDecimal(Float.toString(fee));
        this.payType=payType;
        this.payScene=payScene;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        String content = getString(data, "status", "");
        Feedback feedback = new Feedback();
        feedback.setContent(content);
        // The payment data string is carried in the contact field and the returned order id in
        // imageUrl, so callers read them back from those getters.
        String aliPayData=getString(data, "payData", "");
        feedback.setContact(aliPayData);
        String aliPayOrderId=getString(data, "orderId", "");
        // Saved in AppPreferences as well as on the Feedback, so code outside this callback can
        // look the id up later.
        AppPreferences.getInstance().setAliPayOrderId(aliPayOrderId);
        feedback.setImageUrl(aliPayOrderId);
        response = feedback;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/aliPayOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("paymentId", paymentId);
        params.put("fee", fee);
        params.put("payType", payType);
        params.put("payScene", payScene);
        return params;
    }
}
