package com.telvalin.lease.sendcar;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Map screen events: camera moves, and the address and time they resolve to.
 */
public interface CameraChangeListener {

    /**
     * 相机视角变化结束
     */
    void onCameraChangeFinish(CameraPosition position);

    /**
     * 相机视角发生了变化
     */
    void onCameraChange();

    /**
     * 地址变化
     *
     * @param isSuccess 是否成功
     * @param address   地址
     * @param point     坐标
     */
    void onAddressChange(boolean isSuccess, String address, LatLng point, int distance, float front);

    /**
     * 时间变化
     *
     * @param isSuccess 是否成功
     * @param time      时间字符串
     * @param millis    时间毫秒数
     */
    void onTimeChange(boolean isSuccess, String time, long millis);
}
