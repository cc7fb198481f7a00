/*
 * Keeps a two-part pin fixed at the pixel under the map's camera target and turns the spot under
 * it into an address each time the map stops moving. The constructor installs this object as the
 * map's camera listener and as the geocode listener. showThumbtack must run before any camera
 * event, because onCameraChange and scheduleReverseGeocode read pinMarker and screenPoint, which
 * it sets. When a drag starts, the pin lifts 10 px. When the camera settles, the pin drops back,
 * bounces, and 800 ms later a reverse-geocode query is sent. The answer reaches
 * ThumbtackListener.onAddressResolved together with the coordinate that was queried.
 */
package com.telvalin.lease.telvalin.overlay;

import android.content.Context;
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
import com.telvalin.lease.LogUtil;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.util.AnimationUtils2;
import com.telvalin.lease.util.DisplayUtils;
import com.telvalin.lease.util.MapPointConverter;
import com.telvalin.lease.view.MarkerInfoWindowAdapter;

/**
 * 显示一个中央Marker.
 *
 */
public class ThumbtackOverlay implements AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private AMap map;
    private ThumbtackListener listener;
    /**
     * True means the next onCameraChange starts a new drag. It is set back to true only inside the
     * delayed runnable of scheduleReverseGeocode.
     */
    private boolean firstCameraChange = true;

    // 中心Marker（图钉下半部分）
    private Marker thumbtackMarker;
    // 中心标签Marker（图钉上半部分）
    private Marker pinMarker;

    /**
     * Cleared when a drag starts and recomputed from screenPoint when the delayed query runs.
     */
    private LatLng targetLatLng;
    // Coordinate and query of the latest reverse-geocode request
    private LatLng queriedLatLng;
    private RegeocodeQuery lastQuery;
    private final Handler handler = new Handler();
    //屏幕中心点
    private Point screenPoint;

    /**
     * Only written by showThumbtack, from the screen point it computes there.
     */
    private boolean inScreen = false;

    // 地址查询
    private GeocodeSearch geocodeSearch;

    /**
     * Replaces the map's info-window adapter and camera-change listener with this overlay's own,
     * so the map's events start flowing here as soon as it is built.
     */
    public ThumbtackOverlay(AMap map, ThumbtackListener listener, String infoTitle, String address, String adCode) {
        this.map = map;
        this.listener = listener;

        // 初始化GeocodeSearch
        this.geocodeSearch = new GeocodeSearch(YCKApplication.getApp());
        this.geocodeSearch.setOnGeocodeSearchListener(this);

        // 中间 InfoWindow 视图更新适配器
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(infoTitle, address, adCode));

        // 监听地图移动
        map.setOnCameraChangeListener(this);
    }

    /**
     * 显示中间Marker: 一个 Marker 放图钉的下半部分, 一个 Marker 放图钉的上半部分.
     */
    public void showThumbtack() {
        // Removes any earlier pair first, so repeated calls do not stack duplicate markers.
        removeMarkers();
        Context context = YCKApplication.getApp().getApplicationContext();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        // Strict comparisons below treat the screen edges as outside. On a 1080x1920 screen, (540,
        // 900) gives inScreen true, while x = 0 or x = 1080 gives false.
        screenPoint = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        int pointX = screenPoint.x;
        int pointY = screenPoint.y;
        if (pointX > 0 && pointX < screenWidth && pointY > 0 && pointY < screenHeight) {
            setInScreen(true);
        } else {
            setInScreen(false);
        }

        // 图标的下半部分
        thumbtackMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.thumbtack_bottom)));

        // Placing by pixels pins the marker to a screen position, so it stays centred while the
        // map pans beneath it.
        thumbtackMarker.setPositionByPixels(screenPoint.x, screenPoint.y);

        // 图标的上半部分
        pinMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icons(AnimationUtils2.thumbtackBitmaps()));
        // Draws the upper half above the lower half where they overlap.
        pinMarker.setToTop();
        pinMarker.setPositionByPixels(screenPoint.x, screenPoint.y);

        // Resolves the starting centre straight away, without waiting for the user to move the
        // map.
        scheduleReverseGeocode();
    }

    private void setInScreen(boolean inScreen) {
        this.inScreen = inScreen;
    }

    public boolean isInScreen() {
        return inScreen;
    }

    /**
     * 删除图标的两个部分.
     */
    public void removeMarkers() {
        handler.removeCallbacksAndMessages(null);
        if (thumbtackMarker != null) {
            thumbtackMarker.remove();
        }

        if (pinMarker != null) {
            pinMarker.remove();
        }
    }

    /**
     * Takes the pin's current position, moves it 15 dp up in screen space and converts that back
     * to a LatLng, which becomes the target of the bounce.
     */
    private Animation createMoveAnimation() {
        LatLng latLng = pinMarker.getPosition();
        Point point = map.getProjection().toScreenLocation(latLng);
        point.y -= YCKUtils.dpToPx(15f);
        return AnimationUtils2.moveMarkerAnimation(map.getProjection().fromScreenLocation(point));
    }

    /**
     * 正在移动的图钉显示.
     */
    public void showMoving() {
        // Restores the animated pin icons and hides the info window while the map is being
        // dragged.
        LogUtil.logMessage("showThumbtackMove");
        // 图钉使用动画
        pinMarker.setIcons(AnimationUtils2.thumbtackBitmaps());
        pinMarker.setVisible(true);
        pinMarker.hideInfoWindow();
    }

    /**
     * 显示成功的图钉.
     *
     * @param address 地址
     */
    public void showLoadingSuccess(String address) {
        LogUtil.logMessage("showThumbtackLoadingSuccess address = " + address);
        pinMarker.setIcons(AnimationUtils2.thumbtackBitmaps());
        pinMarker.setTitle(address);
        pinMarker.setVisible(true);
        thumbtackMarker.setVisible(true);
        // 显示 InfoWindow
        if (TextUtils.isEmpty(address)) {
            pinMarker.hideInfoWindow();
        } else {
            pinMarker.showInfoWindow();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs only on the first change of a drag: it clears the old target and lifts the pin 10
        // px above the centre pixel.
        if (firstCameraChange) {
            showMoving();
            targetLatLng = null;
            pinMarker.setPositionByPixels(screenPoint.x, screenPoint.y - 10);
            firstCameraChange = false;
        }
        // The listener is told about every camera change, not just the first one.
        listener.onMapCameraChanged();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        scheduleReverseGeocode();
        listener.onMapCameraIdle(cameraPosition);
    }

    private void scheduleReverseGeocode() {
        // Drops the pin back onto the centre pixel before the bounce starts from there.
        pinMarker.setPositionByPixels(screenPoint.x, screenPoint.y);
        // 图钉动画
        pinMarker.setAnimation(createMoveAnimation());
        pinMarker.startAnimation();

        // handler is tied to the constructing thread's looper, and a lookup still pending is
        // dropped first. After 800 ms the centre pixel is
        // turned into a LatLng and queried with a 200 m radius. The caller's hint (the pin's
        // title) is shown again as the info-window text, and the geocoded address goes only to the
        // listener.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                targetLatLng = map.getProjection().fromScreenLocation(screenPoint);
                RegeocodeQuery query = new RegeocodeQuery(MapPointConverter
                        .toLatLonPoint(targetLatLng), 200f, GeocodeSearch.AMAP);
                lastQuery = query;
                queriedLatLng = targetLatLng;
                geocodeSearch.getFromLocationAsyn(query);
                showLoadingSuccess(pinMarker.getTitle());
                // Until this runs, firstCameraChange stays false, so a drag that starts within the
                // 800 ms does not lift the pin again.
                firstCameraChange = true;
            }
        }, 800L);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 reads the address. If the code is 1000 but the result or its address is
        // null, the listener is not called. Any other code sends a null address.
        if (result != null && result.getRegeocodeQuery() != null
                && !result.getRegeocodeQuery().equals(lastQuery)) {
            return;
        }
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                LogUtil.logWarning("Hero","address ==>" + addressName);
                listener.onAddressResolved(result.getRegeocodeAddress(), queriedLatLng);
            }
        } else {
            listener.onAddressResolved(null, queriedLatLng);
        }
    }
}
