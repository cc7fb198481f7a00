/*
 * Pays for an order with the chosen pay type and parses the reply into an Order, sending the
 * stored token as the Authorization header. No status check is made, so the same steps run for
 * every reply. Besides filling the Order, parseResponse writes the reply into the shared
 * CarLeaseManager: its checkout info and its order id, parking lot, phone number and unlock time.
 * Screens that read that manager see these values once this runs. Pay type 1 also yields a
 * PayOrder built from the "payInfo" object.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.model.Order;
import com.telvalin.lease.model.PayOrder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayOrderRequest extends BaseRequest<Order>{

    private String orderId;
    private int payType;

    public PayOrderRequest(String orderId, int payType, Listener<Order> listener) {
        super(listener);
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    protected void parseResponse(JSONObject object) {
        Order order = new Order();

        String status = getString(object, "status", "");
        order.setOrderNo(status);
        //payType跟接口对应写在内存中
        int type = getInt(object, "payType", -1);
        // The type is written to the checkout info even when it is -1, unlike the guarded fields
        // below.
        CarLeaseManager.getInstance().getCheckoutInfo().setType(type);
        if(type > -1) {
            order.setCount(type);
        }

        // Each number below is always copied to the Order, but reaches the checkout info only when
        // it is non-negative, so a missing value (-1) keeps the earlier checkout value. Mapping:
        // fee to distance, perkm to cost, permin to score, costTime to time, mileage to seats.
        float fee = getFloat(object, "fee", -1);
        order.setAmount(fee);
        if (fee >= 0){
            CarLeaseManager.getInstance().getCheckoutInfo().setDistance(fee);
        }

        float cost = getFloat(object, "perkm", -1);
        order.setDiscount(cost);
        if (cost >= 0){
            CarLeaseManager.getInstance().getCheckoutInfo().setCost(cost);
        }

        float score = getFloat(object, "permin", -1);
        order.setTotal(score);
        if (score >= 0){
            CarLeaseManager.getInstance().getCheckoutInfo().setScore(score);
        }

        long time = getLong(object, "costTime", -1);
        order.setCreateTime(time);
        if (time >= 0) {
            CarLeaseManager.getInstance().getCheckoutInfo().setTime(time);
        }

        int seats = getInt(object, "mileage", -1);
        order.setStatus(seats);
        if (seats >= 0){
            CarLeaseManager.getInstance().getCheckoutInfo().setSeats(seats);
        }

        // These four strings overwrite the manager's state on every reply, and they become "" when
        // absent.
        String ID = getString(object, "shareCashTitle", "");
        CarLeaseManager.getInstance().setOrderId(ID);

        String parking = getString(object, "shareCashContent", "");
        CarLeaseManager.getInstance().setParkingLot(parking);

        String phoneNumber = getString(object, "shareCashUrl", "");
        CarLeaseManager.getInstance().setPhoneNumber(phoneNumber);

        String unlockTime = getString(object, "questionnaireURL", "");
        CarLeaseManager.getInstance().setUnlockTime(unlockTime);

        // Only type 1 carries payment data. For other types payInfo stays unset, and when
        // "payInfo" is missing an empty PayOrder is still attached.
        if (type == 1) {
            JSONObject node = getJsonObject(object, "payInfo", null);
            PayOrder payOrder = new PayOrder();
            if (node != null) {
                payOrder.setAppId(getString(node, "appid", ""));
                payOrder.setTimeStamp(getLong(node, "timeStamp", -1));
                payOrder.setNonceStr(getString(node, "nonceStr", ""));
                payOrder.setPackageValue(getString(node, "packageData", ""));
                payOrder.setPrepayId(getString(node, "prepayId", ""));
                payOrder.setPartnerId(getString(node, "partnerId", ""));
                payOrder.setSignType(getString(node, "signType", ""));
                payOrder.setExtData(getString(node, "outTradeNo", ""));
                payOrder.setSign(getString(node, "paySign", ""));

            }
            order.setPayInfo(payOrder);
        }

        response = order;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppPreferences.getInstance().getToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/payOrder";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // A null orderId makes JSONObject.put drop the key, so the body then holds only payType.
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("payType", payType);
        return params;
    }
}
