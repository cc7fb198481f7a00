package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

/**
 * 获取支付信息回调
 */
public interface AliPayCallback {

    /**
     * 获取成功
     */
    void onSuccess(int timestamp, AliPayInfo aliPayInfo, WeChatPayInfo weChatPayInfo);

    /**
     * 出错
     *
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
