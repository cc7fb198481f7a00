package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;

import java.util.ArrayList;

/**
 * 订单列表回调
 */
public interface LiftOrderListCallback {
    /**
     * 加载成功
     *
     * @param total           总数
     * @param loadFullEndPage 是否加载全部完
     * @param liftOrderInfoSet  订单列表
     */
    void onSuccess(int total, boolean loadFullEndPage, ArrayList<LiftOrderInfo> liftOrderInfoSet);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
