/*
 * Draws one walking path as a single textured polyline with start and end markers. The constructor
 * stores the map and the converted start and end points in the RouteOverlay base fields.
 * showWalkRoute builds fresh polyline options, then adds the start point, every point of each step
 * in step order, and the end point. Finally it has the base class add the markers and the line.
 */
package com.telvalin.lease.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.util.MapPointConverter;

import java.util.List;

/**
 * 用于显示步行路线。
 */
public class WalkRouteOverlay extends RouteOverlay {
    private PolylineOptions routeOptions;
    private WalkPath walkPath;
    private BitmapDescriptor texture = null;

    public WalkRouteOverlay(Context context, AMap map, WalkPath walkPath,
                            LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context);
        mAMap = map;
        this.walkPath = walkPath;
        mStartPoint = MapPointConverter.toLatLng(startPoint);
        mEndPoint = MapPointConverter.toLatLng(endPoint);
    }

    private void addStepPolyline(WalkStep walkStep) {
        routeOptions.addAll(MapPointConverter.toLatLngList(walkStep.getPolyline()));
    }

    private void buildRouteOptions() {
        // A new PolylineOptions per call keeps points from an earlier showWalkRoute out of this
        // line. The texture is the poly_line_icon bitmap, and color and width come from the base
        // class.
        routeOptions = null;
        routeOptions = new PolylineOptions();
        routeOptions.setCustomTexture(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(YCKApplication.getApp().getResources(), R.mipmap.poly_line_icon)));
        routeOptions.color(getRouteColor()).width(getRouteWidth());
    }

    private void drawRoute() {
        addPolyLine(routeOptions);
    }

    public void showWalkRoute() {
        buildRouteOptions();
        // Any exception is printed and ends the call, such as get(0) on an empty step polyline. If
        // it happens in the loop, neither the markers nor the line are added.
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            routeOptions.add(mStartPoint);

            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep walkStep = walkPaths.get(i);
                MapPointConverter.toLatLng(walkStep.getPolyline().get(0));
                addStepPolyline(walkStep);
            }
            routeOptions.add(mEndPoint);
            addStartAndEndMarker();
            drawRoute();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
