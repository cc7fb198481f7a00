/*
 * On success gives the pay platform, the order id and both the WeChat and Alipay payment objects
 * together; on failure gives an error code and message.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

public interface PayCallback {

    void onSuccess(int payPlatform, int orderId, WeChatPayInfo weChatPayInfo, AliPayInfo aliPayInfo);

    void onFailure(int errorCode, String errorMessage);

}
