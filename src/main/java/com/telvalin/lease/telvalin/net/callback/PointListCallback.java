package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.PointInfo;

import java.util.ArrayList;

/**
 * Success gives two lists of points entries, earned first and spent second.
 */
public interface PointListCallback {

    /**
     * 获取成功
     *
     * @param earnList  积分收益列表
     * @param spendList 积分支出列表
     */
    void onSuccess(ArrayList<PointInfo> earnList, ArrayList<PointInfo> spendList);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
