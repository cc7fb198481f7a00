package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleTypeInfo;

import java.util.ArrayList;

/**
 * 车辆列表回调
 */
public interface VehicleListCallback {
    /**
     * 获取成功
     *
     * @param total        总数
     * @param vehicleList  车辆列表
     * @param characterList 亮点词列表
     * @param loadFullPage 是否加载全部页
     * @param vehicleTypeInfo 车型信息
     */
    void onSuccess(int total, ArrayList<VehicleInfo> vehicleList, ArrayList<VehicleInfo> hotVehicleList,
                   boolean loadFullPage, VehicleTypeInfo vehicleTypeInfo,
                   ArrayList<CharacteristicInfo> characterList);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
