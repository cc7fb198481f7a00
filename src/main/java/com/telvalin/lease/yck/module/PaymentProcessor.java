/*
 * Carries out one payment. pay asks the server through RequestManager for payment data, then
 * starts the WeChat or AliPay SDK depending on the type the server returns. For AliPay, the SDK
 * result comes back through alipayHandler, and any outcome except a user cancel is confirmed with
 * the server in submitPayment. That server outcome arrives through resultHandler, which shows a
 * toast and reports true or false to the callback. On the WeChat path this class stops at sendReq
 * after setting WXPayEntryActivity.payScene to 4, and the callback is not called from here.
 */
package com.telvalin.lease.yck.module;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.wxapi.WXPayEntryActivity;
import com.telvalin.lease.yck.b.ResultCallback;
import com.telvalin.lease.yck.net.yz.callback.DualErrorCallback;
import com.telvalin.lease.yck.net.yz.callback.PayInfoCallback;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

import java.util.Map;

public class PaymentProcessor {
    /**
     * The ids, amount and days are sent in both server calls. payType is sent only with
     * queryPaymentData, and the branch taken afterwards follows the type the server returns, not
     * this field.
     */
    private int planId, orderId, amount, days, payType;
    private BaseActivity activity;
    private ResultCallback<Boolean> payCallback;

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * processor; both dialogs construct it inside a click listener. A what 1 message carries the
     * Map returned by payV2.
     */
    private Handler alipayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 支付宝回调消息
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    String resultCode = payResult.getResultStatus();
                    // A cancel dismisses the waiting dialog and shows a toast, but makes no server
                    // call and never invokes the callback.
                    if (TextUtils.equals(resultCode, "6001")) {
                        activity.dismissWaitingDialog();
                        // 用户中途取消
                        activity.showErrorToast(activity.getString(R.string.pay_cancel_remind));
                    } else {
                        // 只对支付状态即resultCode不为6001时的结果进行 “立即支付完成” 接口调用
                        submitPayment();
                    }
                    break;
            }
            // Returning true marks the message as handled here.
            return true;
        }
    });

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 我们自己后台返回的状态正常，支付成功
                    activity.dismissWaitingDialog();
                    activity.showSuccessToast("支付成功");
                    if (payCallback != null) {
                        payCallback.onResult(true);
                    }
                    break;
                case 1: // 我们自己后台返回的状态异常，提示错误信息
                    activity.dismissWaitingDialog();
                    activity.showErrorToast((String) msg.obj);
                    if (payCallback != null) {
                        payCallback.onResult(false);
                    }
                    break;
            }
        }
    };

    public PaymentProcessor(int planId, int orderId, int amount, int days, int payType, ResultCallback<Boolean> callback, BaseActivity activity) {
        this.planId = planId;
        this.orderId = orderId;
        this.amount = amount;
        this.days = days;
        this.payType = payType;
        this.activity = activity;
        payCallback = callback;
    }

    /**
     * A null payInfo is only logged, so the user sees nothing and no callback follows. When WeChat
     * is not installed, the toast is posted through the application's UI handler and no request is
     * sent.
     */
    private void payWithWeChat(WeChatPayInfo weChatPayInfo) {
        LogUtils.logVerbose("start pay! payType = 1");
        if (weChatPayInfo != null) {
            // The static scene value is set before the request goes out.
            WXPayEntryActivity.payScene = 4;
            IWXAPI api = YCKApplication.getWxApi();
            if(!api.isWXAppInstalled()){
                YCKApplication.getApp().getUiHandler().post(() -> activity.showErrorToast(activity.getString(R.string.pay_without_wechat_remind)));
            }else {
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = weChatPayInfo.getPartnerId();
                request.prepayId = weChatPayInfo.getPrepayId();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = weChatPayInfo.getNonceStr();
                // The numeric timestamp becomes a string by concatenation, because the request
                // field is text.
                request.timeStamp = weChatPayInfo.getTimeStamp() + "";
                request.sign = weChatPayInfo.getPaySign();
                request.signType = weChatPayInfo.getSignType();
                api.registerApp("YOUR_WECHAT_APP_ID");
                api.sendReq(request);
            }
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }

    private void payWithAliPay(AliPayInfo aliPayInfo) {
        if (aliPayInfo != null) {
            // payV2 blocks until the user finishes in the AliPay UI, so it runs on a new thread.
            // Its result map is handed back as a what 1 message to alipayHandler on that handler's
            // own thread.
            Runnable runnable = () -> {
                PayTask aliPay = new PayTask(activity);
                Map<String, String> result = aliPay.payV2(aliPayInfo.getPayData(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            };
            Thread thread = new Thread(runnable);
            thread.start();
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }

    private void submitPayment() {
        // The waiting dialog shown here is dismissed in both branches of resultHandler.
        activity.showWaitingDialog();
        RequestManager.getInstance().queryPaymentStatus(planId, amount, days, orderId, new DualErrorCallback() {
            // 支付完成接口返回成功
            @Override
            public void onError(int code, String message) {
                // This callback method sends what 0, which resultHandler treats as success.
                // onFailure below sends what 1 with the message.
                Message msg = new Message();
                msg.what = 0;
                resultHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int code, String message) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message;
                resultHandler.sendMessage(msg);
            }
        });
    }

    public void pay() {
        // A returned type of 1 takes the WeChat path, and any other type takes AliPay. On a
        // request error the waiting dialog is dismissed and the message is shown, but the callback
        // is not called.
        RequestManager.getInstance().queryPaymentData(planId, orderId, amount, days, payType, new PayInfoCallback() {
            @Override
            public void onPayInfo(int type, AliPayInfo alipay, WeChatPayInfo wechat) {
                if (type == 1) {
                    payWithWeChat(wechat);
                } else {
                    payWithAliPay(alipay);
                }
            }

            @Override
            public void onError(int code, String message) {
                activity.dismissWaitingDialog();
                activity.showErrorToast(message);
            }
        });
    }

}
