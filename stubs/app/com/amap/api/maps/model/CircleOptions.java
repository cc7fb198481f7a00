// Stand-in for AMap's CircleOptions: AMap's map SDK can't run here (see README).
package com.amap.api.maps.model;

public final class CircleOptions {
    double radius;

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
