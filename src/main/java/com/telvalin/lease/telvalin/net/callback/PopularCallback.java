package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.PopularInfo;

/**
 * 热门车回调
 */
public interface PopularCallback {

    /**
     * 获取成功
     */
    void onSuccess(PopularInfo popularInfo);

    /**
     * 出错
     *
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
