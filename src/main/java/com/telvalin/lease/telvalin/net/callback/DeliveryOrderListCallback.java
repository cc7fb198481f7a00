package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;

import java.util.ArrayList;

/**
 * 配送订单列表回调
 */
public interface DeliveryOrderListCallback {
    /**
     * 成功
     *
     * @param total             总数
     * @param deliveryOrderList 配送订单列表
     * @param loadFullEndPage   是否加载全部完
     */
    void onSuccess(int total, ArrayList<DeliveryOrderInfo> deliveryOrderList, boolean loadFullEndPage);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
