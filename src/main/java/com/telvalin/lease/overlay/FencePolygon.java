package com.telvalin.lease.overlay;

import com.amap.api.maps.model.Polygon;

/**
 * 围栏: one service area's polygon on the map with its id, price weight and name.
 */
public class FencePolygon {
    private final int areaId;
    private final float weight;
    private final String name;
    private final Polygon polygon;

    public FencePolygon(int areaId, float weight, String name, Polygon polygon) {
        this.areaId = areaId;
        this.weight = weight;
        this.name = name;
        this.polygon = polygon;
    }

    public int getAreaId() {
        return areaId;
    }

    public float getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }

    public Polygon getPolygon() {
        return polygon;
    }
}
