package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.DeliveryOrderStatusInfo;

/**
 * Delivers the delivery order status on success, or an error code and description.
 */
public interface DeliveryStatusCallback {
    /**
     * 成功
     *
     * @param deliveryOrderStatusInfo 配送状态信息
     */
    void onSuccess(DeliveryOrderStatusInfo deliveryOrderStatusInfo);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
