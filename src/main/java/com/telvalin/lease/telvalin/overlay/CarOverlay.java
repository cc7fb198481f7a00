/*
 * Draws and moves one user-location marker on an AMap map and keeps lists of car markers and car
 * data. Locations whose latitude or longitude is not above zero are ignored. A new marker replaces
 * the old one only when the position differs from lastLatLng. removeFromMap empties both car
 * lists, removes the location marker and resets lastLatLng. showInfoWindow installs an adapter
 * with the given texts and opens the window over the location marker.
 */
package com.telvalin.lease.telvalin.overlay;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.view.MarkerInfoWindowAdapter;
import com.telvalin.lease.telvalin.net.bean.TelvaLinCarInfo;

import java.util.ArrayList;

public class CarOverlay {

    private ArrayList<TelvaLinCarInfo> cars;
    private AMap map;
    private ArrayList<Marker> carMarkers = new ArrayList<Marker>();
    private Marker locationMarker;  //marker point on the map

    private int markerIndex = -1;
    private LatLng lastLatLng;


    /**
     * Both coordinates must be above zero, so (30.5, 114.3) draws a marker while null, (0, 0) or
     * any negative coordinate leaves the map without one until updateLocation gets a valid point.
     */
    public CarOverlay(AMap map, LatLng loc) {
        this.map = map;
        if (loc != null && loc.latitude > 0.0 && loc.longitude > 0.0)
            this.updateLocation(loc.latitude, loc.longitude);
    }


    private MarkerOptions createMarkerOptions(LatLng point) {
        // Anchor (0.5, 0.5) centres the icon on the point; the title is left empty.
        return new MarkerOptions().position(point)
                .title("").anchor(0.5f, 0.5f)
                .icon(getMarkerIcon(true));
    }

    /**
     * 获取需要显示的图标
     *
     * @param isStationMarker 是否是站点的图标
     */
    protected BitmapDescriptor getMarkerIcon(boolean isStationMarker) {
        return isStationMarker ? BitmapDescriptorFactory.fromResource(R.mipmap.parking_car_ignore) : BitmapDescriptorFactory.fromResource(R.mipmap.parking_car_ignore);
    }

    /**
     * Each car marker is removed from the map before the list is emptied, since clearing the list
     * alone would leave the markers drawn.
     */
    public void clearMarkers() {
        if (this.carMarkers != null) {
            for (Marker marker : this.carMarkers) {
                marker.remove();
            }
            this.carMarkers.clear();
        }

        if(this.cars != null){
            this.cars.clear();
        }


    }

    /**
     * Removes the location marker and the car markers; a later updateLocation draws it again.
     */
    public void removeFromMap() {
        clearMarkers();
        if (this.locationMarker != null) {
            this.locationMarker.remove();
            this.locationMarker = null;
        }
        this.lastLatLng = null;
    }

    //for user location display
    public void updateLocation(double latitude, double longitude) {
        if (latitude > 0.0 && longitude > 0.0) {
            LatLng latLng = new LatLng(latitude, longitude);
            if (null == this.lastLatLng) {
                addLocationMarker(latLng);
                this.lastLatLng = latLng;
            } else {
                if (!this.lastLatLng.equals(latLng)) {
                    // Removed before addLocationMarker overwrites the field, since afterwards the
                    // old marker would have no reference left to remove it by.
                    if (null != this.locationMarker)
                        this.locationMarker.remove();
                    addLocationMarker(latLng);
                    this.lastLatLng = latLng;
                }
            }
        }
    }

    //for user location display
    public void showInfoWindow(AMap amap, String complete, String address, String person) {
        // The adapter is installed before the check, so these texts apply to any info window this
        // map shows later, even when none opens now.
        amap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(complete, address, person));
        LogUtils.logError("Hero", "amap ==>" + amap);
        // Shows the info window only if a location marker has been added and any text is
        // non-empty.
        if (this.locationMarker != null && (!TextUtils.isEmpty(complete) || !TextUtils.isEmpty(address) || !TextUtils.isEmpty(person))) {
            this.locationMarker.showInfoWindow();
        }
    }

    //for user location display
    public void addLocationMarker(LatLng loc) {
        // Resets the adapter to empty texts for the new marker. It neither removes an earlier
        // marker nor updates lastLatLng, so direct callers must handle both as updateLocation
        // does.
        if (null != loc && loc.latitude > 0 && loc.longitude > 0) {
            this.map.setInfoWindowAdapter(new MarkerInfoWindowAdapter("", "", ""));
            this.locationMarker = this.map.addMarker(createMarkerOptions(loc));
        }

    }


}
