package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.telvalin.net.bean.CarBrandBean;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.PopularVehicleTypeBean;

import java.util.ArrayList;

/**
 * 热门车类型回调
 */
public interface PopularTypeCallback {
    /**
     * 获取成功
     *
     * @param vehicleTypes   车辆类型列表
     * @param vehicleBrands  品牌列表
     * @param vehicleFilters 筛选器
     * @param hotCharacteristics   热词列表
     */
    void onSuccess(ArrayList<PopularVehicleTypeBean> vehicleTypes,
                   ArrayList<CarBrandBean> vehicleBrands, ArrayList<KeyValue> vehicleFilters,
                   ArrayList<CharacteristicInfo> hotCharacteristics);

    /**
     * 获取失败回调
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
