/*
 * Shows a map of return areas around the last known position. When opened with IS_USING_CAR true,
 * it also shows a status row saying whether the car is inside an area. onCreate sets up the
 * MapView and the views, shows a waiting dialog and requests location permissions. onStart,
 * network reconnection and the retry button each ask CarLeaseManager for return areas, with this
 * activity as the callback. The first success builds a ReturnAreaOverlay, which gets this activity
 * as its CarLocationListener and is set as the map's location-change listener; later successes
 * update it.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.telvalin.lease.R;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.QueryReturnAreaCallback;
import com.telvalin.lease.model.ServiceArea;
import com.telvalin.lease.overlay.CarLocationListener;
import com.telvalin.lease.overlay.ReturnAreaOverlay;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;

import java.util.ArrayList;

public class ParkHelpActivity extends BaseActivity implements QueryReturnAreaCallback, CarLocationListener {

    /**
     * Intent extra key for a boolean. When it is absent the value is false, which hides the status
     * row and the map's own-location layer.
     */
    public static final String IS_USING_CAR = "is use";

    /**
     * Request code used when sending the user to this app's settings page.
     */
    private static final int REQUEST_PERMISSION_SETTING = 13;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MAP_PERMISSION_REQUEST_CODE = 12;

    /**
     * Copy of the IS_USING_CAR extra, read once in onCreate and used for setMyLocationEnabled and
     * the overlay.
     */
    private boolean isRunning;

    private ImageView actionBack;
    private TextView actionTitle;
    private MapView mapView = null;
    private AMap aMap;
    private UiSettings mMapUiSettings;
    private ReturnAreaOverlay returnAreaOverlay;
    private MyLocationStyle myLocationStyle;

    private View parkStatusLayout;
    private ImageView parkStatusIcon;
    private TextView parkStatusRemind;

    private View waitingLayout;
    private View errorLayout;
    private TextView errorText;

    private View retryBtn, goCenter;

    @Override
    protected void onNetReConnected() {
        super.onNetReConnected();

        // Queries again so that areas load once a connection returns; both outcomes land in the
        // query callbacks below.
        CarLeaseManager.getInstance().queryReturnAreas(ParkHelpActivity.this);
    }

    private void initLayout(boolean isUsingCar) {
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionTitle.setText(getString(R.string.near_parking_title));

        parkStatusLayout = findViewById(R.id.park_status_layout);
        parkStatusIcon = (ImageView) findViewById(R.id.car_park_status);
        parkStatusRemind = (TextView) findViewById(R.id.car_park_remind);

        waitingLayout = findViewById(R.id.waiting_layout);
        errorLayout = findViewById(R.id.failed_layout);
        errorText = (TextView) findViewById(R.id.fail_text);
        retryBtn = findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarLeaseManager.getInstance().queryReturnAreas(ParkHelpActivity.this);
            }
        });

        goCenter = findViewById(R.id.get_location);
        goCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on MainActivity.mCurrentLatLng as read at tap time, at zoom 19, the
                // same view initMap starts with.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MainActivity.mCurrentLatLng, 19));
            }
        });

        if (isUsingCar) {
            parkStatusLayout.setVisibility(View.VISIBLE);
        } else {
            parkStatusLayout.setVisibility(View.GONE);
        }

        initMap();
    }

    private void initMap() {

        // getMap is called once; later calls reuse the stored AMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // The own-location layer is on only while a car is in use, matching the status row.
        aMap.setMyLocationEnabled(isRunning);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MainActivity.mCurrentLatLng, 19));
        // The custom style is loaded before setMapCustomEnable(true) turns it on.
        YCKUtils.loadMapStyle(aMap);
        aMap.setMapCustomEnable(true);

        // Zoom buttons, the built-in location button, tilt and rotation are all switched off;
        // recentring is left to the get_location view.
        mMapUiSettings = aMap.getUiSettings();
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false);
        mMapUiSettings.setTiltGesturesEnabled(false);
        mMapUiSettings.setRotateGesturesEnabled(false);
    }

    @Override
    public void onCarLocationChange(final boolean inArea, final ServiceArea area) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inside an area the text shows the area name and its radius, with trailing zero
                // decimals trimmed by YCKUtils. Outside any area a fixed warning text is shown.
                if (inArea) {
                    parkStatusIcon.setImageResource(R.mipmap.check_right);
                    parkStatusRemind.setText(getString(R.string.check_car_park_pass,
                            area.getName(), YCKUtils.trimZeroDecimal(area.getRadius())));
                } else {
                    parkStatusIcon.setImageResource(R.mipmap.check_warning);
                    parkStatusRemind.setText(R.string.check_car_park_fail);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_park_help);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before initMap calls getMap; the other
        // lifecycle calls are forwarded further down.
        mapView.onCreate(savedInstanceState);

        isRunning = getIntent().getBooleanExtra(IS_USING_CAR, false);

        initLayout(isRunning);
        // The dialog is dismissed in either query callback.
        showWaitingDialog();

        checkPermissions();
    }

    private void showNeedMapPermissionRemind() {
        // 提示用户前往权限设置界面
        new AlertDialog.Builder(ParkHelpActivity.this).setTitle(R.string.open_map_permission_title)
                .setMessage(R.string.open_map_permission_message)
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings so the user can grant
                        // location there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

            // Only coarse location is checked, and when it is missing all three permissions are
            // asked for in one request. Below API 23 nothing is requested, because permissions are
            // granted at install time.
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                int permsRequestCode = MAP_PERMISSION_REQUEST_CODE;
                requestPermissions(permissions, permsRequestCode);
            }
        }
    }

    @Override
    public void onQueryReturnAreaSuccess(final ArrayList<ServiceArea> areas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clears any earlier error or waiting view, for example after a retry succeeds.
                waitingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                dismissWaitingDialog();

                // The overlay is created once, with the first areas and the using-car flag. Later
                // successes, such as the query from onStart after coming back to the screen, only
                // replace its areas.
                if (returnAreaOverlay == null) {
                    returnAreaOverlay = new ReturnAreaOverlay(aMap, areas, isRunning, ParkHelpActivity.this);
                } else {
                    returnAreaOverlay.updateAreas(areas);
                }

                // Registered again on each success, and the map keeps this overlay as its
                // location-change listener.
                aMap.setOnMyLocationChangeListener(returnAreaOverlay);
            }
        });

    }

    @Override
    public void onQueryReturnAreaFail(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();

                // Errors are shown only before any areas have loaded. Once an overlay exists, a
                // failed refresh leaves the drawn areas in place and shows nothing.
                if (returnAreaOverlay == null) {
                    errorLayout.setVisibility(View.VISIBLE);

                    // The message "666" selects the network error text; any other message selects
                    // the server error text.
                    if (msg.equals("666")) {
                        errorText.setText(R.string.common_net_error_remind);
                    } else {
                        errorText.setText(R.string.common_server_error_remind);
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so areas are fetched on first show and again whenever the activity
        // becomes visible.
        CarLeaseManager.getInstance().queryReturnAreas(ParkHelpActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MAP_PERMISSION_REQUEST_CODE) {

            // grantResults[0] is the coarse location result, because it was the first permission
            // asked for. If it is denied the settings dialog is shown; the other two results are
            // not checked.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showNeedMapPermissionRemind();
                return;
            }
        }
    }
}
