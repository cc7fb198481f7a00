// Stand-in for AMap's SmoothMoveMarker (a marker moving along a path): AMap's map SDK can't run here
// (see README). The marker walks the path at even speed over the total duration, in 100 ms steps.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private long totalMillis = 10000;
    private Marker marker;
    private long start;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            float f = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) totalMillis);
            marker.setPosition(pointAt(f));
            if (f < 1f) handler.postDelayed(this, 100);
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** New points stop the move and put the marker on the first one. */
    public void setPoints(List<LatLng> points) {
        handler.removeCallbacks(step);
        this.points = new ArrayList<>(points);
        if (this.points.isEmpty()) return;
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(this.points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(this.points.get(0));
        }
    }

    /** @param seconds the time the whole path takes */
    public void setTotalDuration(int seconds) {
        totalMillis = Math.max(1, seconds * 1000L);
    }

    public void startSmoothMove() {
        if (marker == null) return;
        handler.removeCallbacks(step);
        start = SystemClock.uptimeMillis();
        handler.post(step);
    }

    private LatLng pointAt(float fraction) {
        float total = 0;
        for (int i = 1; i < points.size(); i++) total += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        float left = total * fraction;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            float d = AMapUtils.calculateLineDistance(a, b);
            if (left <= d && d > 0) {
                double t = left / d;
                return new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
            }
            left -= d;
        }
        return points.get(points.size() - 1);
    }
}
