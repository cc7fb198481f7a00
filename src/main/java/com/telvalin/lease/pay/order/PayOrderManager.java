/*
 * Starts a payment by pay type through either the checkout manager or the pay-order requester, and
 * passes their outcomes to a single registered PayOrderCallback. Both requesters report through
 * notifyQuerySucceeded or notifyQueryFailed, so a caller must set its listener before startPay to
 * get the result and should clear it afterwards. queryOrderInfo is a separate path that sends
 * order-detail results straight to the caller's own callback.
 */
package com.telvalin.lease.pay.order;

import android.text.TextUtils;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.OrderDetailCallback;
import com.telvalin.lease.model.TripRecord;

public class PayOrderManager {

    public static String noUnpayOrderText = "no unpay order";
    private String logTag = "Order";
    private static volatile PayOrderManager instance;

    private volatile PayOrderCallback listener;

    private PayOrderManager () {}

    public static PayOrderManager getInstance () {
        if (instance == null) {
            synchronized (PayOrderManager.class) {
                if (instance == null) {
                    instance = new PayOrderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Type 1 goes to CheckOutPayManager and type 2 to PayOrderRequester; any other value starts
     * nothing, and no listener is ever notified.
     */
    public void startPay (int payType) {
        if (payType == 1) {
            CheckOutPayManager.getInstance().requestCheckOut();
        } else if (payType == 2) {
            PayOrderRequester.getInstance().requestPayOrder();
        }
    }

    /**
     * Only type 1 does anything; it calls the startPay that CheckOutPayManager inherits.
     */
    public void cancelPay (int payType) {
        if (payType == 1) {
            CheckOutPayManager.getInstance().startPay();
        }
    }

    /**
     * 设置查询订单回调
     * @param listener 回调
     */
    public void setListener (PayOrderCallback listener) {
        this.listener = listener;
    }

    /**
     * 清除原有的回调
     */
    public void clearListener () {
        this.listener = null;
    }

    public void queryOrderInfo (final QueryOrderCallback callback) {
        LogUtils.logError("UCar", "queryOrderInfo start!");
        // With an empty phone number no query is made, and the callback is never invoked.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getPhoneNumber())) {
            CarLeaseManager.getInstance().queryOrderDetail(AppPreferences.getInstance().getOrderId(), new OrderDetailCallback() {
                @Override
                public void onOrderDetailSuccess(TripRecord orderDetail) {
                    callback.onSuccess(orderDetail);
                }

                @Override
                public void onOrderDetailFail(String msg) {
                    callback.onFail(msg);
                }
            });
        }
    }

    public void notifyQuerySucceeded () {
        // Reading the volatile field once into a local stops a concurrent clearListener from
        // nulling it between the null check and the call.
        PayOrderCallback current = listener;
        if (current != null) {
            current.onSuccess();
        }
        LogUtils.logError(logTag, "sendQueryOrderPayInfoSuccess ");
    }

    public void notifyQueryFailed (String msg) {
        PayOrderCallback current = listener;
        if (current != null) {
            current.onFail(msg);
        }
        LogUtils.logError(logTag, "sendQueryOrderPayInfoFail :" + msg);
    }

}
