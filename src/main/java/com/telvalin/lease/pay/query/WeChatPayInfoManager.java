/*
 * WeChat payment singleton for an order fetched by amount: requestPayInfo keeps the returned order
 * for the inherited startPay and reports through PayInfoManager's notify methods. A "0" in the
 * reply's trade number field means success. Any other value is passed on as the error code, and a
 * transport failure becomes "net error".
 */
package com.telvalin.lease.pay.query;

import com.telvalin.lease.api.OffencePayRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.PayOrder;
import com.telvalin.lease.model.PaymentResult;
import com.telvalin.lease.pay.alipay.WeChatPayBase;

public class WeChatPayInfoManager extends WeChatPayBase {
    private static volatile WeChatPayInfoManager instance;
    /**
     * Null until the first successful fetch; failures keep the previous order.
     */
    private PayOrder payInfo;

    private WeChatPayInfoManager() {

    }

    public static WeChatPayInfoManager getInstance() {
        if (instance == null) {
            synchronized (WeChatPayInfoManager.class) {
                if (instance == null) {
                    instance = new WeChatPayInfoManager();
                }
            }
        }

        return instance;
    }


    public void requestPayInfo(float amount) {
        // The 1 is a fixed request argument.
        RequestExecutor.execute(new OffencePayRequest(amount, 1, new Listener<PaymentResult>() {
            @Override
            public void onResult(Observable sender, PaymentResult response, Result result) {
                if (result.getCode().equals(ResultCode.SUCCESS)) {
                    String status = response.getTradeNo();
                    if (status.equals("0")) {
                        // Stored before notifying, so a success listener may call startPay at
                        // once.
                        payInfo = response.getPayInfo();
                        PayInfoManager.getInstance().notifyQuerySuccess();

                    } else {

                        PayInfoManager.getInstance().notifyQueryFail(status);
                    }

                } else {
                    PayInfoManager.getInstance().notifyQueryFail("net error");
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
        return 6;
    }


}
