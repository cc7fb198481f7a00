// Stand-in for AMap's PolylineOptions: AMap's map SDK can't run here (see README).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points != null) for (LatLng p : points) this.points.add(p);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * The color, width, geodesic and setCustomTexture methods ignore their arguments here, unlike
     * AMap, which draws the line with them.
     */
    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        return this;
    }
}
