/*
 * Shows one chosen parking spot on an AMap map, draws a driving route to it, and lets the user
 * hand navigation off to an installed map app. onCreate takes the parking record and the current
 * position from static fields of NearParkingActivity and MainActivity, and closes at once if
 * either is missing. initLayout wires the views and calls initMap, which adds the end marker and a
 * circle around the spot, sends an asynchronous driving route query and turns on the location dot.
 * onDriveRouteSearched draws the first path of the answer. Location updates are written back into
 * MainActivity.mCurrentLatLng, which the map-choice dialog reads when an app is tapped. Location
 * permission is checked on each resume, with a flag that stops repeat prompts after a denial.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.model.PriceInfo2;
import com.telvalin.lease.overlay.DrivingRouteOverlay;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;

import java.util.List;

/**
 * Listens to its own map for location changes and to its RouteSearch for route answers; of the
 * four route callbacks, only the driving one draws anything.
 */
public class ParkingDetailActivity extends Activity implements AMap.OnMyLocationChangeListener, RouteSearch.OnRouteSearchListener {

    /**
     * Fixed once in onCreate from the shared current position; later location updates neither move
     * it nor send a new route query.
     */
    private LatLng mStartPoint;//起点
    /**
     * Built in onCreate with latitude from parkingInfo.getTotal() and longitude from
     * getDiscount(); the marker, the circle and the route target all use it.
     */
    private LatLng mEndPoint;//终点

    private AMap aMap;
    private MapView mapView = null;

    private UiSettings mMapUiSettings;
    private TextView actionTitle;
    private ImageView actionBack;
    private View mDaoHangBtn;

    private static final int MAP_PERMISSION_REQUEST_CODE = 12;
    private static final int REQUEST_PERMISSION_SETTING = 13;

    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private DriveRouteResult mDriveRouteResult;

    /**
     * Colors of the accuracy ring around the location dot: a blue stroke at alpha 180 of 255, and
     * a fill at alpha 10, nearly transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * The three app slots of the map-choice dialog. They are fields because the row click handlers
     * read them when tapped; showSelectMapDialog clears all three first so apps from an earlier
     * dialog don't carry over.
     */
    private PackageInfo firstApp = null;

    private PackageInfo secondApp = null;

    private PackageInfo thirdApp = null;

    /**
     * Taken from NearParkingActivity.mSelectedParkingInfo; once onCreate's null check passes,
     * initLayout and initMap read it without checking again.
     */
    private PriceInfo2 parkingInfo;

    private AlertDialog selectMapDialog;

    private TextView parkingTitle;
    private TextView parkingAdress;

    private MyLocationStyle myLocationStyle;

    /**
     * Set when the user denies location in the system prompt. Closing that prompt resumes the
     * activity, so without this flag onResume would show the prompt again straight after a denial.
     */
    private boolean mLocationPermissionDenied = false;

