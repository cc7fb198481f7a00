// Stand-in for AMap's Circle: AMap's map SDK can't run here (see README).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Circle {
    private final AMap map;
    private final double radius;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        radius = options.radius;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
