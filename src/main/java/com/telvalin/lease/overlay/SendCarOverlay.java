/*
 * Draws the pickup point and the progress of a dispatched car on an AMap map. The constructor pins
 * the origin with a head marker and a bottom marker and replaces the map's info-window adapter.
 * Each updateCar call sets the contact phone as the head marker's title, shows or removes a
 * looping dispatch animation by order status, and replaces the car and ground-service markers when
 * their coordinates change. As a route-search listener it also turns a driving route result into
 * one point list and slides a car icon along it.
 */
package com.telvalin.lease.overlay;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.sendcar.OrderProgressInfo;
import com.telvalin.lease.view.MarkerInfoWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class SendCarOverlay implements RouteSearch.OnRouteSearchListener {

    /**
     * Pickup point; the head, bottom and dispatch-animation markers are all placed here.
     */
    private LatLng origin;
    private AMap map;
    private Marker startMarkerTop;
    private Marker startMarkerBottom;
    private Marker pickupMarker;        //派单动画
    /**
     * Last car position drawn; null until the first valid car position arrives.
     */
    private LatLng carLatLng;
    private Marker carMarker;           //车所在位置的marker
    private Marker groundServiceMarker;
    /**
     * Last ground-service position drawn; null below status 7 or before a valid one arrives.
     */
    private LatLng groundServiceLatLng;
    private RouteSearch routeSearch;
    /**
     * Created on the first non-empty driving route and reused for later routes.
     */
    private SmoothMoveMarker movingCarMarker;

    public SendCarOverlay(AMap map, LatLng origin) {
        this.origin = origin;
        this.map = map;
        this.map.setInfoWindowAdapter(new MarkerInfoWindowAdapter("aaaaaa", "", ""));

        // Head and bottom are separate markers at the same point, both with centered anchors, and
        // neither reacts to taps.
        startMarkerTop = this.map.addMarker(new MarkerOptions()
                .position(this.origin)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                                YCKApplication.getApp().getResources(), R.mipmap.thumbtack_head))));
        startMarkerTop.setClickable(false);

        startMarkerBottom = this.map.addMarker(new MarkerOptions()
                .position(this.origin)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.thumbtack_bottom)));
        startMarkerBottom.setClickable(false);

        // Driving results for this RouteSearch are delivered to onDriveRouteSearched.
        routeSearch = new RouteSearch(YCKApplication.getApp());
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * Returns a new list of the 37 dispatch-animation frames, paidan00 through paidan36 in order,
     * building new descriptors on each call.
     */
    private ArrayList<BitmapDescriptor> carIcons() {
        ArrayList<BitmapDescriptor> bitmaps = new ArrayList<>();
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan00));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan01));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan02));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan03));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan04));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan05));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan06));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan07));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan08));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan09));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan10));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan11));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan12));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan13));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan14));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan15));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan16));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan17));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan18));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan19));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan20));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan21));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan22));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan23));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan24));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan25));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan26));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan27));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan28));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan29));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan30));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan31));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan32));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan33));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan34));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan35));
        bitmaps.add(BitmapDescriptorFactory.fromResource(R.mipmap.paidan36));

        return bitmaps;
    }

    /**
     * Does nothing for a null order. Otherwise the phone title, the dispatch animation, the car
     * marker and the ground-service marker are each handled on their own.
     */
    public void updateCar(OrderProgressInfo orderInfo) {
        if (orderInfo == null) return;

        int status = orderInfo.getStatus();
        // The contact phone becomes the head marker's title, shown through the info window; an
        // empty or null phone hides the window.
        String sign = orderInfo.getContactPhone();
        startMarkerTop.setTitle(sign);
        if (TextUtils.isEmpty(sign)) {
            startMarkerTop.hideInfoWindow();
        } else {
            startMarkerTop.showInfoWindow();
        }

        // Below status 5 the dispatch animation is shown, created once. At 5 or above it is
        // removed and the field cleared, so it is recreated if the status drops again.
        if (status < 5) {
            if (pickupMarker == null) {
                // The marker is added once and kept across calls while status stays below 5;
                // period(7) is the frame period of its icon cycle.
                pickupMarker = map.addMarker(new MarkerOptions()
                        .position(origin)
                        .anchor(0.5f, 0.5f)
                        .icons(carIcons())
                        .period(7));
            }
        } else {
            if (pickupMarker != null) {
                pickupMarker.remove();
                pickupMarker = null;
            }
        }

        CarInfo car = orderInfo.getCar();
        // Only a positive latitude and longitude count as a position, so a missing car or a zero
        // or negative coordinate leaves the current car marker as it is.
        if (car != null && car.getLat() > 0 && car.getLng() > 0) {
            LatLng latLng = new LatLng(car.getLat(), car.getLng());
            // The first valid position adds the marker.
            if (carLatLng == null) {
                carLatLng = latLng;

                carLatLng = new LatLng(car.getLat(), car.getLng());
                carMarker = map.addMarker(
                        new MarkerOptions()
                                .position(carLatLng)
                                .infoWindowEnable(false)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromBitmap(
                                        BitmapFactory.decodeResource(YCKApplication.getApp().getResources(),
                                                R.mipmap.car_location_icon)))
                );
            } else if (!carLatLng.equals(latLng)) {
                // A changed position removes the old marker and adds a new one instead of moving
                // it. A position equal by LatLng.equals changes nothing.
                if (carMarker != null) carMarker.remove();
                carLatLng = latLng;
                carMarker = map.addMarker(
                        new MarkerOptions()
                                .position(carLatLng)
                                .infoWindowEnable(false)
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromBitmap(
                                        BitmapFactory.decodeResource(YCKApplication.getApp().getResources(),
                                                R.mipmap.car_location_icon)))
                );
            }
        }

        // The order's own latitude and longitude are used as the ground-service point.
        double lat = orderInfo.getLat();
        double lng = orderInfo.getLng();
        // The ground-service marker applies only from status 7 on. Below that it is removed and
        // its fields cleared, so a later return to the same point redraws it.
        if (status >= 7) {
            // As for the car, only positive coordinates are used; otherwise the existing marker
            // stays.
            if (lat > 0 && lng > 0) {
                LatLng groundService = new LatLng(lat, lng);
                // The first valid point adds the marker, a changed point replaces it, and the same
                // point changes nothing.
                if (groundServiceLatLng == null) {
                    groundServiceLatLng = groundService;
                    groundServiceMarker = map.addMarker(
                            new MarkerOptions()
                                    .position(groundServiceLatLng)
                                    .infoWindowEnable(false)
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromBitmap(
                                            BitmapFactory.decodeResource(YCKApplication.getApp().getResources(),
                                                    R.mipmap.ground_service_location_icon)))
                    );
                } else if (!groundServiceLatLng.equals(groundService)) {
                    if (groundServiceMarker != null) groundServiceMarker.remove();
                    groundServiceLatLng = groundService;
                    groundServiceMarker = map.addMarker(
                            new MarkerOptions()
                                    .position(groundServiceLatLng)
                                    .infoWindowEnable(false)
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromBitmap(
                                            BitmapFactory.decodeResource(YCKApplication.getApp().getResources(),
                                                    R.mipmap.ground_service_location_icon)))
                    );
                }
            }
        } else {
            if (groundServiceMarker != null) groundServiceMarker.remove();
            groundServiceMarker = null;
            groundServiceLatLng = null;
        }
    }

    /**
     * Bus route results are ignored.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // A null result carries no route and is ignored.
        if (result == null) return;
        // 1000 is taken as success, and only the first path of a non-empty result is used.
        if (errorCode == 1000 && result != null && result.getPaths().size() > 0) {
            DrivePath drivePath = result.getPaths().get(0);
            // All step polylines are joined in step order into one point list; steps without a
            // polyline are skipped.
            List<LatLng> mRouteLatLngs = new ArrayList<>();
            List<DriveStep> mRouteSteps = drivePath.getSteps();
            if (drivePath != null) {
                for (int j = 0; j < mRouteSteps.size(); j++) {
                    List<LatLonPoint> polyline = mRouteSteps.get(j).getPolyline();
                    if (polyline != null) {
                        for (int i = 0; i < polyline.size(); i++) {
                            LatLonPoint latLonPoint = polyline.get(i);
                            mRouteLatLngs.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                        }
                    }
                }
            }

            // An empty point list leaves any moving car as it is.
            if (mRouteLatLngs.size() > 0) {
                // The marker is made once with the parked-car icon and a total duration of 20; a
                // later route only replaces its points.
                if (movingCarMarker == null) {
                    movingCarMarker = new SmoothMoveMarker(map);
                    movingCarMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.parking_car));
                    movingCarMarker.setTotalDuration(20);
                    movingCarMarker.setPoints(mRouteLatLngs);
                } else {
                    movingCarMarker.setPoints(mRouteLatLngs);
                }
                // Starts the move along the new points each time a usable route arrives.
                movingCarMarker.startSmoothMove();
            }
        }
    }

    /**
     * Ride route results are ignored.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    /**
     * Walk route results are ignored.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }
}
