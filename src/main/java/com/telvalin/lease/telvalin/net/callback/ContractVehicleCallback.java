package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

/**
 * Success gives the order as a ContractInfo together with the VehicleInfo of that order's vehicle.
 */
public interface ContractVehicleCallback {
    /**
     * 成功
     *
     * @param orderInfo   订单详情
     * @param vehicleInfo 车辆信息
     */
    void onSuccess(ContractInfo orderInfo, VehicleInfo vehicleInfo);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
