/*
 * Singleton that sends two Alipay requests to the server and turns each reply into exactly one
 * callback. queryAliPayInfo sends the stored order id with the caller's limit, amount and type
 * codes, and returns order text. payWithAliPay sends the stored Alipay order id and returns
 * success or failure. In both, a transport failure becomes "net error", and a status other than
 * "0" is passed on as the error code.
 */
package com.telvalin.lease.pay.alipay;

import android.text.TextUtils;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.api.AliPayOrderRequest;
import com.telvalin.lease.api.PayResultRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.Feedback;
import com.telvalin.lease.model.Tag;

/**
 * 支付宝支付管理类
 */
public class AliPayManager {
    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built object.
     */
    private static volatile AliPayManager instance;
    public final String payName = "Ali PAY";

    private AliPayManager() {
    }


    public static AliPayManager getInstance() {
        if (instance == null) {
            synchronized (AliPayManager.class) {
                if (instance == null) {
                    instance = new AliPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * On a "0" status, the reply's contact field is what reaches onPaySuccess as the order info.
     * The order id is taken from AppPreferences and is not checked for emptiness.
     */
    public void queryAliPayInfo(int limitTime, float amount, int payType, int paySence, final AliPayCallback callback) {


        String orderId = AppPreferences.getInstance().getOrderId();


        RequestExecutor.execute(new AliPayOrderRequest(orderId, limitTime, amount, payType, paySence, new Listener<Feedback>() {
            @Override
            public void onResult(Observable sender, Feedback response, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String status = response.getContent();
                    // Literal first, so a null status fails with null instead of throwing.
                    if ("0".equals(status)) {
                        callback.onPaySuccess(response.getContact());
                    } else {
                        LogUtils.logVerbose("sendQueryAliPayInfoFailed status:" + status);
                        callback.onPayFail(status);
                    }

                } else {
                    callback.onPayFail("net error");
                }

            }
        }));
    }

    public void payWithAliPay(int limitTime, final AliPayResultCallback callback) {

        String orderId = AppPreferences.getInstance().getAliPayOrderId();
        // TextUtils.isEmpty covers null too; either way no request is sent and the failure is
        // reported at once.
        if (!TextUtils.isEmpty(orderId)) {

            // The empty string and 4 are fixed arguments; the status comes from the reply's name
            // field.
            PayResultRequest request = new PayResultRequest(orderId, limitTime, "", 4, new Listener<Tag>() {
                @Override
                public void onResult(Observable sender, Tag response, Result result) {
                    if (result.getCode() == ResultCode.SUCCESS) {
                        String status = response.getName();
                        if ("0".equals(status)) {
                            callback.onPaySuccess();
                        } else {
                            LogUtils.logVerbose("sendPayFail status:" + response.getName());
                            callback.onPayFail(status);
                        }

                    } else {
                        callback.onPayFail("net error");
                    }

                }
            });

            RequestExecutor.execute(request);

        } else {
            callback.onPayFail("param error");
        }

    }
}
