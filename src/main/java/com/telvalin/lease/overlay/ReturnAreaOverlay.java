/*
 * Draws one polygon per return area and, as AMap's location listener, tests each fix against them.
 * setAreas removes the old polygons and adds new ones in list order, so index i in polygons pairs
 * with index i in areas. onMyLocationChange relies on that pairing to report which area holds the
 * point.
 */
package com.telvalin.lease.overlay;

import android.graphics.Color;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.telvalin.lease.model.ServiceArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 还车区域: draws the return areas and, while a car is in use, tells the listener whether each
 * new location lies in one of them.
 */
public class ReturnAreaOverlay implements AMap.OnMyLocationChangeListener {

    /**
     * Both colours share one RGB. The stroke's alpha of 180 out of 255, against the fill's 40,
     * makes the border far more opaque than the faint fill.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(40, 3, 145, 255);

    private final AMap map;
    private final boolean checkLocation;
    private final CarLocationListener listener;
    private List<ServiceArea> areas = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();

    public ReturnAreaOverlay(AMap map, List<ServiceArea> areas) {
        this(map, areas, false, null);
    }

    public ReturnAreaOverlay(AMap map, List<ServiceArea> areas, boolean checkLocation, CarLocationListener listener) {
        this.map = map;
        this.checkLocation = checkLocation;
        this.listener = listener;
        setAreas(areas);
    }

    public void setAreas(List<ServiceArea> areas) {
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        polygons.clear();
        this.areas = areas;
        for (ServiceArea area : areas) {
            polygons.add(map.addPolygon(new PolygonOptions().addAll(area.getBoundary())
                    .strokeWidth(4).strokeColor(STROKE_COLOR).fillColor(FILL_COLOR)));
        }
    }

    public void updateAreas(List<ServiceArea> areas) {
        setAreas(areas);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (!checkLocation || listener == null || location == null) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // The first polygon that contains the point wins, so where areas overlap the earlier one
        // in the list is reported.
        for (int i = 0; i < polygons.size(); i++) {
            if (polygons.get(i).contains(latLng)) {
                listener.onCarLocationChange(true, areas.get(i));
                return;
            }
        }
        // Sent for every fix that lies outside all areas, not only when one is left, so the
        // listener gets repeated false calls.
        listener.onCarLocationChange(false, null);
    }
}
