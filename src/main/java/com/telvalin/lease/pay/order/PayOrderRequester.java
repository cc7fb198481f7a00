/*
 * Sends a PayOrderRequest with 2 for the order id stored in AppPreferences. On success it stores
 * the response count as the type of CarLeaseManager's checkout info and then notifies
 * PayOrderManager. PayOrderManager.startPay(2) is the entry point, and PayOrderSuccessActivity
 * later reads that type to decide whether it can render without a server query.
 */
package com.telvalin.lease.pay.order;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.api.PayOrderRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.model.Order;

public class PayOrderRequester {

    private PayOrderRequester () {}
    private static volatile PayOrderRequester instance;

    public static PayOrderRequester getInstance () {
        if (instance == null) {
            synchronized (PayOrderRequester.class) {
                if (instance == null) {
                    instance = new PayOrderRequester();
                }
            }
        }
        return instance;
    }

    public void requestPayOrder() {

        RequestExecutor.execute(new PayOrderRequest(AppPreferences.getInstance().getOrderId(), 2, new Listener<Order>() {
            @Override
            public void onResult(Observable observable, Order data, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String orderNo = data.getOrderNo();
                    // Only an order number of exactly "1012" counts as success; any other value is
                    // passed on as the failure message.
                    if ("1012".equals(orderNo)) {
                        // The type is written before notifying, so a listener that reacts by
                        // reading the checkout info sees the new value.
                        CarLeaseManager.getInstance().getCheckoutInfo().setType(data.getCount());
                        PayOrderManager.getInstance().notifyQuerySucceeded();
                    } else {
                        PayOrderManager.getInstance().notifyQueryFailed(orderNo);
                    }
                } else {
                    // 网络错误
                    PayOrderManager.getInstance().notifyQueryFailed("net error");
                }
            }
        }));
    }
}
