package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.EvaluateOptionInfo;

import java.util.ArrayList;

/**
 * Success gives the service evaluation options first and the car evaluation options second.
 */
public interface EvaluateOptionCallback {
    /**
     * 成功
     *
     * @param serviceList 服务数组
     * @param carList     车辆数组
     */
    void onSuccess(ArrayList<EvaluateOptionInfo> serviceList, ArrayList<EvaluateOptionInfo> carList);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
