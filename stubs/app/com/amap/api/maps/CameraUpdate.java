// Stand-in for AMap's CameraUpdate (a camera move to apply): AMap's map SDK can't run here (see README).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int left, right, top, bottom;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /** The camera after this update, for a map of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target,
                    Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
        }
        double cLat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
        double cLng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
        double stretch = Projection.latitudeStretch(cLat);
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) * Projection.pixelsPerDegree(0);
        double spanY = (bounds.northeast.latitude - bounds.southwest.latitude) * Projection.pixelsPerDegree(0) * stretch;
        double fit = Math.min(Math.max(1, width - left - right) / Math.max(spanX, 1e-9),
                Math.max(1, height - top - bottom) / Math.max(spanY, 1e-9));
        float z = (float) Math.max(3, Math.min(20, Math.log(fit) / Math.log(2)));
        double k = Projection.pixelsPerDegree(z);
        // Puts the bounds' centre at the centre of the padded rectangle.
        double rx = (left + width - right) / 2.0, ry = (top + height - bottom) / 2.0;
        return new CameraPosition(new LatLng(cLat - (height / 2.0 - ry) / (k * stretch), cLng + (width / 2.0 - rx) / k),
                z, current.tilt, current.bearing);
    }
}
