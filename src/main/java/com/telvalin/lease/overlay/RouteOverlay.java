/*
 * Base for route layers. Subclasses set mAMap, mStartPoint and mEndPoint, then call
 * addStartAndEndMarker and addPolyLine to draw. Those calls record each marker and line in fields,
 * so removeRoute can take them all off the map again. zoomToSpan fits the camera to the two end
 * points and every recorded line point.
 */
package com.telvalin.lease.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.telvalin.lease.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的基类: start and end markers and the route's lines. Turn (node) markers are
 * not drawn, which is what setNodeIconVisibility(false), the only use, asks for.
 */
public class RouteOverlay {
    protected Context mContext;
    protected AMap mAMap;
    protected LatLng mStartPoint;
    protected LatLng mEndPoint;
    protected Marker mStartMarker;
    protected Marker mEndMarker;
    protected List<Polyline> mPolyLines = new ArrayList<>();

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * Clears what an earlier route drew, so a new one starts from an empty map.
     */
    public void initRoute() {
        removeRoute();
    }

    /**
     * 去掉路线的所有线和标记.
     */
    public void removeRoute() {
        if (mStartMarker != null) {
            mStartMarker.remove();
            // Nulled after removal, so a second removeRoute call does nothing to a marker that is
            // already gone.
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        for (Polyline line : mPolyLines) {
            line.remove();
        }
        // Emptied so that lines already removed from the map are not removed again or counted by
        // zoomToSpan.
        mPolyLines.clear();
    }

    /**
     * Node markers are not drawn, so there is nothing to show or hide.
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    /**
     * Needs mAMap, mStartPoint and mEndPoint to be set first. A second call without removeRoute in
     * between leaves the earlier markers on the map with no reference to them.
     */
    protected void addStartAndEndMarker() {
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(mStartPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_start_icon)));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mEndPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_icon)));
    }

    protected void addPolyLine(PolylineOptions options) {
        // Null options are ignored, so nothing is added to mPolyLines.
        if (options != null) {
            mPolyLines.add(mAMap.addPolyline(options));
        }
    }

    /**
     * 移动镜头到整条路线.
     */
    public void zoomToSpan() {
        if (mStartPoint == null || mEndPoint == null) {
            return;
        }
        // Start and end are always included, so the bounds are valid even before any line is
        // drawn.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(mStartPoint).include(mEndPoint);
        for (Polyline line : mPolyLines) {
            for (LatLng point : line.getPoints()) {
                builder.include(point);
            }
        }
        // The 50 is the padding in pixels kept around the bounds.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    protected float getRouteWidth() {
        return 18f;
    }

    protected int getRouteColor() {
        return Color.parseColor("#537edc");
    }
}
