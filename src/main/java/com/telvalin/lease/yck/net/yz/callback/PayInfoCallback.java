/*
 * Callback delivering payment info: a payment channel number with both AliPayInfo and
 * WeChatPayInfo, or an error code and message.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

public interface PayInfoCallback {
    void onPayInfo(int paymentChannel, AliPayInfo t1, WeChatPayInfo t2);

    void onError(int i, String s);
}
