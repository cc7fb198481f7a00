package com.telvalin.lease.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.telvalin.lease.telvalin.net.bean.TelvaLinTrackInfo;
import com.telvalin.lease.util.MapPointConverter;

import java.util.List;

/**
 * 驾车路线图层: a searched drive path, or the track a car has driven, between two points.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private DrivePath drivePath;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        this(context, map, start, end);
        this.drivePath = path;
    }

    public DrivingRouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        super(context);
        mAMap = map;
        mStartPoint = MapPointConverter.toLatLng(start);
        mEndPoint = MapPointConverter.toLatLng(end);
    }

    /**
     * Through points are not drawn, so there is nothing to show or hide.
     */
    public void setThroughPointIconVisibility(boolean visible) {
    }

    /**
     * Traffic colours are not drawn; the route has one colour.
     */
    public void setTrafficEnabled(boolean enabled) {
    }

    /**
     * 添加驾车路线: the start and end markers and the path's line through all its steps.
     */
    public void addToMap() {
        if (drivePath == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions().color(getRouteColor()).width(getRouteWidth());
        options.add(mStartPoint);
        for (DriveStep step : drivePath.getSteps()) {
            options.addAll(MapPointConverter.toLatLngList(step.getPolyline()));
        }
        options.add(mEndPoint);
        addStartAndEndMarker();
        addPolyLine(options);
    }

    public void removeFromMap() {
        removeRoute();
    }

    /**
     * The route is drawn; the path is no longer needed.
     */
    public void finishRoute() {
        drivePath = null;
    }

    /**
     * 绘制行驶轨迹: replaces the lines with the driven track, from the start to the end point.
     */
    public void drawTrack(List<TelvaLinTrackInfo> trackInfos) {
        for (int i = mPolyLines.size() - 1; i >= 0; i--) {
            mPolyLines.remove(i).remove();
        }
        PolylineOptions options = new PolylineOptions().color(getRouteColor()).width(getRouteWidth());
        options.add(mStartPoint);
        for (TelvaLinTrackInfo info : trackInfos) {
            options.add(new LatLng(info.getTrackLat(), info.getTrackLng()));
        }
        options.add(mEndPoint);
        addPolyLine(options);
    }
}
