package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.PayResult;

/**
 * 支付结果回调
 */
public interface PayResultCallback {
    /**
     * 成功
     *
     * @param result 支付结果
     */
    void onSuccess(PayResult result);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
