/*
 * Keeps a pin fixed at the screen pixel of the camera target and looks up what lies under it once
 * the map stops moving. showCenterPin places a base marker and an animated top marker there.
 * onCameraChange switches the top marker to its moving look. onCameraChangeFinish schedules a
 * delayed lookup that reads the fence under the point from FencePolygonManager, shows the fence
 * name or a beyond-area text in the info window, and sends an AMap reverse-geocode query.
 * onRegeocodeSearched passes the formatted address, fence id, fence weight and queried point on to
 * the CameraChangeListener.
 */
package com.telvalin.lease.overlay;

import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.sendcar.CameraChangeListener;
import com.telvalin.lease.util.AnimationUtils2;
import com.telvalin.lease.util.MapPointConverter;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.MarkerInfoWindowAdapter;

public class CenterPinController implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    private Marker addressMarker;
    private AMap map;
    private FencePolygonManager fenceManager;
    private CameraChangeListener cameraListener;
    private Marker centerMarker;
    private GeocodeSearch geocodeSearch;
    private Point screenCenter;
    private long startTime;
    private String address;
    /**
     * Starts true so the first camera change of a drag switches to the moving look; onCameraChange
     * clears it and only the delayed lookup sets it again.
     */
    private boolean cameraMoving = true;
    private int fenceId;
    private float fenceWeight;
    private LatLng centerLatLng;
    // Coordinate and query of the latest reverse-geocode request
    private LatLng queriedLatLng;
    private RegeocodeQuery lastQuery;
    private final Handler handler = new Handler();
    /**
     * Set by showCenterPin from whether the pin's pixel position is positive on both axes.
     */
    private boolean inArea = false;

    /**
     * Registers this object as the map's camera-change listener and as the geocode listener.
     * showCenterPin must still run before the first camera callback, because those callbacks use
     * addressMarker and screenCenter.
     */
    public CenterPinController(AMap map, CameraChangeListener cameraListener, FencePolygonManager fenceManager, long startTime) {
        this.map = map;
        this.fenceManager = fenceManager;
        this.cameraListener = cameraListener;
        this.startTime = startTime;

        geocodeSearch = new GeocodeSearch(YCKApplication.getApp());
        geocodeSearch.setOnGeocodeSearchListener(this);
        this.map.setInfoWindowAdapter(new MarkerInfoWindowAdapter("aaaaaa", "", ""));
        this.map.setOnCameraChangeListener(this);
    }

    private void setInArea(boolean inArea) {
        this.inArea = inArea;
    }

    /**
     * Builds the lift animation: the top marker's current point is turned into pixels, moved 15 dp
     * up and turned back into a map point. For example, a pin at pixel (540, 960) with dpToPx(15)
     * giving 45 animates toward the point under (540, 915).
     */
    private Animation createRecenterAnimation() {
        LatLng target = addressMarker.getPosition();
        Point screenPosition = map.getProjection().toScreenLocation(target);
        screenPosition.y -= YCKUtils.dpToPx(15);
        LatLng target2 = map.getProjection().fromScreenLocation(screenPosition);
        return AnimationUtils2.moveMarkerAnimation(target2);
    }

    private void scheduleAddressQuery() {
        // The marker is first put back on the exact center so the lift always starts from the same
        // pixel.
        addressMarker.setPositionByPixels(screenCenter.x, screenCenter.y);
        addressMarker.setAnimation(createRecenterAnimation());
        addressMarker.startAnimation();
        // A lookup still pending is dropped first.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingState();
                // Runs 800 ms after the camera stops, so the lift animation finishes before the
                // lookup. centerLatLng, fenceId and fenceWeight are set here; fenceId, fenceWeight
                // and the queried point are read later in onRegeocodeSearched.
                centerLatLng = map.getProjection().fromScreenLocation(screenCenter);
                fenceId = fenceManager.fenceIdAt(centerLatLng);
                fenceWeight = fenceManager.fenceWeightAt(centerLatLng);
                // The query asks for addresses within 200 metres of the point in AMap coordinates.
                // Its answer arrives later in onRegeocodeSearched, while the info window shows the
                // fence text right away.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(MapPointConverter.toLatLonPoint(centerLatLng), 200, GeocodeSearch.AMAP);
                lastQuery = regeocodeQuery;
                queriedLatLng = centerLatLng;
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                // fenceIdAt returns -1 outside every fence, so the beyond-area text is shown
                // instead of a name.
                if (fenceId >= 0){
                    String name = fenceManager.fenceNameAt(centerLatLng);
                    showAddress(name);
                } else {
                    showAddress(YCKApplication.getApp().getResources().getString(R.string.beyond_send_area_remind));
                }
                // Re-arms onCameraChange. Until this runs, a new drag that starts within the 800
                // ms does not switch to the moving look again, though onCameraChangeFinish still
                // replaces the pending lookup.
                cameraMoving = true;
            }
        }, 800);
    }

    public void showCenterPin() {
        removeMarkers();

        // screenCenter is the pixel of the camera target, computed once here and reused by every
        // later move and lookup.
        screenCenter = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        centerMarker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.thumbtack_bottom)));

        // A pixel at 0 or below on either axis counts as outside, e.g. (0, 960) gives false.
        if (screenCenter.x > 0 && screenCenter.y > 0) {
            setInArea(true);
        } else {
            setInArea(false);
        }

        centerMarker.setPositionByPixels(screenCenter.x, screenCenter.y);

        // The top marker cycles the thumbtack frames and is raised above the base marker.
        addressMarker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icons(AnimationUtils2.thumbtackBitmaps()));
        addressMarker.setToTop();
        addressMarker.setPositionByPixels(screenCenter.x, screenCenter.y);
        scheduleAddressQuery();
    }

    // show address
    public void showAddress(String address) {
        LogUtils.logVerbose("showTudingLoadingSuccess address = " + address);
        addressMarker.setIcons(AnimationUtils2.thumbtackBitmaps());
        addressMarker.setTitle(address);
        addressMarker.setVisible(true);
        centerMarker.setVisible(true);
        // The title is shown through the info window, so an empty or null address hides the window
        // instead of showing a blank one.
        if (TextUtils.isEmpty(address)) {
            addressMarker.hideInfoWindow();
        } else {
            addressMarker.showInfoWindow();
        }
    }

    public boolean isInArea() {
        return inArea;
    }

    public void removeMarkers() {
        // Pending lookups are cancelled first so a delayed run cannot touch the markers removed
        // here; the fields still hold the removed markers.
        handler.removeCallbacksAndMessages(null);
        if (centerMarker != null) centerMarker.remove();
        if (addressMarker != null) addressMarker.remove();
    }

    // move loading
    public void showLoadingState() {
        LogUtils.logVerbose("showTudingLoading");
        addressMarker.setIcons(AnimationUtils2.loadingBitmaps());
        addressMarker.setVisible(true);
        addressMarker.hideInfoWindow();
    }

    public void showMovingState() {
        LogUtils.logVerbose("showTudingMove");
        addressMarker.setIcons(AnimationUtils2.thumbtackBitmaps());
        addressMarker.setVisible(true);
        addressMarker.hideInfoWindow();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only the first callback of a drag changes the marker, raising it 10 px above center and
        // clearing the last point and address. Every callback is still forwarded to
        // cameraListener.
        if (cameraMoving) {
            showMovingState();
            centerLatLng = null;
            address = null;
            addressMarker.setPositionByPixels(screenCenter.x, screenCenter.y - 10);
            cameraMoving = false;
        }
        cameraListener.onCameraChange();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each stop restarts the 800 ms delay, so only the last stop of quick successive moves
        // triggers a lookup.
        scheduleAddressQuery();
        cameraListener.onCameraChangeFinish(cameraPosition);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int errorCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
        // A result whose query is not the latest one is dropped; a null result, or one without a
        // query, passes through.
        if (result != null && result.getRegeocodeQuery() != null
                && !result.getRegeocodeQuery().equals(lastQuery)) {
            return;
        }
        // 1000 is taken as success. fenceId, fenceWeight and queriedLatLng come from the latest
        // lookup, the one that set lastQuery.
        if (errorCode == 1000) {
            // The inside flag is fenceId >= 0. A success with no address reports nothing.
            if (result != null && result.getRegeocodeAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
                cameraListener.onAddressChange(
                        fenceId >= 0 ? true : false,
                        address,
                        queriedLatLng, fenceId, fenceWeight);
            }
        } else {
            // Any other code reports the failure text with inside set to false, even when the
            // point lies in a fence.
            cameraListener.onAddressChange(false, YCKApplication.getApp().getResources().getString(R.string.query_location_fail), queriedLatLng, fenceId, fenceWeight);
        }
    }
}
