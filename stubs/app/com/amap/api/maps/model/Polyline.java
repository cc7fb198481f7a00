// Stand-in for AMap's Polyline: AMap's map SDK can't run here (see README).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final AMap map;
    private final List<LatLng> points;
    private boolean visible = true;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * This stub only stores the flag, while AMap also hides the drawn line.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
