/*
 * WeChat deposit payment singleton: requestPayInfo fetches a prepared order for an amount and
 * keeps it for the inherited startPay. Outcomes go to DepositManager's notify methods rather than
 * to the caller, so a DepositCallback must be registered there first.
 */
package com.telvalin.lease.pay.deposit;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.api.DepositRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.Package;
import com.telvalin.lease.model.PayOrder;
import com.telvalin.lease.pay.alipay.WeChatPayBase;
import com.telvalin.lease.pay.order.CheckOutPayManager;

public class WeChatDepositPay extends WeChatPayBase {
    private static volatile WeChatDepositPay instance;
    /**
     * Null until a successful fetch; failures leave the previous order in place.
     */
    private PayOrder payInfo;

    private WeChatDepositPay() {

    }

    public static WeChatDepositPay getInstance() {
        if (instance == null) {
            synchronized (CheckOutPayManager.class) {
                if (instance == null) {
                    instance = new WeChatDepositPay();
                }
            }
        }

        return instance;
    }

    public void requestPayInfo(float amount) {
        // The 1 is a fixed request argument; status comes from the reply's name field and the
        // order from its fee field.
        RequestExecutor.execute(new DepositRequest(1, amount, new Listener<Package>() {
            @Override
            public void onResult(Observable sender, Package response, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String status = response.getName();
                    if ("0".equals(status)) {
                        // Stored, along with the out-trade number from its extra data, before
                        // notifying, so a listener may call startPay at once.
                        payInfo = response.getFee();

                        AppPreferences.getInstance().setOutTradeNo(payInfo.getExtData());

                        DepositManager.getInstance().notifyDepositSuccess();
                    } else {

                        DepositManager.getInstance().notifyDepositFail(status);
                    }
                } else {

                    DepositManager.getInstance().notifyDepositFail("net error");
                }
            }
        }));
    }

    @Override
    public PayOrder getPayInfo() {
        return payInfo;
    }

    // 微信支付场景编号
    @Override
    public int getPayType() {
        return 3;
    }
}
