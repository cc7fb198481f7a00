package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.PaymentByInstalmentsInfo;

/**
 * 分期详情回调
 */
public interface InstalmentCallback {
    /**
     * 成功
     *
     * @param info 分期信息
     */
    void onSuccess(PaymentByInstalmentsInfo info);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
