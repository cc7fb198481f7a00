// Stand-in for AMap's map controller: its map renders in native code and can't run here (see README).
// It keeps the overlays, the camera and the listeners; camera moves reach the camera listener
// asynchronously on the main looper, and "my location" comes from a stand-in AMapLocationClient.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition(new LatLng(39.907728, 116.397968), 10, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient locationClient;
    private boolean myLocationEnabled;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        Point c = screenCentre();
        camera = update.apply(camera, c.x * 2, c.y * 2);
        placeInfoWindow();
        final CameraPosition now = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(now);
                    cameraChangeListener.onCameraChangeFinish(now);
                }
            }
        });
    }

    /**
     * In this stub the camera jumps at once, just as moveCamera does; AMap's map moves the camera
     * over time before the change finishes.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** A drag on the map view by (dx, dy) pixels moves the camera the other way, as a finger pans a map. */
    void drag(float dx, float dy, boolean finished) {
        Point c = screenCentre();
        LatLng target = projection.fromScreenLocation(new Point(Math.round(c.x + dx), Math.round(c.y + dy)));
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        placeInfoWindow();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** A tap: the nearest clickable marker within 48 px goes to the click listener, else its info window opens. */
    void tap(float x, float y) {
        Marker hit = null;
        double best = 48;
        for (Marker m : markers()) {
            if (!m.isVisible() || !m.isClickable() || m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                hit = m;
            }
        }
        if (hit != null && (markerClickListener == null || !markerClickListener.onMarkerClick(hit))) hit.showInfoWindow();
    }

    Point screenCentre() {
        int w = mapView.getWidth(), h = mapView.getHeight();
        if (w <= 0 || h <= 0) {
            w = mapView.getResources().getDisplayMetrics().widthPixels;
            h = mapView.getResources().getDisplayMetrics().heightPixels;
        }
        return new Point(w / 2, h / 2);
    }

    /** The centre of the map view as laid out: (0, 0) while it has no size yet, as a map not yet drawn. */
    Point viewCentre() {
        return new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        overlays.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        overlays.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        overlays.add(circle);
        return circle;
    }

    private List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Object o : overlays) if (o instanceof Marker) markers.add((Marker) o);
        return markers;
    }

    /** The visible markers that fall inside the map view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        Point c = screenCentre();
        for (Marker m : markers()) {
            if (!m.isVisible() || m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= c.x * 2 && p.y <= c.y * 2) onScreen.add(m);
        }
        return onScreen;
    }

    /** Used by the stand-in overlays: remove() takes one off the map, Marker.setToTop() puts it back last. */
    public boolean removeOverlay(Object overlay) {
        if (overlay == infoWindowMarker) showInfoWindow(null);
        return overlays.remove(overlay);
    }

    public void addOverlay(Object overlay) {
        overlays.add(overlay);
    }

    /** Shows the adapter's view for the marker above it in the map view (one at a time); null hides it. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) mapView.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
        if (marker == null || infoWindowAdapter == null) return;
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        infoWindow = view;
        infoWindowMarker = marker;
        mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    private void placeInfoWindow() {
        if (infoWindow == null || infoWindowMarker.getPosition() == null) return;
        Point p = projection.toScreenLocation(infoWindowMarker.getPosition());
        infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) infoWindow.getLayoutParams();
        lp.leftMargin = p.x - infoWindow.getMeasuredWidth() / 2;
        lp.topMargin = p.y - infoWindow.getMeasuredHeight();
        infoWindow.setLayoutParams(lp);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Only the style's interval is used here, to pace the fixes; AMap's map also draws the
     * location marker in the given style, which this stub never draws.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (locationClient != null) locationClient.setLocationOption(locationOption());
    }

    /** Turns the stand-in location fixes on or off; each fix goes to the my-location listener. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(mapView.getContext());
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
                    }
                });
            }
            locationClient.setLocationOption(locationOption());
            locationClient.startLocation();
        } else if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private AMapLocationClientOption locationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationStyle.getInterval());
        return option;
    }

    /**
     * These three do nothing in this stub; in AMap's map they turn on a custom style, load that
     * style from a file path and show or hide the map's text labels.
     */
    public void setMapCustomEnable(boolean enabled) {
    }

    public void setCustomMapStylePath(String path) {
    }

    public void showMapText(boolean shown) {
    }

    void onResume() {
        if (myLocationEnabled && locationClient != null) locationClient.startLocation();
    }

    void onPause() {
        if (locationClient != null) locationClient.stopLocation();
    }

    void onDestroy() {
        onPause();
        handler.removeCallbacksAndMessages(null);
    }
}
