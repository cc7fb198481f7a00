package com.telvalin.lease.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * LatLonPoint与LatLng互相转换的工具类
 */
public class MapPointConverter {

    /**
     * @param latLonPoint 位置点
     * @return LatLng 对象
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        // Only the latitude and longitude are copied between the two map point types; a null
        // argument throws.
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * @param latLng AMap API的点对象
     * @return LatLonPoint 对象
     */
    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
