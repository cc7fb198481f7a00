/*
 * Singleton that coordinates deposit payment, deposit info and refund. Deposit calls for payType 1
 * go to WeChatDepositPay, which reports back through notifyDepositSuccess and notifyDepositFail to
 * the registered DepositCallback. requestRefund reports to the registered RefundCallback, while
 * queryDepositInfo answers the callback passed in. Registered callbacks are volatile fields that
 * callers set and clear. Each notify copies the field to a local, so a clear on another thread
 * cannot null it between check and call; with none registered, the result is dropped.
 */
package com.telvalin.lease.pay.deposit;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.api.DepositInfoRequest;
import com.telvalin.lease.api.RefundDepositRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.LoginInfo2;
import com.telvalin.lease.model.OrderEntry;
import com.telvalin.lease.model.Rate;

public class DepositManager {
    private static volatile DepositManager instance;
    /**
     * Used only by the refund log lines.
     */
    private String logTag = "Deposit";
    private volatile DepositCallback depositCallback;
    private volatile RefundCallback refundCallback;

    private DepositManager() {

    }

    public static DepositManager getInstance() {

        if (instance == null) {
            synchronized (DepositManager.class) {
                if (instance == null) {
                    instance = new DepositManager();
                }
            }
        }

        return instance;
    }

    /**
     * For a transport failure the code is "net error" and the message is empty.
     */
    private void notifyRefundFail(String code, String message) {
        RefundCallback current = refundCallback;
        if (current != null) {
            current.onRefundFail(code, message);
        }

        LogUtils.logError(logTag, "sendRefundFail");
    }

    private void notifyRefundSuccess(String message) {
        RefundCallback current = refundCallback;
        if (current != null) {
            current.onRefundSuccess(message);
        }

        LogUtils.logError(logTag, "sendRefundSuccess");
    }

    /**
     * Only payType 1 does anything; other values fire no callback. Call this after
     * requestDepositPayInfo has succeeded, since until then the order is null and the payment only
     * logs.
     */
    public void startDepositPay(int payType) {
        if (payType == 1) {
            WeChatDepositPay.getInstance().startPay();
        }
    }

    public void requestDepositPayInfo(int payType, float amount) {
        if (payType == 1) {
            WeChatDepositPay.getInstance().requestPayInfo(amount);
        }
    }

    public void setDepositCallback(DepositCallback depositCallback) {
        this.depositCallback = depositCallback;
    }

    /**
     * Uses the stored phone number. A "0" code hands over the reply's detail Rate; otherwise the
     * code or "net error" goes to onDepositInfoFail.
     */
    public void queryDepositInfo(final DepositInfoCallback callback) {
        String phoneNumber = AppPreferences.getInstance().getPhoneNumber();
        RequestExecutor.execute(new DepositInfoRequest(phoneNumber, new Listener<OrderEntry>() {
            @Override
            public void onResult(Observable sender, OrderEntry response, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String code = response.getCode();
                    if ("0".equals(code)) {
                        Rate rate = response.getDetail();

                        callback.onDepositInfo(rate);

                    } else {

                        callback.onDepositInfoFail(code);
                    }
                } else {
                    callback.onDepositInfoFail("net error");
                }
            }
        }));
    }


    public void setRefundCallback(RefundCallback refundCallback) {
        this.refundCallback = refundCallback;
    }

    public void notifyDepositFail(String errorCode) {
        DepositCallback current = depositCallback;
        if (current != null) {
            current.onDepositFail(errorCode);
        }
    }

    /**
     * Once cleared, deposit results are dropped.
     */
    public void clearDepositCallback() {
        depositCallback = null;
    }

    public void notifyDepositSuccess() {
        DepositCallback current = depositCallback;
        if (current != null) {
            current.onDepositSuccess();
        }
    }

    /**
     * Status is read from the reply's account field and the message from its password field; "0"
     * means success.
     */
    public void requestRefund() {
        RequestExecutor.execute(new RefundDepositRequest(new Listener<LoginInfo2>() {
            @Override
            public void onResult(Observable sender, LoginInfo2 response, Result result) {
                if (result.getCode() == ResultCode.SUCCESS) {
                    String code = response.getAccount();
                    String message = response.getPassword();
                    if (code.equals("0")) {
                        notifyRefundSuccess(message);
                    } else {
                        notifyRefundFail(code, message);
                    }
                } else {

                    notifyRefundFail("net error", "");
                }
            }
        }));
    }

    /**
     * Once cleared, refund results are only logged.
     */
    public void clearRefundCallback() {
        refundCallback = null;
    }


}
