// Stand-in for AMap's Marker: AMap's map SDK can't run here (see README). It keeps its state; a marker
// placed by pixels stays at that screen point while the camera moves, as in the SDK.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.ArrayList;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixel;
    private String title;
    private boolean visible = true;
    private boolean clickable = true;
    private final boolean infoWindowEnable;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        infoWindowEnable = options.infoWindowEnable;
    }

    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(new Point(pixel)) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) hideInfoWindow();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** Draws this marker above the others: it moves to the end of the map's marker list. */
    public void setToTop() {
        if (map.removeOverlay(this)) map.addOverlay(this);
    }

    public void showInfoWindow() {
        if (infoWindowEnable && visible) map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (map.getInfoWindowMarker() == this) map.showInfoWindow(null);
    }

    public void remove() {
        hideInfoWindow();
        map.removeOverlay(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Moves the marker to where its translate animation ends, once the animation's duration has passed. */
    public void startAnimation() {
        if (!(animation instanceof TranslateAnimation)) return;
        final TranslateAnimation move = (TranslateAnimation) animation;
        final LatLng from = getPosition();
        if (from == null) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                float f = move.getInterpolator() == null ? 1f : move.getInterpolator().getInterpolation(1f);
                LatLng to = new LatLng(from.latitude + (move.getTarget().latitude - from.latitude) * f,
                        from.longitude + (move.getTarget().longitude - from.longitude) * f);
                if (pixel != null) pixel = map.getProjection().toScreenLocation(to);
                else position = to;
            }
        }, move.getDuration());
    }
}
