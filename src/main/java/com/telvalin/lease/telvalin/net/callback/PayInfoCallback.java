/*
 * Callback for payment data, giving the pay type alongside a WeChat pay object and an Alipay
 * object in one call, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

public interface PayInfoCallback {
    void onSuccess(int payType, WeChatPayInfo weChatPayInfo, AliPayInfo aliPayInfo);
    void onFailure(int code, String msg);
}
