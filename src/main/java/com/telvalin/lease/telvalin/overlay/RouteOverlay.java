/*
 * Draws a start and an end marker on an AMap, an optional animated marker over the start point,
 * and a map-wide info window adapter whose text the start marker shows. Shared state is the three
 * marker handles, the last start position and an animation flag that outlives marker removal.
 * setStartAndEnd must run before updateInfoText, hideInfoWindow or startAnimation can affect a
 * marker, since those return early while startMarker is null.
 */
package com.telvalin.lease.telvalin.overlay;

import android.graphics.Point;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvalin.lease.R;
import com.telvalin.lease.util.AnimationUtils2;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.MarkerInfoWindowAdapter;

/**
 * 起点和终点的标记: the start marker may carry an info window (distance, duration, cost or a
 * notice) and, while an order is being dispatched, a loading animation.
 */
public class RouteOverlay {

    private final AMap map;
    private Marker startMarker;
    private Marker endMarker;
    private Marker animationMarker;
    private LatLng startLatLng;
    /**
     * Remembered across clearMarkers and removeFromMap, so the next setStartAndEnd restores the
     * animation at the new start.
     */
    private boolean animationEnabled;

    public RouteOverlay(AMap map) {
        this.map = map;
    }

    public RouteOverlay(AMap map, LatLng start, LatLng end) {
        this(map);
        // animationEnabled is still false here, so no animation marker is drawn by a constructor.
        setStartAndEnd(start, end);
    }

    public RouteOverlay(AMap map, LatLng start, LatLng end, String first, String second, String third) {
        this(map);
        setStartAndEndWithInfo(start, end, first, second, third);
    }

    /**
     * 显示起点和终点, replacing the earlier ones.
     */
    public void setStartAndEnd(LatLng start, LatLng end) {
        // Removes the old start and end markers first so repeated calls never stack markers; the
        // animation marker is not touched here.
        clearMarkers();
        startLatLng = start;
        // Anchor (0.5, 1) pins the icon's bottom centre to the coordinate.
        startMarker = map.addMarker(new MarkerOptions().position(start).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_start_icon)));
        endMarker = map.addMarker(new MarkerOptions().position(end).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.route_end_icon)));
        if (animationEnabled) {
            // Re-running this removes the animation marker left at the old start and adds one at
            // the new startLatLng.
            setAnimationEnabled(true);
        }
    }

    public void showRoute(LatLng start, LatLng end) {
        setStartAndEnd(start, end);
    }

    /**
     * The start and end, with the given lines in the start marker's info window.
     */
    public void setStartAndEndWithInfo(LatLng start, LatLng end, String first, String second, String third) {
        setStartAndEnd(start, end);
        updateInfoText(first, second, third);
    }

    public void showRouteWithInfo(LatLng start, LatLng end, String first, String second, String third) {
        setStartAndEndWithInfo(start, end, first, second, third);
    }

    /**
     * Replaces the lines of the start marker's info window; all empty hides it.
     */
    public void updateInfoText(String first, String second, String third) {
        // Set on the map even when no start marker exists yet, and replaced on each call, so the
        // newest three strings are what any info window shows.
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(first, second, third));
        if (startMarker == null) {
            return;
        }
        // TextUtils.isEmpty counts null as empty, so three nulls also hide the window.
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(second) && TextUtils.isEmpty(third)) {
            startMarker.hideInfoWindow();
        } else {
            startMarker.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (startMarker != null) {
            startMarker.hideInfoWindow();
        }
    }

    /**
     * 派单动画: loading frames over the start point while enabled.
     */
    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        // Always dropped first, so toggling twice never leaves two animation markers.
        if (animationMarker != null) {
            animationMarker.remove();
            animationMarker = null;
        }
        // With no start yet, only the flag is stored and the marker appears on the next
        // setStartAndEnd.
        if (enabled && startLatLng != null) {
            // Centred anchor (0.5, 0.5) puts the frames over the point itself, and period(7) sets
            // how often AMap moves to the next frame.
            animationMarker = map.addMarker(new MarkerOptions().position(startLatLng).anchor(0.5f, 0.5f)
                    .icons(AnimationUtils2.loadingBitmaps()).period(7));
        }
    }

    /**
     * Bounces the start marker once.
     */
    public void startAnimation() {
        // startLatLng is set whenever startMarker is, so the projection below always gets a
        // position.
        if (startMarker == null) {
            return;
        }
        Point point = map.getProjection().toScreenLocation(startLatLng);
        // Screen y grows downward, so subtracting 15 dp moves the target up; if that is 45 px, a
        // start at screen (500, 800) aims at (500, 755).
        point.y -= YCKUtils.dpToPx(15f);
        startMarker.setAnimation(AnimationUtils2.moveMarkerAnimation(map.getProjection().fromScreenLocation(point)));
        startMarker.startAnimation();
    }

    public void zoomToBounds(LatLng first, LatLng second) {
        LatLngBounds bounds = LatLngBounds.builder().include(first).include(second).build();
        // Animates to fit both points with 80 dp of padding, unlike moveCameraTo, which jumps at
        // once.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, YCKUtils.dpToPx(80f)));
    }

    public void moveCameraTo(LatLng latLng) {
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Removes the start and end markers.
     */
    public void clearMarkers() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    /**
     * Removes the markers and the animation.
     */
    public void removeFromMap() {
        // The animation flag is kept, so a later setStartAndEnd brings the animation marker back.
        clearMarkers();
        if (animationMarker != null) {
            animationMarker.remove();
            animationMarker = null;
        }
    }
}
