// Stand-in for AMap's Polygon: AMap's map SDK can't run here (see README). contains() is a real
// point-in-polygon test (ray casting on latitude/longitude), which the app's area fences rest on.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final AMap map;
    private final List<LatLng> points;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean contains(LatLng p) {
        if (p == null) return false;
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
