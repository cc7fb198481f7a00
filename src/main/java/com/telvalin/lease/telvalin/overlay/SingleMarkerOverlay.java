/*
 * Places one pick-up or return marker on an AMap, shows its title in an info window, and moves the
 * camera to frame given points. The constructor installs the info-window adapter, then adds the
 * first marker through showMarker. showMarker keeps the newest marker in a field so removeMarker
 * can take it off the map. zoomToBounds works on the map only and does not read the marker.
 */
package com.telvalin.lease.telvalin.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.MarkerInfoWindowAdapter;

/**
 * 取车点/还车点: one marker with its title in an info window. Type 1 is the pick-up point, 2 the
 * return point.
 */
public class SingleMarkerOverlay {

    private final AMap map;
    private Marker marker;

    public SingleMarkerOverlay(AMap map, LatLng latLng, int type, String title) {
        this.map = map;
        // With three empty lines the adapter draws only a marker's title, which showMarker always
        // sets.
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter("", "", ""));
        showMarker(latLng, type, title);
    }

    public void showMarker(LatLng latLng, int type, String title) {
        // Any type other than 2, including 1, gets the pick-up icon.
        int icon = type == 2 ? R.mipmap.return_car_location_icon : R.mipmap.car_location_icon;
        // The field holds only the marker added last; removeMarker acts on that one.
        marker = map.addMarker(new MarkerOptions().position(latLng).title(title)
                .icon(BitmapDescriptorFactory.fromResource(icon)));
        marker.showInfoWindow();
    }

    public void removeMarker() {
        if (marker != null) {
            marker.remove();
            // Clearing the field makes a second removeMarker call do nothing.
            marker = null;
        }
    }

    /**
     * Frames both points; a point not known yet (null) is left out.
     */
    public void zoomToBounds(LatLng first, LatLng second) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (first != null) {
            builder.include(first);
        }
        if (second != null) {
            builder.include(second);
        }
        // The 80dp margin is converted to pixels and kept between the framed points and the map
        // edges.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), YCKUtils.dpToPx(80f)));
    }
}
