// Stand-in for AMap's Projection (screen point <-> coordinate): AMap's map SDK can't run here (see README).
// A linear mapping around the camera target, which sits at the centre of the map view as laid out
// (at 0, 0 before the view has a size): 256 * 2^zoom pixels per 360 degrees of longitude, latitude
// stretched by 1/cos(latitude) as in Mercator near the target.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static double latitudeStretch(double latitude) {
        return 1 / Math.cos(Math.toRadians(latitude));
    }

    public Point toScreenLocation(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        Point centre = map.viewCentre();
        double k = pixelsPerDegree(c.zoom);
        return new Point((int) Math.round(centre.x + (p.longitude - c.target.longitude) * k),
                (int) Math.round(centre.y - (p.latitude - c.target.latitude) * k * latitudeStretch(c.target.latitude)));
    }

    public LatLng fromScreenLocation(Point p) {
        CameraPosition c = map.getCameraPosition();
        Point centre = map.viewCentre();
        double k = pixelsPerDegree(c.zoom);
        return new LatLng(c.target.latitude - (p.y - centre.y) / (k * latitudeStretch(c.target.latitude)),
                c.target.longitude + (p.x - centre.x) / k);
    }
}
