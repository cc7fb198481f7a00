package com.telvalin.lease.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvalin.lease.R;
import com.telvalin.lease.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近可租的车: one marker per car. Cars show as car icons when showCar is set (the map is
 * zoomed in) and for the selected car, otherwise as parking dots.
 */
public class CarOverlay {

    private final AMap map;
    private final List<Marker> markers = new ArrayList<>();

    public CarOverlay(AMap map, List<CarInfo> cars, boolean showCar, float zoom) {
        this.map = map;
        updateCars(cars, -1, showCar, zoom);
    }

    /**
     * @param selected index of the selected car, -1 for none
     * @param zoom     the map's zoom, which showCar already follows
     */
    public void updateCars(List<CarInfo> cars, int selected, boolean showCar, float zoom) {
        clear();
        for (int i = 0; i < cars.size(); i++) {
            CarInfo car = cars.get(i);
            int icon = showCar || i == selected ? R.mipmap.parking_car : R.mipmap.parking_car_ignore;
            markers.add(map.addMarker(new MarkerOptions().position(new LatLng(car.getLat(), car.getLng()))
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(icon))));
        }
    }

    /** The index of the car whose marker this is, -1 for another marker. */
    public int indexOf(Marker marker) {
        return markers.indexOf(marker);
    }

    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
