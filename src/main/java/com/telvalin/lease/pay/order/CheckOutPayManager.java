/*
 * Holds one shared instance that sends a PayOrderRequest with 1 for the order id stored in
 * AppPreferences, caches the returned PayOrder and reports the outcome through PayOrderManager's
 * notify methods. PayOrderManager.startPay(1) starts the request, and getPayInfo returns null
 * until a request has succeeded.
 */
package com.telvalin.lease.pay.order;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.api.PayOrderRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.Order;
import com.telvalin.lease.model.PayOrder;
import com.telvalin.lease.pay.alipay.WeChatPayBase;

public class CheckOutPayManager extends WeChatPayBase{

    private CheckOutPayManager() {}
    private static volatile CheckOutPayManager instance;

    /**
     * Double-checked locking: because the field is volatile, an instance created inside the lock
     * is visible to threads that skip the lock.
     */
    public static CheckOutPayManager getInstance () {
        if (instance == null) {
            synchronized (CheckOutPayManager.class) {
                if (instance == null) {
                    instance = new CheckOutPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set only by a successful checkout response and read by getPayInfo.
     */
    private PayOrder checkOut;

    @Override
    public PayOrder getPayInfo() {
        return checkOut;
    }

    @Override
    public int getPayType() {
        return 1;
    }

    public void requestCheckOut () {
        RequestExecutor.execute(new PayOrderRequest(AppPreferences.getInstance().getOrderId(), 1, new Listener<Order>() {
            @Override
            public void onResult(Observable observable, Order data, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String orderNo = data.getOrderNo();
                    // Only an order number of exactly "0" counts as success; any other value, null
                    // included, goes to notifyQueryFailed as the message.
                    if ("0".equals(orderNo)) {
                        checkOut = data.getPayInfo();
                        // The out-trade number is stored before listeners are notified, so a
                        // success handler can already read it from AppPreferences.
                        AppPreferences.getInstance().setOutTradeNo(checkOut.getExtData());
                        PayOrderManager.getInstance().notifyQuerySucceeded();
                    } else {
                        PayOrderManager.getInstance().notifyQueryFailed(orderNo);
                    }
                } else {
                    PayOrderManager.getInstance().notifyQueryFailed("net error");
                }
            }
        }));
    }
}
