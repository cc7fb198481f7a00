package com.telvalin.lease.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * @param points LatLonPoint 列表
     * @return LatLng 列表, in the same order
     */
    public static List<LatLng> toLatLngList(List<LatLonPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(toLatLng(point));
        }
        return latLngs;
    }
}