    /**
     * Must run after onCreate has set parkingInfo and both points, since initMap uses them and the
     * text views at the end read parkingInfo.
     */
    private void initLayout() {
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingDetailActivity.this.finish();
            }
        });

        actionTitle.setText(getString(R.string.near_parking_title));

        mDaoHangBtn = findViewById(R.id.navigation_btn);

        mDaoHangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen app later gets the current shared position and this parking record;
                // see showSelectMapDialog.
                if (parkingInfo != null) {
                    List<PackageInfo> packageInfo = YCKUtils.getInstalledMapApps();
                    showSelectMapDialog(packageInfo, parkingInfo);
                }
            }
        });
        initMap();


        parkingTitle = (TextView) findViewById(R.id.parking_title);
        parkingAdress = (TextView) findViewById(R.id.parking_address);

        parkingTitle.setText(parkingInfo.getUnit());
        parkingAdress.setText(parkingInfo.getName());
    }

    /**
     * Order of steps: the map comes from mapView, which onCreate has already created; the marker
     * and circle are added first, then the route query is sent, then location display is started.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        mMapUiSettings = aMap.getUiSettings();

        // Zoom buttons, the my-location button and tilt and rotate gestures are turned off; other
        // gestures keep their defaults.
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false);
        mMapUiSettings.setTiltGesturesEnabled(false);
        mMapUiSettings.setRotateGesturesEnabled(false);

        //给终点位置添加marker
        setfromandtoMarker();

        // A translucent circle centered on the parking spot, its radius taken from
        // parkingInfo.getRank().
        CircleOptions circleOptions = new CircleOptions()
                .center(mEndPoint)
                .radius(parkingInfo.getRank())
                .fillColor(0x66FFC600)
                .strokeColor(getResources().getColor(R.color.main_color))
                .strokeWidth(5);

        aMap.addCircle(circleOptions);


        // Answers come back through this activity's RouteSearch callbacks.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        // Sends an asynchronous driving query from mStartPoint to mEndPoint; the answer arrives
        // later in onDriveRouteSearched.
        queryWalkingPath();

        // Each location update rewrites MainActivity.mCurrentLatLng through onMyLocationChange.
        aMap.setOnMyLocationChangeListener(this);
        // 自定义系统定位小蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setupStatusBar(this);

        setContentView(R.layout.activity_parking_detail);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved state here, and onPause, onResume, onSaveInstanceState and
        // onDestroy below pass the activity's lifecycle on to it.
        mapView.onCreate(savedInstanceState);

        parkingInfo = NearParkingActivity.mSelectedParkingInfo;

        // Both inputs are static fields set by earlier screens; without either there is no spot or
        // start point, so the activity closes before any view is wired.
        if (parkingInfo == null || MainActivity.mCurrentLatLng == null) {
            finish();
            return;
        }

        mStartPoint = new LatLng(MainActivity.mCurrentLatLng.latitude, MainActivity.mCurrentLatLng.longitude);

        mEndPoint = new LatLng(parkingInfo.getTotal(), parkingInfo.getDiscount());

        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is assigned before onCreate's early finish, so this call has a view to destroy
        // in that case too.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // This runs on every resume unless the user has just denied the request. Opening the
        // system settings screen clears that, so returning from it re-checks the permission and
        // asks again if it is still denied.
        if (!mLocationPermissionDenied) {
            checkPermissions();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * 路径规划onDriveRouteSearched result回调为驾车路径规划结果
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // 1000 is the success code; any other code, or an empty path list, leaves the map with
        // only the marker and circle.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first path is drawn, even when the answer holds several.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);

                    // Node icons and live traffic are turned off before the overlay is added to
                    // the map.
                    drivingRouteOverlay.setNodeIconVisibility(false);//隐藏转弯的节点
                    drivingRouteOverlay.setTrafficEnabled(false);//不显示实时路况
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    drivingRouteOverlay.finishRoute();
                } else if (result != null && result.getPaths() == null) {
                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 步行规划路线
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    // 实现AMap.OnMyLocationChangeListener接口的此方法可获取到定位改变的位置信息（即：小蓝点的位置信息和精度圈的半径），
    // 此方法在地址改变时或定位精度圈变化时触发，在此方法中可实现改变自定义属性等复杂需求，相当于定位回调监听；
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // This shared value is what the navigation dialog reads at tap time; mStartPoint and
            // the drawn route are not updated from it.
            MainActivity.mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            LogUtils.logVerbose("onMyLocationChange() mCurrentLatLng = " + MainActivity.mCurrentLatLng);
        }
    }

    /**
     * 查询驾车路线
     */
    private void queryWalkingPath() {
        // Start and end are converted from the map's LatLng to the search library's LatLonPoint.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mStartPoint.latitude, mStartPoint.longitude),
                new LatLonPoint(mEndPoint.latitude, mEndPoint.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    /**
     * 在地图上添加终点Marker
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(mEndPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.return_car_location_icon)));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MAP_PERMISSION_REQUEST_CODE:
                // Only the first result is checked, which is coarse location since
                // checkPermissions lists it first; a denial of phone state or storage alone sets
                // nothing. An empty result array, as when the request is interrupted, is ignored.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionDenied = true;
                    showNeedMapPermissionRemind();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissions() {
        // Runtime permissions exist only from API level M; below it they are granted at install,
        // so nothing is checked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // 判断版本

            String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // 验证是否许可权限
            int permissionCode = checkSelfPermission(permissions[0]);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, MAP_PERMISSION_REQUEST_CODE);
            }
        }
    }

    private void showNeedMapPermissionRemind() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.open_map_permission_title)
                .setMessage(R.string.open_map_permission_message)
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own page in the system settings, chosen by a package
                        // URI built from its package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        mLocationPermissionDenied = false;
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves mLocationPermissionDenied true, so this activity instance
                        // does not prompt again.
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showSelectMapDialog(List<PackageInfo> packageInfo, final PriceInfo2 parkingInfo) {

        firstApp = null;
        secondApp = null;
        thirdApp = null;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle(R.string.select_map_dialog_title);

        // Inflated without a parent because setView below places it inside the dialog.
        View dialogView = getLayoutInflater().inflate(R.layout.select_map_dialog, null);

        PackageManager packageManager = getPackageManager();

        LinearLayout firstAppLayout = (LinearLayout) dialogView.findViewById(R.id.first_app);
        ImageView firstAppIcon = (ImageView) dialogView.findViewById(R.id.first_app_icon);
        TextView firstAppName = (TextView) dialogView.findViewById(R.id.first_app_name);


        LinearLayout secondAppLayout = (LinearLayout) dialogView.findViewById(R.id.second_app);
        ImageView secondAppIcon = (ImageView) dialogView.findViewById(R.id.second_app_icon);
        TextView secondAppName = (TextView) dialogView.findViewById(R.id.second_app_name);

        LinearLayout thirdAppLayout = (LinearLayout) dialogView.findViewById(R.id.third_app);
        ImageView thirdAppIcon = (ImageView) dialogView.findViewById(R.id.third_app_icon);
        TextView thirdAppName = (TextView) dialogView.findViewById(R.id.third_app_name);

        LogUtils.logError("packageInfo", "packageInfo ==>" + packageInfo);

        // The list fills the slots in order: one app fills only the first, two fill the first and
        // second, three fill all three; an empty list leaves all three empty.
        switch (packageInfo.size()) {
            case 0:
                break;
            case 1:
                firstApp = packageInfo.get(0);
                break;
            case 2:
                firstApp = packageInfo.get(0);
                secondApp = packageInfo.get(1);
                break;
            case 3:
                firstApp = packageInfo.get(0);
                secondApp = packageInfo.get(1);
                thirdApp = packageInfo.get(2);
                break;
            default:
                break;
        }

        // Each filled slot gets its icon and label from the package manager and a click handler;
        // the second and third rows are only made visible when filled.
        if (firstApp != null) {
            firstAppIcon.setImageDrawable(firstApp.applicationInfo.loadIcon(packageManager));
            firstAppName.setText(firstApp.applicationInfo.loadLabel(packageManager));
            firstAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation starts from the current shared position, not mStartPoint, in the
                    // package of the app in this slot, and the dialog is closed afterwards.
                    YCKUtils.startMapNavigation(ParkingDetailActivity.this, MainActivity.mCurrentLatLng, parkingInfo, firstApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }

        if (secondApp != null) {
            secondAppLayout.setVisibility(View.VISIBLE);
            secondAppIcon.setImageDrawable(secondApp.applicationInfo.loadIcon(packageManager));
            secondAppName.setText(secondApp.applicationInfo.loadLabel(packageManager));
            secondAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCKUtils.startMapNavigation(ParkingDetailActivity.this, MainActivity.mCurrentLatLng, parkingInfo, secondApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }

        if (thirdApp != null) {
            thirdAppLayout.setVisibility(View.VISIBLE);
            thirdAppIcon.setImageDrawable(thirdApp.applicationInfo.loadIcon(packageManager));
            thirdAppName.setText(thirdApp.applicationInfo.loadLabel(packageManager));

            thirdAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCKUtils.startMapNavigation(ParkingDetailActivity.this, MainActivity.mCurrentLatLng, parkingInfo, thirdApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }

        dialogBuilder.setView(dialogView);

        // Kept in the field so the row click handlers and onStop can dismiss it; the handlers can
        // only run after this assignment, once the dialog is shown.
        selectMapDialog = dialogBuilder.create();
        selectMapDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closing the dialog when the activity stops keeps it from staying attached to a window
        // that is no longer shown.
        if (selectMapDialog != null) {
            selectMapDialog.dismiss();
        }
    }
}
