package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;

/**
 * 订单回调
 */
public interface LiftOrderCallback {
    /**
     * 成功
     */
    void onSuccess(LiftOrderInfo liftOrderInfo);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
