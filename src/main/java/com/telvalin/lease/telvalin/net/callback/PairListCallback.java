package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.model.Station;

import java.util.ArrayList;

/**
 * Success gives delivery points first and stores second, both as Station lists.
 */
public interface PairListCallback {
    /**
     * 成功
     *
     * @param delivery 取送地点
     * @param stores   门店
     */
    void onSuccess(ArrayList<Station> delivery, ArrayList<Station> stores);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
