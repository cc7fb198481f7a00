package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.response.RentOptionsResult;

/**
 * 获取详情回调
 */
public interface DetailCallback {
    /**
     * 获取成功
     */
    void onSuccess(RentOptionsResult result);

    /**
     * 出错
     *
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
