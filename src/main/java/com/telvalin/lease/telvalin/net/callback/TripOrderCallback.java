package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.TripOrderInfo;

/**
 * Delivers one TripOrderInfo on success, or an error code and description.
 */
public interface TripOrderCallback {
    /**
     * 成功
     *
     * @param tripOrderInfo 行程订单
     */
    void onSuccess(TripOrderInfo tripOrderInfo);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
