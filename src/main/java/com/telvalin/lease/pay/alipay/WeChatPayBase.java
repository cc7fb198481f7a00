/*
 * Base for WeChat payments: a subclass supplies a prepared PayOrder and a scene number, and
 * startPay copies the order into a PayReq and sends it through the app-wide WeChat API. The scene
 * number is written into WXPayEntryActivity.payScene first, so it changes even when nothing is
 * sent.
 */
package com.telvalin.lease.pay.alipay;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.model.PayOrder;
import com.telvalin.lease.wxapi.WXPayEntryActivity;

/**
 * 微信支付
 */
public abstract class WeChatPayBase {
    private PayFailCallback payFailCallback;
    public final String payName = "WX PAY";

    public void startPay() {

        PayOrder payOrder = getPayInfo();
        WXPayEntryActivity.payScene = getPayType();
        LogUtils.logVerbose("start pay! payType = " + getPayType());

        if (payOrder != null) {
            IWXAPI wechatApi = YCKApplication.getWxApi();
            // Without the WeChat app no request goes out; the user sees a toast and the failure is
            // reported as "not install weixin".
            if (wechatApi.isWXAppInstalled()) {

                PayReq req = new PayReq();

                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = payOrder.getPartnerId();
                req.prepayId = payOrder.getPrepayId();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = payOrder.getNonceStr();
                // Appending to an empty string gives the text form of the timestamp that PayReq
                // carries.
                req.timeStamp = "" + payOrder.getTimeStamp();
                req.sign = payOrder.getSign();
                req.signType = payOrder.getSignType();

                wechatApi.registerApp("YOUR_WECHAT_APP_ID");
                wechatApi.sendReq(req);

            } else {
                ApiConfig.getUiHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(YCKApplication.getApp(), R.string.pay_without_wechat_remind, Toast.LENGTH_LONG).show();
                    }
                });
                notifyPayFail("not install weixin");

            }

        } else {
            // A null order ends here with a log line and no callback, so subclasses must load
            // their order before startPay.
            LogUtils.logVerbose("payinfo is null");
        }

    }

    public abstract PayOrder getPayInfo();

    public abstract int getPayType();

    private void notifyPayFail(String errorCode) {
        if (payFailCallback != null) {
            payFailCallback.onPayFail(errorCode);
        }
        LogUtils.logError(payName, "sendPayFail errorCode = " + errorCode);
    }

}
