package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.OrderRuleInfo;

/**
 * Success hands over two OrderRuleInfo values. The second is a single object even though its name
 * ends in List.
 */
public interface OrderRuleCallback {
    /**
     * 成功
     */
    void onSuccess(OrderRuleInfo orderRuleInfo, OrderRuleInfo orderRuleInfoList);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
