/*
 * Singleton front for WeChat payments through WeChatPayInfoManager, acting only on payType 1.
 * queryWeChatPayInfoWithAmount fetches an order and queryWeChatPayInfo pays it. The fetch result
 * comes back through notifyQuerySuccess and notifyQueryFail to the registered PayInfoCallback.
 */
package com.telvalin.lease.pay.query;

import com.telvalin.lease.pay.alipay.PayFailCallback;

public class PayInfoManager {
    private static volatile PayInfoManager instance;
    /**
     * Volatile and copied to a local in each notify, so a change on another thread cannot null it
     * mid-call; when null, results are dropped.
     */
    private volatile PayInfoCallback infoCallback;
    private PayFailCallback failCallback;

    private PayInfoManager() {

    }

    public static PayInfoManager getInstance() {
        if (instance == null) {
            synchronized (PayInfoManager.class) {
                if (instance == null) {
                    instance = new PayInfoManager();
                }
            }
        }

        return instance;
    }

    public void clearFailCallback() {
        failCallback = null;
    }

    /**
     * payType 为 1 时发起微信支付
     *
     * @param payType
     */
    public void queryWeChatPayInfo(int payType) {
        if (payType == 1) {
            WeChatPayInfoManager.getInstance().startPay();
        }
    }

    /**
     * Wait for onPayInfoQuerySuccess before paying, since paying without an order only logs.
     */
    public void queryWeChatPayInfoWithAmount(int payType, float amount) {
        if (payType == 1) {
            WeChatPayInfoManager.getInstance().requestPayInfo(amount);
        }
    }

    public void setFailCallback(PayFailCallback failCallback) {
        this.failCallback = failCallback;
    }

    public void setInfoCallback(PayInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    public void notifyQueryFail(String errorCode) {
        PayInfoCallback current = infoCallback;
        if (current != null) {
            current.onPayInfoQueryFail(errorCode);
        }
    }

    public void notifyQuerySuccess() {

        PayInfoCallback current = infoCallback;
        if (current != null) {
            current.onPayInfoQuerySuccess();
        }
    }


}
