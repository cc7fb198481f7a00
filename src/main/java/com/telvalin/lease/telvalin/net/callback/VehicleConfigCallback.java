package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.VehicleConfigBean;

/**
 * Delivers the vehicle configuration on success, or an error code and text.
 */
public interface VehicleConfigCallback {

    /**
     * 获取成功
     *
     * @param vehicleConfigBean 车辆配置
     */
    void onSuccess(VehicleConfigBean vehicleConfigBean);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
