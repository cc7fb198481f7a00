package com.telvalin.lease.telvalin.overlay;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * 图钉的监听.
 *
 */
public interface ThumbtackListener {

    /**
     * 地图移动中.
     */
    void onMapCameraChanged();

    /**
     * 地图移动结束.
     *
     * @param cameraPosition cameraPosition
     */
    void onMapCameraIdle(CameraPosition cameraPosition);

    /**
     * 地址解析结束.
     *
     * @param address the resolved address, null when the query failed
     * @param targetPoint 解析的坐标
     */
    void onAddressResolved(RegeocodeAddress address, LatLng targetPoint);
}
