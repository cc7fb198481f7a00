package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.OrderBillInfo;

/**
 * Delivers one OrderBillInfo on success, or an error code and description.
 */
public interface OrderBillCallback {
    /**
     * 成功
     *
     * @param orderBillInfo 订单账单
     */
    void onSuccess(OrderBillInfo orderBillInfo);


    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
