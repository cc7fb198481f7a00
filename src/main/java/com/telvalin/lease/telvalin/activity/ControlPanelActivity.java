/*
 * Shows one rented car on a map and runs the screen in one of three modes, set by the isUsed and
 * isScan intent extras: reserved, in use, or opened by scanning a car. The activity registers
 * itself with the CarLeaseManager singleton as the RemoteControlCallback. Button taps open a
 * dialog and send a lock, unlock or whistle command, and the manager's success or failure callback
 * then drives an animation or an error text inside that dialog. While a reservation is pending, a
 * java.util.Timer asks the server for the order every 10 seconds until it reports status "5". Cost
 * updates arrive through onCostPriceChange. Callbacks from other threads reach the views by
 * posting to ApiConfig.getUiHandler2() or runOnUiThread.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.QueryReserveCarInfoCallback;
import com.telvalin.lease.controller.RemoteControlCallback;
import com.telvalin.lease.api.QueryCarStatusRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarLocation;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.Coupon;
import com.telvalin.lease.model.Order2;
import com.telvalin.lease.telvalin.overlay.CarOverlay;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.user.AuthenticationActivity;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.user.UserManager;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.YCKUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onClick serves as the shared handler for the buttons wired in onCreate, and the
 * RemoteControlCallback methods receive the results of the commands those buttons start.
 */
public class ControlPanelActivity extends BaseActivity implements View.OnClickListener, RemoteControlCallback {
    private AMap aMap;
    private UiSettings mMapUiSettings;
    private MapView mMapView = null;
    private MyLocationStyle myLocationStyle;
    /**
     * Cleared after the first usable location fix, so the camera is centred on the user only once
     * and later fixes leave the map where the user panned it.
     */
    boolean isFirstGetLocation = true;
    /**
     * Written only by the first valid fix in locationChangeListener and read by the re-centre
     * button in onClick. Walking-distance queries and navigation read MainActivity.mCurrentLatLng
     * instead.
     */
    public static LatLng mCurrentLatLng;
    /**
     * Reservation countdown. startReserveCountdown cancels and replaces it, and unlock success,
     * cancel success, the charge prompt and onDestroy cancel it and set it to null, so at most one
     * instance ticks.
     */
    private CountDownTimer timer;
    /**
     * Set only in startDelayChargeCountdown and never cleared, so the null check in onStart starts
     * the delay countdown at most once per activity instance.
     */
    private CountDownTimer delayChargeTimer;
    private ImageView actionBack;
    private ImageView battery;
    /**
     * These dialog views are reassigned every time an unlock or lock dialog is inflated. The
     * remote-control callbacks read whatever the fields hold, which is the most recently opened
     * dialog.
     */
    private ImageView carFrontDoor;
    private ImageView carFrontGlass;
    private ImageView carFrontLight;
    private ImageView viewFreeArea;
    /**
     * Reassigned from the whistle dialog layout each time showWhistledDialog runs, then read by
     * startWhistledAnimation and by the "Whistle" failure branch.
     */
    private ImageView whistledSuccess;
    private ImageView unlockFinished;
    private ImageView whistledFinished;
    private ProgressBar unlockLoading;
    private ProgressBar whistledLoading;
    private TextView actionRight;
    private TextView actionTitle;
    private TextView carAddress;
    private TextView carModel;
    private TextView countdownTimeView;
    private TextView estimatedPrice;
    private TextView plateNumber;
    private TextView rangeAndTime;
    private TextView remainingMileage;
    private TextView scanUnitPrice;
    private TextView startingPrice;
    private TextView toast;
    private TextView unitPrice;
    private TextView unlockErrorMessage;
    private TextView unlockText;
    private TextView walkingDistance;
    private TextView whistledErrorMessage;
    private TextView whistledText;
    private TextView userStateHint;
    private TextView usedStartPrice;
    private TextView usedStartPriceDesc;
    private LinearLayout reserveCenterLayout;
    private LinearLayout scanCenterLayout;
    private LinearLayout usedLowerStartPriceLayout;
    private LinearLayout usedCenterLayout;
    private LinearLayout buttonLayout;
    private LinearLayout reserveButtonLayout;
    private LinearLayout usedButtonLayout;
    private LinearLayout scanButtonLayout;
    private LinearLayout scanFailButtonLayout;
    private View controlLayout;
    private View failLayout;
    private View scanDividingLine;
    private View successLayout;
    private Button customerServiceBtn;
    private Button navigationBtn;
    private Button useCarBtn;
    private Button returnLocationBtn;
    private Button scanFailButton;
    private Button returnCarBtn;
    private Button scanUseCarBtn;
    private Button unlockBtn;
    private Button lockBtn;
    private Button useGuideBtn;
    private Button whistledBtn;
    private Button retryBtn;
    /**
     * Dialog references are kept so that asynchronous callbacks, delayed handlers and onStop can
     * dismiss the dialog that is currently open. Each show method overwrites its field with a
     * newly created dialog.
     */
    private AlertDialog unlockDialog;
    private AlertDialog lockDialog;
    private AlertDialog cancelReserveDialog;
    private AlertDialog whistledDialog;
    private AlertDialog checkOutDialog;
    private AlertDialog reservedHintDialog;
    private AlertDialog delayChargeDialog;
    private AlertDialog selectMapDialog;
    private AlertDialog returnCarDialog;

    /**
     * Starts from the "timeRemaining" extra. In use mode, onStart overwrites it with the manager's
     * start time, and the delay countdown updates it on every tick.
     */
    private long timeRemaining;
    /**
     * Can change from false to true after creation: a status "5" poll result or a successful
     * unlock switches the screen to in-use mode.
     */
    private boolean isUsed;
    /**
     * Read once from the intent and never changed. It selects the scan-specific branches for
     * unlocking, whistling, back handling and failure screens.
     */
    private boolean isScan;
    /**
     * Volatile because the Timer thread reads it in each poll tick, while the UI handler sets it
     * on status "5" and startQueryOrderInfoTask resets it.
     */
    private volatile boolean isQueryCostSuccess = false;
    private boolean isUnlockSuccess = false;
    /**
     * Text shown in the delay-charge dialog; it comes from the "remindStr" extra and is used only
     * when non-empty.
     */
    private String remindStr;
    /**
     * Defaults to -1 when the extra is absent. In that case onCreate skips the scan lookup, and
     * the scan unlock and whistle calls receive -1.
     */
    private int carId;
    /**
     * Both are guarded by the activity's monitor in startQueryOrderInfoTask and
     * stopQueryOrderInfoTask. onStop, startUnLockAnimation and the charge prompt cancel
     * updateTimer directly.
     */
    private Timer updateTimer;
    private TimerTask updateTimerTask;
    private RouteSearch mRouteSearch;
    /**
     * Filled from MainActivity.mUploadLatLng when the checkout button is pressed, then passed to
     * CarLeaseManager.checkOut.
     */
    private double lng;
    private double lat;
    /**
     * Copied from the manager each time a reservation countdown starts. onTick compares the
     * remaining milliseconds against showNotificationTime.
     */
    private long showNotificationTime;
    private String notificationMessage;
    /**
     * Refreshed from getReserveMinutes on every onStart. A value of 1 enables the reserved-hint
     * dialog, the charge notification, and setting isUpdatingOrder when the countdown finishes.
     */
    private int orderType;
    /**
     * Cleared after the delay-charge dialog is first shown, so returning to the screen through
     * onStart does not show it again.
     */
    private boolean isShowdelayChargeDialog = true;

    /**
     * The same code is matched in onRequestPermissionsResult to tell this permission request apart
     * from others.
     */
    private static final int MAP_PERMISSION_REQUEST_CODE = 12;
    /**
     * Color.argb takes alpha first: the fill has alpha 10 of 255, a faint blue, and the stroke has
     * alpha 180, a mostly opaque light blue outline.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int MAP_SCALE_LEVEL = 16;
    /**
     * Created in initView from the current order's coordinates. Later it is moved rather than
     * recreated, by initView and by onCostPriceChange.
     */
    private CarOverlay useCarOverlay;

    /**
     * Re-centres the map only on the first usable fix after creation. After that, location changes
     * keep updating the dot but never move the camera.
     */
    private AMap.OnMyLocationChangeListener locationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {

            // A fix is ignored when either coordinate is exactly 0.0. For example, (0.0, 116.4) is
            // skipped and the camera keeps waiting for a later fix.
            if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                if (isFirstGetLocation) {
                    mCurrentLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, MAP_SCALE_LEVEL));
                    aMap.setMyLocationStyle(myLocationStyle);
                    isFirstGetLocation = false;
                }
            }
        }
    };

    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

    /**
     * Registered for the "check_out_success" action. Any broadcast it receives closes this screen,
     * whatever the intent carries.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.print("onReceive() CHECK_OUT_SUCCESS_ACTION");
            finish();
        }
    };

    /**
     * Called from onDestroy to undo listenControlPanelFinish. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, so each registration must be matched by exactly
     * one call.
     */
    private void cancelControlPanelFinish() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.print("unregisterReceiver PAY_ORDER_SUCCESS_ACTION");
    }

    /**
     * Fills the screen from the cached current order first, so something is visible at once, then
     * asks the server. The callback switches on the status string: "4" restarts the countdown, "3"
     * closes non-scan screens, "5" switches to in-use mode and "6" opens the payment page. The
     * retry button calls this, and so does each poll tick on the Timer thread, which is why view
     * work goes through setData and the UI handler.
     */
    private void getCarReservationInformationForNetwork() {
        LogUtils.print("getCarReservationInformationForNetwork ~");
        CarInfo mCar = CarLeaseManager.getInstance().getCurrentOrder();
        if (mCar != null) {
            setData(mCar);
            // The waiting dialog is dismissed only when cached data exists. With no cache it stays
            // up until something else dismisses it.
            dismissWaitingDialog();
        }
        CarLeaseManager.getInstance().queryOrderInfo(new QueryReserveCarInfoCallback() {
            @Override
            public void onQueryReserveCarInfoFail(String errorCode) {
                // The cancel-reservation dialog is closed on both success and failure. This ends
                // the loading state that its confirm button leaves in place while a retry poll is
                // running.
                if (cancelReserveDialog != null) {
                    cancelReserveDialog.dismiss();
                }
            }

            @Override
            public void onQueryReserveCarInfoSuccess(final CarInfo mSuccessCar, String status, long countDown, String url) {
                if (cancelReserveDialog != null) {
                    cancelReserveDialog.dismiss();

                }
                if (mSuccessCar != null) {
                    setData(mSuccessCar);
                    // The walking distance is recomputed only for status "4", the only status that
                    // also restarts the reservation countdown.
                    if (status.equals("4")) {
                        queryWalkingDistance(mSuccessCar);
                    }
                }

                // Any status other than "3" to "6" changes nothing beyond the setData refresh
                // above.
                switch (status) {
                    case "4":
                        // With a countDown of 0 or less, the existing reservation timer is left as
                        // it is instead of being restarted at zero.
                        if (countDown > 0) {
                            startReserveCountdown(countDown);
                        }
                        break;
                    case "3":
                        // A scanned-car screen stays open on status "3". Only reserve and in-use
                        // screens close.
                        if (!isScan) {
                            finish();
                        }
                        break;
                    case "5":
                        // isQueryCostSuccess is set before stopQueryOrderInfoTask, so a tick
                        // already running on the Timer thread stops instead of querying again.
                        // After that, cost tracking continues through the manager's cost query, as
                        // it does after an unlock.
                        ApiConfig.getUiHandler2().post(new Runnable() {
                            @Override
                            public void run() {
                                lockBtn.setEnabled(true);
                                reserveCenterLayout.setVisibility(View.GONE);
                                scanCenterLayout.setVisibility(View.GONE);
                                usedCenterLayout.setVisibility(View.VISIBLE);
                                usedButtonLayout.setVisibility(View.VISIBLE);
                                reserveButtonLayout.setVisibility(View.GONE);
                                scanButtonLayout.setVisibility(View.GONE);
                                actionTitle.setText(R.string.being_used_title);
                                countdownTimeView.setVisibility(View.INVISIBLE);
                                actionRight.setVisibility(View.GONE);
                                isUsed = true;
                                isQueryCostSuccess = true;
                                stopQueryOrderInfoTask();
                                CarLeaseManager.getInstance().startCostQuery();
                            }
                        });
                        break;
                    case "6":
                        // Opens the payment web page as type 8 with the URL from getLockTime, the
                        // same destination used for checkout failures "1007" and "1016" and for a
                        // checkout success whose url is not "0".
                        Intent intent = new Intent(ControlPanelActivity.this, WebPayActivity.class);
                        intent.putExtra("webView", 8);
                        intent.putExtra("webViewUrl", CarLeaseManager.getInstance().getLockTime());
                        startActivity(intent);
                        finish();
                        break;
                }
            }

        });
    }

    /**
     * Returns false and asks the user to open location settings when the GPS provider is off.
     * onCreate ignores the result, so the screen keeps loading either way.
     */
    private boolean checkGPS() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showOpenGpsDialog();
            return false;
        }
        return true;
    }

    /**
     * Formats the resource text with the price, finds the price by its first occurrence in the
     * result, and makes that run 36dp (the true flag means dip units) and dark. For example, "¥12"
     * found at index 5 styles characters 5 to 8.
     */
    private CharSequence getEstimatedPriceText(String estimatedPrice) {
        String priceText = getString(R.string.estimated_price_text, estimatedPrice);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceText);
        int start = priceText.indexOf(estimatedPrice);
        int end = start + estimatedPrice.length();
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(36, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.auxiliary_black_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Includes a point only when it is non-null and both its latitude and longitude are above
     * zero, so points on the equator, the prime meridian, or in the southern or western
     * hemispheres are left out. zoomToSpan catches any Throwable from this builder.
     */
    private LatLngBounds getLatLngBounds(LatLng latlng1, LatLng latlng2) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (latlng1 != null) {
            if (latlng1.latitude > 0 && latlng1.longitude > 0) {
                builder.include(new LatLng(latlng1.latitude, latlng1.longitude));
            }

        }

        if (latlng2 != null) {
            if (latlng2.latitude > 0 && latlng2.longitude > 0) {

                builder.include(new LatLng(latlng2.latitude, latlng2.longitude));
            }
        }
        return builder.build();
    }

    /**
     * Colors the range and the time black inside the formatted sentence. Each is located by its
     * first occurrence in the full text, starting from the beginning each time.
     */
    private CharSequence getRangeAndTimeText(String range, String time) {
        String rangeAndTimeText = getString(R.string.range_and_time_text, range, time);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(rangeAndTimeText);
        int start = rangeAndTimeText.indexOf(range);
        int end = start + range.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = rangeAndTimeText.indexOf(time);
        end = start + time.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Makes the mileage value 17dp in the main color, located by its first occurrence in the
     * formatted text.
     */
    private CharSequence getRemainingMileageText(String mileage) {
        String mileageText = getString(R.string.remaining_mileage_text, mileage);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mileageText);
        int start = mileageText.indexOf(mileage);
        int end = start + mileage.length();
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Looks up the scanned car by carId and picks a screen from the result. A failed request shows
     * the network hint. With no stored token, the login prompt is shown. With a token, orderNo "0"
     * passes the payment spec to updateView, "1017" offers another car, and any other value is
     * treated like a network error. setData runs before the token check, so car details appear
     * even for a logged-out user.
     */
    private void getScanCarInfo() {
        showWaitingDialog();
        RequestExecutor.execute(new QueryCarStatusRequest(carId, new Listener<Order2>() {
            @Override
            public void onResult(Observable sender, Order2 data, Result result) {
                dismissWaitingDialog();
                if (result.getCode() == ResultCode.SUCCESS) {
                    String token = AppPreferences.getInstance().getToken();
                    final CarInfo carInfo = data.getCar();
                    if (carInfo != null) {
                        setData(carInfo);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        String errorCode = data.getOrderNo();
                        // When carInfo is null on this path, nothing more is done. The screen
                        // keeps the scan layout that initView set up.
                        if ("0".equals(errorCode)) {
                            if (carInfo != null) {
                                int carStatus = carInfo.getCarStatus();
                                CarSpec carSpec = data.getPayment();
                                if (carSpec != null) {
                                    updateView(carSpec, carStatus);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            controlLayout.setVisibility(View.GONE);
                                            buttonLayout.setVisibility(View.GONE);
                                            scanFailButtonLayout.setVisibility(View.VISIBLE);
                                            userStateHint.setText(R.string.not_login_error_text);
                                            scanFailButton.setText(R.string.login_action_title);
                                            scanFailButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(new Intent(ControlPanelActivity.this, LoginActivity.class));
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        } else {
                            // The car-not-found hint replaces the controls, and its button simply
                            // closes the screen.
                            if ("1017".equals(errorCode)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        controlLayout.setVisibility(View.GONE);
                                        buttonLayout.setVisibility(View.GONE);
                                        scanFailButtonLayout.setVisibility(View.VISIBLE);
                                        userStateHint.setVisibility(View.VISIBLE);
                                        userStateHint.setText(R.string.car_not_found_hint_text);
                                        scanFailButton.setText(R.string.change_a_car);
                                        scanFailButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Unknown codes are handled exactly like a failed request: an
                                // error toast followed by the network hint.
                                YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.common_net_error_remind), 2);
                                showNoNetworkHint();
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                controlLayout.setVisibility(View.GONE);
                                buttonLayout.setVisibility(View.GONE);
                                scanFailButtonLayout.setVisibility(View.VISIBLE);
                                userStateHint.setText(R.string.not_login_error_text);
                                scanFailButton.setText(R.string.login_action_title);
                                scanFailButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(ControlPanelActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                });
                            }
                        });

                    }

                } else {
                    YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.common_net_error_remind), 2);
                    showNoNetworkHint();
                }
            }
        }));
    }

    /**
     * Styles the distance price and the time price at 17dp in the dark color. Each is located with
     * indexOf on the formatted text, and the callers pass both values with the price_mark prefix,
     * for example "¥1.5" and "¥0.3".
     */
    private CharSequence getUnitPriceText(String distancePrice, String timePrice) {
        String unitPriceText = getString(R.string.unit_price_text, distancePrice, timePrice);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(unitPriceText);
        int start = unitPriceText.indexOf(distancePrice);
        int end = start + distancePrice.length();
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.auxiliary_black_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = unitPriceText.indexOf(timePrice);
        end = start + timePrice.length();
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.auxiliary_black_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Must run after mMapView.onCreate, because getMap needs the view to be created. It also has
     * to run before initView, which places the car overlay on aMap. It loads the custom style,
     * turns on the location layer, and turns off zoom buttons, the location button, tilt and
     * rotation.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        YCKUtils.loadMapStyle(aMap);
        aMap.setMapCustomEnable(true);
        aMap.setMyLocationEnabled(true);
        mMapUiSettings = aMap.getUiSettings();
        // 设置缩放按钮
        mMapUiSettings.setZoomControlsEnabled(false);
        // 设置定位按钮
        mMapUiSettings.setMyLocationButtonEnabled(false);
        // 设置俯仰
        mMapUiSettings.setTiltGesturesEnabled(false);
        // 设置旋转
        mMapUiSettings.setRotateGesturesEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色

        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        // Location updates are requested every 2000 ms. myLocationType is set to 5, and the custom
        // icon replaces the default dot.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(locationChangeListener);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(routeSearchListener);
    }

    /**
     * In reserve mode it reads the cached order, places or moves the car marker, and fills the
     * text fields. If the car is not yet in use, it also shows the walking distance and starts the
     * reservation countdown from the manager's start time. A missing order shows the failure
     * layout with its retry button. The mode switch that follows gives isUsed priority over
     * isScan.
     */
    private void initView() {
        if (!isScan) {
            CarInfo carInfo = CarLeaseManager.getInstance().getCurrentOrder();
            if (carInfo != null) {
                if (useCarOverlay == null) {
                    useCarOverlay = new CarOverlay(aMap, new LatLng(carInfo.getLat(), carInfo.getLng()));

                } else {
                    useCarOverlay.updateLocation(carInfo.getLat(), carInfo.getLng());
                }
                carInfo.getPictureUrl();

                String plate = carInfo.getPlatNumber();
                plateNumber.setText(plate);
                // Unlike setData, this does not check whether the mileage is empty before
                // formatting it.
                CharSequence remainingMileageText = getRemainingMileageText(carInfo.getXkm());
                remainingMileage.setText(remainingMileageText);
                String address = carInfo.getAddress();
                carAddress.setText(address);
                // The same styled unit price goes to both the reserve panel and the scan panel, so
                // either panel is correct when the mode changes.
                CharSequence unitPriceText = getUnitPriceText(getString(R.string.price_mark) + carInfo.getKmPrice(), getString(R.string.price_mark) + carInfo.getTimePrice());
                unitPrice.setText(unitPriceText);
                scanUnitPrice.setText(unitPriceText);
                // Brand and model are joined with no separator.
                carModel.setText(carInfo.getBrand() + carInfo.getModel());
                String distance = carInfo.getDistance();
                if (!isUsed) {
                    // A distance already present in the order is shown as is. Only when it is
                    // empty is an asynchronous walking-route query made.
                    if (!TextUtils.isEmpty(distance)) {
                        walkingDistance.setText(getString(R.string.walking_distance_text, distance));
                    } else {
                        queryWalkingDistance(carInfo);
                    }
                    // The manager's start time is passed as the countdown length in milliseconds,
                    // because CountDownTimer works in milliseconds.
                    long countdownTime = CarLeaseManager.getInstance().getStartTime();
                    startReserveCountdown(countdownTime);
                }
            } else {
                LogUtils.log("ControlPanelActivity", "carInfo is null ~");
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

        // 根据传递的数据设置界面
        if (isUsed) {
            // In-use mode starts with zero distance, zero duration and a zero price. These are
            // replaced as soon as onCostPriceChange passes the first cost to updatePrice.
            rangeAndTime.setText(getRangeAndTimeText("0" + getString(R.string.distance_format),
                    YCKUtils.formatHourMinuteDuration(this, 0)));
            estimatedPrice.setText(getEstimatedPriceText(getString(R.string.price_mark) + "0"));
            usedCenterLayout.setVisibility(View.VISIBLE);
            scanCenterLayout.setVisibility(View.GONE);
            reserveCenterLayout.setVisibility(View.GONE);
            actionTitle.setText(R.string.being_used_title);
            usedButtonLayout.setVisibility(View.VISIBLE);
            reserveButtonLayout.setVisibility(View.GONE);
            scanButtonLayout.setVisibility(View.GONE);
            countdownTimeView.setVisibility(View.INVISIBLE);
            lockBtn.setEnabled(true);
            // Cost querying is started here for screens opened already in use.
            // startUnLockAnimation starts it for screens that switch to in use later.
            CarLeaseManager.getInstance().startCostQuery();
        } else if (isScan) {
            // The back arrow is shown only in scan mode; onCreate hides it for the other modes.
            // The control buttons stay hidden until updateView or updateUseCarView decides what to
            // show.
            actionBack.setVisibility(View.VISIBLE);
            scanCenterLayout.setVisibility(View.VISIBLE);
            reserveCenterLayout.setVisibility(View.GONE);
            usedCenterLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            actionTitle.setText(R.string.scan_used_car);
            buttonLayout.setVisibility(View.GONE);
            scanFailButtonLayout.setVisibility(View.VISIBLE);
            carModel.setVisibility(View.VISIBLE);
        } else {
            // Only reserve mode shows the right-hand action, which onCreate labels and wires to
            // the cancel-reservation dialog.
            actionRight.setVisibility(View.VISIBLE);
            reserveCenterLayout.setVisibility(View.VISIBLE);
            usedCenterLayout.setVisibility(View.GONE);
            scanCenterLayout.setVisibility(View.GONE);
            actionTitle.setText(R.string.already_scheduled_title);
            reserveButtonLayout.setVisibility(View.VISIBLE);
            usedButtonLayout.setVisibility(View.GONE);
            scanButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registered in onCreate and undone in onDestroy, so a checkout completed on another screen
     * closes this one.
     */
    private void listenControlPanelFinish() {
        LogUtils.print("registerReceiver PAY_ORDER_SUCCESS_ACTION");
        registerReceiver(broadcastReceiver, new IntentFilter("check_out_success"));
    }

    /**
     * Computes a walking route from MainActivity.mCurrentLatLng to the car. Without that position
     * nothing is requested, and the label keeps its earlier text, which starts as a formatted 0.0.
     * Each call creates its own RouteSearch with its own listener, and only the walk callback does
     * anything.
     */
    private void queryWalkingDistance(CarInfo carInfo) {
        if (MainActivity.mCurrentLatLng != null) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(MainActivity.mCurrentLatLng.latitude,
                            MainActivity.mCurrentLatLng.longitude), new LatLonPoint(
                    carInfo.getLat(), carInfo.getLng()));
            // The second argument selects walking mode 0 for the query.
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                    fromAndTo, 0);
            RouteSearch routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

                }

                @Override
                public void onWalkRouteSearched(final WalkRouteResult result, int i) {
                    // Only result code 1000 with at least one path updates the label, using the
                    // first path's distance. Any other code or an empty path list leaves the text
                    // unchanged.
                    if (i == 1000) {
                        if (result != null && result.getPaths() != null) {
                            if (result.getPaths().size() > 0) {
                                final WalkPath path = result.getPaths().get(0);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        walkingDistance.setText(getString(R.string.walking_distance_text, YCKUtils.formatDistance(path.getDistance())));
                                    }
                                });
                            } else if (result != null && result.getPaths() == null) {

                            }
                        }
                    }
                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });

            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Posts to the UI handler so that network callbacks and the Timer thread can call it. It swaps
     * the failure layout back to the success layout, which is how a successful retry hides the
     * error. A null car is ignored.
     */
    private void setData(final CarInfo carInfo) {
        if (carInfo != null) {
            ApiConfig.getUiHandler2().post(new Runnable() {
                @Override
                public void run() {
                    successLayout.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    carInfo.getPictureUrl();
                    String plate = carInfo.getPlatNumber();
                    plateNumber.setText(plate);
                    // Mileage is replaced only when non-empty, so an order without it keeps the
                    // previously shown value.
                    if (!TextUtils.isEmpty(carInfo.getXkm())) {
                        CharSequence remainingMileageText = getRemainingMileageText(carInfo.getXkm());
                        remainingMileage.setText(remainingMileageText);
                    }
                    String address = carInfo.getAddress();
                    carAddress.setText(address);
                    CharSequence unitPriceText = getUnitPriceText(getString(R.string.price_mark) + carInfo.getKmPrice(), getString(R.string.price_mark) + carInfo.getTimePrice());
                    unitPrice.setText(unitPriceText);
                    scanUnitPrice.setText(unitPriceText);
                    carModel.setText(carInfo.getBrand() + carInfo.getModel());
                }
            });

        }
    }

    /**
     * Offers a call to customer service in a bottom sheet. The sheet's container is made
     * transparent so that the inflated layout's own background and shape show through.
     */
    private void showBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this).inflate(
                R.layout.customer_service_dialog, null);
        Button callCustomerBtn = (Button) bottomSheetView.findViewById(R.id.call_customer);
        callCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        Button cancelBtn = (Button) bottomSheetView.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.getWindow().findViewById(
                R.id.design_bottom_sheet).setBackgroundResource(
                android.R.color.transparent);
        bottomSheetDialog.show();
    }

    /**
     * Builds a new dialog each time and stores it in cancelReserveDialog. Confirm sends the cancel
     * request, makes the dialog non-cancelable and swaps the hint for a spinner. The dialog then
     * stays open until cancelReserveCarSuccess, a non-"1053" failure, or the next order-query
     * result dismisses it.
     */
    private void showCancelReserveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.reserve_car_dialog, null);
        final LinearLayout reserveCarHintView = (LinearLayout) view.findViewById(R.id.reserve_car_hint_view);
        final LinearLayout reserveCarLoadingView = (LinearLayout) view.findViewById(R.id.reserve_car_loading_view);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_ok);
        builder.setView(view);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelReserveDialog != null) {
                    cancelReserveDialog.dismiss();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarLeaseManager.getInstance().cancelReserveCar();
                cancelReserveDialog.setCancelable(false);
                reserveCarHintView.setVisibility(View.GONE);
                reserveCarLoadingView.setVisibility(View.VISIBLE);
            }
        });
        cancelReserveDialog = builder.create();
        cancelReserveDialog.show();
    }

    /**
     * Reuses the reserved-hint layout with a different title, and shows the remindStr text passed
     * in from onStart.
     */
    private void showDelayChargeDialog(String remind) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View hintView = getLayoutInflater().inflate(R.layout.reserved_hint_dialog, null);
        TextView title = (TextView) hintView.findViewById(R.id.title_text);
        title.setText(getString(R.string.car_already_delivered_text));
        TextView messageText = (TextView) hintView.findViewById(R.id.message_text);
        messageText.setText(remind);
        Button confirmBtn = (Button) hintView.findViewById(R.id.btn_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delayChargeDialog != null) {
                    delayChargeDialog.dismiss();
                }
            }
        });
        builder.setView(hintView);
        delayChargeDialog = builder.create();
        delayChargeDialog.show();
    }

    /**
     * Uses the same layout as the unlock dialog but starts with the glass hidden and the door
     * shown, which is the reverse of the unlock animation's starting frame. The shared fields are
     * rebound so the lock callback animates this dialog's views. The dialog cannot be cancelled,
     * so it closes only after the animation or the 2-second failure delay.
     */
    private void showLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.unlock_dialog, null);
        builder.setView(view);
        carFrontGlass = (ImageView) view.findViewById(R.id.car_front_glass);
        carFrontGlass.setVisibility(View.GONE);
        carFrontDoor = (ImageView) view.findViewById(R.id.car_front_door);
        carFrontDoor.setVisibility(View.VISIBLE);
        carFrontLight = (ImageView) view.findViewById(R.id.car_front_light);
        unlockLoading = (ProgressBar) view.findViewById(R.id.unlock_loading);
        unlockFinished = (ImageView) view.findViewById(R.id.unlock_finished);
        unlockText = (TextView) view.findViewById(R.id.unlock_text);
        unlockErrorMessage = (TextView) view.findViewById(R.id.unlock_error_message);
        builder.setCancelable(false);
        lockDialog = builder.create();
        lockDialog.show();
        // The command string must match the type strings switched on in onRemoteControlSuccess and
        // onRemoteControlFail.
        CarLeaseManager.getInstance().remoteControl("LockDoor");
    }

    /**
     * Shown when the location permission is refused. The positive button opens this app's system
     * details page with request code 101.
     */
    private void showNeedMapPermissionRemind() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.open_map_permission_title)
                .setMessage(R.string.open_map_permission_message)
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                    }

                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Replaces the controls with a check-network hint whose confirm button closes the screen. It
     * uses runOnUiThread because the network callback may call it.
     */
    private void showNoNetworkHint() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                scanFailButtonLayout.setVisibility(View.VISIBLE);
                userStateHint.setText(R.string.please_check_network_settings);
                scanFailButton.setText(R.string.confirm);
                scanFailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The positive button opens the system location settings with request code 0. Negative only
     * closes the dialog.
     */
    private void showOpenGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ControlPanelActivity.this);
        builder.setMessage(R.string.open_gps_remind);

        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ControlPanelActivity.this.startActivityForResult(intent, 0);
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Warns before the first unlock. Accepting cancels the reservation countdown, restarts order
     * polling, and opens the scan or normal unlock dialog. Declining cancels the polling Timer and
     * leaves the reservation as it was.
     */
    private void showPromptChargingDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.reserve_car_fail_dialog_title)
                .setMessage(R.string.unlock_hint_dialog_message)
                .setPositiveButton(R.string.reserve_car_fail_dialog_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        // Polling runs while the unlock request is pending. startUnLockAnimation
                        // cancels it when the unlock succeeds.
                        startQueryOrderInfoTask();
                        dialog.dismiss();
                        if (isScan) {
                            showScanUnLockDialog();
                        } else {
                            showUnLockDialog();
                        }
                    }
                }).setNegativeButton(R.string.unlock_hint_dialog_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (updateTimer != null) {
                    updateTimer.cancel();
                    updateTimer = null;
                }
                dialog.dismiss();
            }
        })
                .create()
                .show();
    }

    /**
     * Stops the hint dialog from being stacked by repeated onStart calls. Only its OK button
     * resets the flag.
     */
    private boolean reservedHintDialogShowing = false;

    /**
     * Shows the manager's returnTime text when an order exists and the text is non-empty.
     * Otherwise it falls back to the resource message formatted with trimZeroDecimal(0.2f).
     */
    private void showReservedHintDialog() {
        reservedHintDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View hintView = getLayoutInflater().inflate(R.layout.reserved_hint_dialog, null);
        TextView messageText = (TextView) hintView.findViewById(R.id.message_text);
        CarInfo carInfo = CarLeaseManager.getInstance().getCurrentOrder();
        String message = CarLeaseManager.getInstance().returnTime;
        if (carInfo != null && !TextUtils.isEmpty(message)) {
            messageText.setText(message);
        } else {
            messageText.setText(getString(R.string.reserved_hint_dialog_message, YCKUtils.trimZeroDecimal(0.2f)));
        }
        Button confirmBtn = (Button) hintView.findViewById(R.id.btn_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the shown flag so onStart never shows this hint again, even in later
                // sessions.
                AppPreferences.getInstance().setReservedHintShown(true);
                if (reservedHintDialog != null) {
                    reservedHintDialog.dismiss();
                    reservedHintDialogShowing = false;
                }
            }
        });
        builder.setView(hintView);
        builder.setCancelable(false);
        reservedHintDialog = builder.create();
        reservedHintDialog.show();
    }

    /**
     * Fields rather than locals, because the row click listeners read them after
     * showSelectMapDialog returns. Each call resets them.
     */
    private PackageInfo firstApp = null;
    private PackageInfo secondApp = null;
    private PackageInfo thirdApp = null;

    /**
     * Differs from showUnLockDialog only in the final request, which unlocks by the scanned carId
     * instead of sending an "UnlockDoor" command for the current order.
     */
    private void showScanUnLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.unlock_dialog, null);
        builder.setView(view);
        carFrontGlass = (ImageView) view.findViewById(R.id.car_front_glass);
        carFrontDoor = (ImageView) view.findViewById(R.id.car_front_door);
        carFrontLight = (ImageView) view.findViewById(R.id.car_front_light);
        unlockLoading = (ProgressBar) view.findViewById(R.id.unlock_loading);
        unlockFinished = (ImageView) view.findViewById(R.id.unlock_finished);
        unlockText = (TextView) view.findViewById(R.id.unlock_text);
        unlockErrorMessage = (TextView) view.findViewById(R.id.unlock_error_message);
        builder.setCancelable(false);
        unlockDialog = builder.create();
        unlockDialog.show();
        CarLeaseManager.getInstance().unlockDoor(carId);
    }

    /**
     * Fills up to three rows from the installed map apps, in list order. A list of one to three
     * fills that many rows. Any other size falls to the default case, which fills no rows. Each
     * filled row starts navigation from MainActivity.mCurrentLatLng to the car in that app and
     * closes the dialog.
     */
    private void showSelectMapDialog(List<PackageInfo> packageInfo, final CarInfo carInfo) {
        firstApp = null;
        secondApp = null;
        thirdApp = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_map_dialog_title);
        View view = getLayoutInflater().inflate(R.layout.select_map_dialog, null);
        final PackageManager packageManager = getPackageManager();
        LinearLayout firstAppLayout = (LinearLayout) view.findViewById(R.id.first_app);
        final ImageView firstAppIcon = (ImageView) view.findViewById(R.id.first_app_icon);
        TextView firstAppName = (TextView) view.findViewById(R.id.first_app_name);
        LinearLayout secondAppLayout = (LinearLayout) view.findViewById(R.id.second_app);
        ImageView secondAppIcon = (ImageView) view.findViewById(R.id.second_app_icon);
        TextView secondAppName = (TextView) view.findViewById(R.id.second_app_name);
        LinearLayout thirdAppLayout = (LinearLayout) view.findViewById(R.id.third_app);
        ImageView thirdAppIcon = (ImageView) view.findViewById(R.id.third_app_icon);
        TextView thirdAppName = (TextView) view.findViewById(R.id.third_app_name);
        LogUtils.log("packageInfo", "packageInfo ==>" + packageInfo);
        switch (packageInfo.size()) {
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
        // The first row is not given a visibility here. The second and third rows are made visible
        // only when they have an app.
        if (firstApp != null) {
            firstAppIcon.setImageDrawable(firstApp.applicationInfo.loadIcon(packageManager));
            firstAppName.setText(firstApp.applicationInfo.loadLabel(packageManager));
            firstAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCKUtils.startMapNavigation(ControlPanelActivity.this, MainActivity.mCurrentLatLng, carInfo, firstApp.packageName);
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
                    YCKUtils.startMapNavigation(ControlPanelActivity.this, MainActivity.mCurrentLatLng, carInfo, secondApp.packageName);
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
                    YCKUtils.startMapNavigation(ControlPanelActivity.this, MainActivity.mCurrentLatLng, carInfo, thirdApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }
        builder.setView(view);
        selectMapDialog = builder.create();
        selectMapDialog.show();

    }

    /**
     * Asks whether to call customer service. Used by the refundable-deposit state in updateView
     * and by the "1023" scan unlock failure.
     */
    private void showSendCarHomeDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.contact_customer_service_text)
                .setMessage(R.string.call_customer_dialog_text)
                .setPositiveButton(R.string.main_send_car_home_dialog_ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callService();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.main_send_car_home_dialog_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .create()
                .show();
    }

    /**
     * Like showLockDialog, but it leaves the layout's default view visibility and sends
     * "UnlockDoor". The result arrives through the remote-control callbacks.
     */
    private void showUnLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.unlock_dialog, null);
        builder.setView(view);
        carFrontGlass = (ImageView) view.findViewById(R.id.car_front_glass);
        carFrontDoor = (ImageView) view.findViewById(R.id.car_front_door);
        carFrontLight = (ImageView) view.findViewById(R.id.car_front_light);
        unlockLoading = (ProgressBar) view.findViewById(R.id.unlock_loading);
        unlockFinished = (ImageView) view.findViewById(R.id.unlock_finished);
        unlockText = (TextView) view.findViewById(R.id.unlock_text);
        unlockErrorMessage = (TextView) view.findViewById(R.id.unlock_error_message);
        builder.setCancelable(false);
        unlockDialog = builder.create();
        unlockDialog.show();
        CarLeaseManager.getInstance().remoteControl("UnlockDoor");
    }

    /**
     * Shows the free-area image only while the stored show count is below 3, and adds one each
     * time. For example, counts 0, 1 and 2 show it, and from 3 on it stays hidden. Each showing
     * hides itself after 10 s. The CountDownTimer ticks every second but ignores the ticks.
     */
    private void showViewFreeArea() {
        if (AppPreferences.getInstance().getFreeAreaShowCount() < 3) {
            viewFreeArea.setVisibility(View.VISIBLE);
            int popShowCount = AppPreferences.getInstance().getFreeAreaShowCount();
            popShowCount += 1;
            AppPreferences.getInstance().setFreeAreaShowCount(popShowCount);
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    viewFreeArea.setVisibility(View.GONE);
                }
            }.start();
        } else {
            viewFreeArea.setVisibility(View.GONE);
        }
    }

    /**
     * Scan mode whistles by carId. Other modes send the "Whistle" remote command for the current
     * order.
     */
    private void showWhistledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.whistled_dialog, null);
        builder.setView(view);
        whistledSuccess = (ImageView) view.findViewById(R.id.whistled_success);
        whistledLoading = (ProgressBar) view.findViewById(R.id.whistled_loading);
        whistledFinished = (ImageView) view.findViewById(R.id.whistled_finished);
        whistledText = (TextView) view.findViewById(R.id.whistled_text);
        whistledErrorMessage = (TextView) view.findViewById(R.id.whistled_error_message);
        builder.setCancelable(false);
        whistledDialog = builder.create();
        whistledDialog.show();
        if (isScan) {
            CarLeaseManager.getInstance().whistle(carId);
        } else {
            CarLeaseManager.getInstance().remoteControl("Whistle");
        }
    }

    /**
     * Counts down the delay-charge period each second. Every tick stores the remaining time in
     * timeRemaining and shows it. On finish it sets the manager's start time to 0, so the next
     * onStart hides the countdown instead of restarting it.
     */
    private void startDelayChargeCountdown(long duration) {
        delayChargeTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long l) {
                timeRemaining = l;
                countdownTimeView.setText(getString(R.string.delay_charge_countdown_hint_text, YCKUtils.formatDuration(l)));
            }

            @Override
            public void onFinish() {
                timeRemaining = 0;
                CarLeaseManager.getInstance().setStartTime(0);
                countdownTimeView.setText(getString(R.string.delay_charge_countdown_hint_text, YCKUtils.formatDuration(0)));
                countdownTimeView.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    /**
     * Runs on the UI handler because the success callback may arrive off the main thread. The door
     * fades out while the glass fades in over 1000 ms. The light's alpha animation goes 0 to 1 to
     * 0 over 1000 ms with a repeat count of 2, so one full run lasts about 3000 ms. When the light
     * finishes, the in-use panels are shown and the lock dialog is dismissed.
     */
    private void startLockAnimation(final View carFrontGlass, final View carFrontDoor, final View carFrontLight, final AlertDialog unlockFailDialog) {
        // 关锁动画
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                unlockFinished.setVisibility(View.VISIBLE);
                unlockLoading.setVisibility(View.GONE);
                unlockText.setText(R.string.lock_success_text);
                ObjectAnimator showGlassAnimator = ObjectAnimator.ofFloat(carFrontGlass, "alpha", 0f, 1f);
                ObjectAnimator hiddenDoorAnimator = ObjectAnimator.ofFloat(carFrontDoor, "alpha", 1f, 0f);
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(hiddenDoorAnimator).with(showGlassAnimator);
                animatorSet.setDuration(1000);
                final ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(carFrontLight, "alpha", 0f, 1f, 0f);
                lightAnimator.setDuration(1000);
                lightAnimator.setRepeatCount(2);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        carFrontGlass.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lightAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                lightAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        carFrontLight.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // 进入使用中状态
                        reserveCenterLayout.setVisibility(View.GONE);
                        scanCenterLayout.setVisibility(View.GONE);
                        usedCenterLayout.setVisibility(View.VISIBLE);
                        usedButtonLayout.setVisibility(View.VISIBLE);
                        reserveButtonLayout.setVisibility(View.GONE);
                        scanButtonLayout.setVisibility(View.GONE);
                        countdownTimeView.setVisibility(View.INVISIBLE);
                        if (unlockFailDialog != null) {
                            unlockFailDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                lightAnimator.start();
                animatorSet.start();
            }
        });
    }

    /**
     * Synchronized on the activity, like stopQueryOrderInfoTask and the check inside each tick, so
     * a tick cannot cancel a Timer that a newer call has just installed. It resets the success
     * flag and discards the old Timer. A cancelled java.util.Timer cannot schedule again, so
     * stopQueryOrderInfoTask always leaves updateTimer null and a new Timer is created here.
     */
    private synchronized void startQueryOrderInfoTask() {
        LogUtils.log("liming", "startQueryCostTimerTask ~");
        isQueryCostSuccess = false;
        stopQueryOrderInfoTask();
        updateTimerTask = new TimerTask() {

            @Override
            public void run() {
                // isQueryCostSuccess is set only when the server reports status "5"; this tick
                // then cancels the whole Timer, or only itself once a newer task has replaced it,
                // instead of querying again.
                if (isQueryCostSuccess) {
                    synchronized (ControlPanelActivity.this) {
                        if (updateTimerTask == this) {
                            stopQueryOrderInfoTask();
                        } else {
                            cancel();
                        }
                    }
                } else {
                    getCarReservationInformationForNetwork();
                }
            }
        };

        if (updateTimer == null) {
            updateTimer = new Timer();
        }
        // A delay of 0 queries immediately. After that, ticks come every 10 * 1000 = 10,000 ms on
        // the Timer's own background thread.
        updateTimer.schedule(updateTimerTask, 0, 10 * 1000);
    }

    /**
     * Posted to the UI handler because CountDownTimer creates its Handler on the constructing
     * thread, and this method is called from network callbacks. Any earlier countdown is cancelled
     * first, so only one ticks. The reserve panels are shown, and the notification threshold and
     * message are copied at start.
     */
    private void startReserveCountdown(final long duration) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                scanCenterLayout.setVisibility(View.GONE);
                usedCenterLayout.setVisibility(View.GONE);
                reserveCenterLayout.setVisibility(View.VISIBLE);
                countdownTimeView.setVisibility(View.VISIBLE);
                usedButtonLayout.setVisibility(View.GONE);
                scanButtonLayout.setVisibility(View.GONE);
                reserveButtonLayout.setVisibility(View.VISIBLE);
                showNotificationTime = CarLeaseManager.getInstance().getNotificationTime();
                notificationMessage = CarLeaseManager.getInstance().getNotificationMessage();
                timer = new CountDownTimer(duration, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Once the remaining milliseconds reach the threshold, the charge
                        // notification is posted on every tick while all the conditions hold.
                        // isUpdatingOrder is set false in onStart and true in onStop, so normally
                        // it fires only while the screen is stopped. For example, with a threshold
                        // of 300000 it repeats each second for the last five minutes.
                        if (l <= showNotificationTime) {
                            if (CarLeaseManager.getInstance().isUpdatingOrder && !CarLeaseManager.getInstance().isLocked) {
                                if (orderType == 1) {
                                    YCKUtils.showChargeNotification(ControlPanelActivity.this, notificationMessage);
                                }
                            }
                        }
                        countdownTimeView.setText(YCKUtils.formatDuration(l));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown finishes, order type 1 sets the manager's updating
                        // flag, and polling restarts to pick up the status the server now reports.
                        countdownTimeView.setText(YCKUtils.formatDuration(0));
                        if (orderType == 1) {
                            CarLeaseManager.getInstance().isUpdatingOrder = true;
                        }
                        startQueryOrderInfoTask();
                    }
                }.start();
            }
        });
    }

    /**
     * Runs on the UI handler. It marks the unlock as done, cancels the polling Timer, and on the
     * first unlock switches to in-use mode and starts the cost query. The glass fades out while
     * the door fades in over 1000 ms. When the three-pass light blink ends, it enables lock, shows
     * the in-use panels, stops the reservation countdown, clears the manager's start time and
     * dismisses the dialog.
     */
    private void startUnLockAnimation(final View carFrontGlass, final View carFrontDoor, final View carFrontLight, final AlertDialog unlockFailDialog) {
        // 开锁动画
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {

                isUnlockSuccess = true;
                if (updateTimer != null) {
                    updateTimer.cancel();
                    updateTimer = null;
                }
                if (!isUsed) {
                    isUsed = true;
                    CarLeaseManager.getInstance().startCostQuery();
                }
                unlockFinished.setVisibility(View.VISIBLE);
                unlockLoading.setVisibility(View.GONE);
                unlockText.setText(R.string.unlock_success_text);
                ObjectAnimator hiddenGlassAnimator = ObjectAnimator.ofFloat(carFrontGlass, "alpha", 1f, 0f);
                ObjectAnimator showDoorAnimator = ObjectAnimator.ofFloat(carFrontDoor, "alpha", 0f, 1f);
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(showDoorAnimator).with(hiddenGlassAnimator);
                animatorSet.setDuration(1000);
                final ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(carFrontLight, "alpha", 0f, 1f, 0f);
                lightAnimator.setDuration(1000);
                lightAnimator.setRepeatCount(2);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        carFrontDoor.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lightAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                lightAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        carFrontLight.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // 进入使用中状态
                        lockBtn.setEnabled(true);
                        reserveCenterLayout.setVisibility(View.GONE);
                        scanCenterLayout.setVisibility(View.GONE);
                        usedCenterLayout.setVisibility(View.VISIBLE);
                        usedButtonLayout.setVisibility(View.VISIBLE);
                        reserveButtonLayout.setVisibility(View.GONE);
                        scanButtonLayout.setVisibility(View.GONE);
                        actionTitle.setText(R.string.being_used_title);
                        actionRight.setVisibility(View.GONE);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        countdownTimeView.setVisibility(View.INVISIBLE);
                        CarLeaseManager.getInstance().setStartTime(0);
                        CarLeaseManager.getInstance().isUpdatingOrder = true;
                        if (unlockFailDialog != null) {
                            unlockFailDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                lightAnimator.start();
                animatorSet.start();

            }
        });
    }

    /**
     * Pulses the whistle icon from alpha 0 to 1 to 0 three times, 1000 ms each and about 3000 ms
     * in all, then dismisses the whistle dialog.
     */
    private void startWhistledAnimation(final View whistledSuccess, final AlertDialog whistledDialog) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                whistledFinished.setVisibility(View.VISIBLE);
                whistledLoading.setVisibility(View.GONE);
                whistledText.setText(R.string.whistled_success_text);
                ObjectAnimator whistledAnimator = ObjectAnimator.ofFloat(whistledSuccess, "alpha", 0f, 1f, 0f);
                whistledAnimator.setDuration(1000);
                whistledAnimator.setRepeatCount(2);
                whistledAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        whistledSuccess.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        if (whistledDialog != null) {
                            whistledDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                whistledAnimator.start();
            }
        });
    }

    /**
     * Timer.cancel drops all scheduled runs. A tick already executing finishes, which is why each
     * tick checks isQueryCostSuccess and its own identity before acting.
     */
    private synchronized void stopQueryOrderInfoTask() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * Shows a cost update on the in-use panel. The value from getDiscount is the shown price,
     * getCount the distance, getExpireTime the duration, and getCode, when non-empty, the
     * remaining mileage. A price above the start price shows the estimate. An equal or lower price
     * shows the start-price layout instead. For example, with a start price of 10, a price of 10
     * shows the start-price layout and 10.5 shows the estimate.
     */
    private void updatePrice(final Coupon coupon) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                reserveCenterLayout.setVisibility(View.GONE);
                scanCenterLayout.setVisibility(View.GONE);
                usedCenterLayout.setVisibility(View.VISIBLE);
                float payPrice = coupon.getDiscount();
                int distance = coupon.getCount();
                long time = coupon.getExpireTime();
                if (payPrice > CarLeaseManager.getInstance().getStartPrice()) {
                    usedLowerStartPriceLayout.setVisibility(View.GONE);
                    estimatedPrice.setVisibility(View.VISIBLE);
                } else {
                    estimatedPrice.setVisibility(View.GONE);
                    usedLowerStartPriceLayout.setVisibility(View.VISIBLE);
                }
                rangeAndTime.setText(getRangeAndTimeText(distance + getString(R.string.distance_format), YCKUtils.formatHourMinuteDuration(ControlPanelActivity.this, time)));
                estimatedPrice.setText(getEstimatedPriceText(getString(R.string.price_mark) + YCKUtils.trimZeroDecimal (payPrice)));
                if (!TextUtils.isEmpty(coupon.getCode())) {
                    CharSequence remainingMileageText = getRemainingMileageText(coupon.getCode());
                    remainingMileage.setText(remainingMileageText);
                }
            }
        });
    }

    /**
     * The scan-mode state for a usable car: it shows the controls and the scan button row, may
     * show the free-area hint, and wires the use button to the network check and then the charge
     * prompt.
     */
    private void updateUseCarView() {
        userStateHint.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        scanDividingLine.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        scanFailButtonLayout.setVisibility(View.GONE);
        reserveButtonLayout.setVisibility(View.GONE);
        usedButtonLayout.setVisibility(View.GONE);
        scanButtonLayout.setVisibility(View.VISIBLE);
        showViewFreeArea();
        scanUseCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YCKUtils.isNetworkAvailable()) {
                    showPromptChargingDialog();
                } else {
                    YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.please_check_network_settings), 2);
                }
            }
        });
    }

    /**
     * Chooses the scan screen from the user state, and for user state 3 also from the deposit
     * state. Only user state 3 with deposit state 1 and car status 0 reaches the usable controls.
     * Every other listed combination shows a hint with one action, and unlisted values leave the
     * screen unchanged. Runs on the UI handler because the request callback calls it.
     */
    private void updateView(final CarSpec carSpec, final int carStatus) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                int userState = carSpec.getUserState();
                int depositState = carSpec.getDepositState();
                switch (userState) {
                    case 0:
                        controlLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        scanFailButtonLayout.setVisibility(View.VISIBLE);
                        userStateHint.setText(R.string.not_login_error_text);
                        scanFailButton.setText(R.string.login_action_title);
                        scanFailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(ControlPanelActivity.this, LoginActivity.class));
                                finish();
                            }
                        });
                        break;
                    case 1:
                        controlLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        scanFailButtonLayout.setVisibility(View.VISIBLE);
                        userStateHint.setText(R.string.not_authentication_error_text);
                        scanFailButton.setText(R.string.authentication_title);
                        scanFailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(ControlPanelActivity.this, AuthenticationActivity.class));
                                finish();
                            }
                        });
                        break;
                    case 2:
                        controlLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        scanFailButtonLayout.setVisibility(View.VISIBLE);
                        userStateHint.setText(R.string.data_audit_error_text);
                        scanFailButton.setText(R.string.reserve_car_fail_dialog_btn);
                        scanFailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        break;
                    case 3:
                        switch (depositState) {
                            case 0:
                                controlLayout.setVisibility(View.GONE);
                                buttonLayout.setVisibility(View.GONE);
                                scanFailButtonLayout.setVisibility(View.VISIBLE);
                                userStateHint.setText(R.string.unpaid_deposit_error_text);
                                scanFailButton.setText(R.string.deposit_payment_text);
                                scanFailButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(ControlPanelActivity.this, PayDepositActivity.class));
                                        finish();
                                    }
                                });
                                break;
                            case 1:
                                // Any car status other than 0 is shown as already reserved and
                                // offers another car.
                                if (carStatus == 0) {
                                    updateUseCarView();
                                } else {
                                    controlLayout.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.GONE);
                                    scanFailButtonLayout.setVisibility(View.VISIBLE);
                                    userStateHint.setVisibility(View.VISIBLE);
                                    userStateHint.setText(R.string.car_has_been_reserved_hint_text);
                                    scanFailButton.setText(R.string.change_a_car);
                                    scanFailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                                break;
                            case 2:
                                controlLayout.setVisibility(View.GONE);
                                buttonLayout.setVisibility(View.GONE);
                                scanFailButtonLayout.setVisibility(View.VISIBLE);
                                userStateHint.setText(R.string.deposit_is_refundable_text);
                                scanFailButton.setText(R.string.contact_customer_service_text);
                                scanFailButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showSendCarHomeDialog();
                                    }
                                });
                                break;
                        }
                        break;
                    case 4:
                        controlLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        scanFailButtonLayout.setVisibility(View.VISIBLE);
                        userStateHint.setText(R.string.information_not_approved_text);
                        scanFailButton.setText(R.string.resubmit_text);
                        scanFailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(ControlPanelActivity.this, AuthenticationActivity.class));
                                finish();
                            }
                        });
                        break;
                }

            }
        });
    }

    /**
     * Fits both points on screen with padding of 20 on three sides and 70 on the fourth. Any
     * Throwable from building the bounds or moving the camera is only printed, and a null map
     * skips the call.
     */
    private void zoomToSpan(LatLng startLatLng, LatLng endLatlng) {
        if (aMap != null) {
            try {
                final LatLngBounds bounds = getLatLngBounds(startLatLng, endLatlng);

                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngBoundsRect(bounds, 20, 20, 20, 70));
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * For "1053", a toast is shown and polling restarts. The cancel dialog stays open in its
     * loading state until the poll's query callback dismisses it. Any other code shows a
     * server-error toast and closes the dialog at once.
     */
    @Override
    public void cancelReserveCarFail(String errorCode) {
        LogUtils.log("cancelReserve", "errorCode ==>" + errorCode);
        if ("1053".equals(errorCode)) {
            YCKUtils.showErrorToast(this, getString(R.string.cancel_reserved_fail), 2);
            CarLeaseManager.getInstance().isUpdatingOrder = true;
            startQueryOrderInfoTask();
        } else {
            YCKUtils.showErrorToast(this, getString(R.string.cancel_reserved_fail_for_server_error), 2);
            if (cancelReserveDialog != null) {
                cancelReserveDialog.dismiss();
            }
        }
    }

    /**
     * Stops the reservation countdown and closes the dialog. An empty url marks the order as
     * updating and just closes the screen. Otherwise the url opens in WebViewActivity as type 4
     * before the screen closes.
     */
    @Override
    public void cancelReserveCarSuccess(String url) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (cancelReserveDialog != null) {
            cancelReserveDialog.dismiss();
        }
        showSuccessToast(getString(R.string.cancel_reserve_success_toast_text));
        if (TextUtils.isEmpty(url)) {
            CarLeaseManager.getInstance().isUpdatingOrder = true;
            finish();
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webView", 4);
            intent.putExtra("webViewUrl", url);
            startActivity(intent);
            finish();
        }

    }

    /**
     * From API 23 on, only the first permission, coarse location, is checked. When it is missing,
     * all three permissions are requested together under MAP_PERMISSION_REQUEST_CODE.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {

            String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, MAP_PERMISSION_REQUEST_CODE);
            }
        }

    }

    /**
     * Closes the checkout dialog and maps the error code to a toast. "1007" and "1016" go to the
     * same payment page as a successful checkout, and unknown codes get the
     * contact-customer-service text.
     */
    @Override
    public void onCheckOutFail(final String errorCode) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (checkOutDialog != null) {

                    checkOutDialog.dismiss();
                }
                switch (errorCode) {
                    case "1009":
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.checkout_not_close_door), 2);
                        break;
                    case "1010":
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.checkout_not_close_engine), 2);
                        break;
                    case "1011":
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.checkout_not_close_lamp), 2);
                        break;
                    case "1006":
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.checkout_not_legal_area), 2);
                        break;
                    case "1020":
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.checkout_not_stop_car), 2);
                        break;
                    case "1007":
                    case "1016":
                        Intent intent = new Intent(ControlPanelActivity.this, WebPayActivity.class);
                        intent.putExtra("webView", 8);
                        intent.putExtra("webViewUrl", CarLeaseManager.getInstance().getLockTime());
                        startActivity(intent);
                        finish();
                        break;
                    case "1050":
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.checkout_not_close_trunk), 2);
                        break;
                    default:
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.call_customer_text), 2);
                }
            }
        });
    }

    /**
     * Both branches open WebPayActivity with the URL from getLockTime and close this screen. Only
     * the webView type differs: 9 when url is "0", 8 otherwise.
     */
    @Override
    public void onCheckOutSuccess(final String url) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                if (checkOutDialog != null) {
                    checkOutDialog.dismiss();
                }
                if (url.equals("0")) {
                    Intent intent = new Intent(ControlPanelActivity.this, WebPayActivity.class);
                    intent.putExtra("webView", 9);
                    intent.putExtra("webViewUrl", CarLeaseManager.getInstance().getLockTime());
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(ControlPanelActivity.this, WebPayActivity.class);
                    intent.putExtra("webView", 8);
                    intent.putExtra("webViewUrl", CarLeaseManager.getInstance().getLockTime());
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Every remote command and checkout is guarded by a network check that shows a toast when
     * offline. Unlock goes through the charge prompt before first use and straight to the unlock
     * dialog once the car is in use.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.control_panel_location:
                if (aMap != null && mCurrentLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLatLng));
                }
                break;
            case R.id.whistled_btn:
                if (YCKUtils.isNetworkAvailable()) {
                    showWhistledDialog();
                } else {
                    YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
                }
                break;
            case R.id.lock_btn:
                // 判断是否有网
                if (YCKUtils.isNetworkAvailable()) {
                    showLockDialog();
                } else {
                    YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
                }
                break;
            case R.id.unlock_btn:
                if (YCKUtils.isNetworkAvailable()) {
                    if (!isUsed) {
                        showPromptChargingDialog();
                    } else {
                        showUnLockDialog();
                    }
                } else {
                    YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
                }
                break;
            case R.id.navigation_btn:
                List<PackageInfo> packageInfo = YCKUtils.getInstalledMapApps();
                final CarInfo carInfo = CarLeaseManager.getInstance().getCurrentOrder();
                // A null or empty list of map apps gives an error toast. With apps but no current
                // order, nothing happens.
                if (packageInfo == null || packageInfo.size() <= 0) {
                    YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.go_map_fail), 2);
                } else if (carInfo != null) {
                    showSelectMapDialog(packageInfo, carInfo);
                }
                break;
            case R.id.use_car_btn:
                if (YCKUtils.isNetworkAvailable()) {
                    showPromptChargingDialog();
                } else {
                    YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
                }
                break;
            case R.id.return_location_btn:
                Intent intent = new Intent(ControlPanelActivity.this, ParkHelpActivity.class);
                // Passes the in-use flag under the key "is use", space included, which the
                // receiving screen must read with that exact key.
                intent.putExtra("is use", isUsed);
                startActivity(intent);
                break;
            case R.id.return_car_btn:
                if (YCKUtils.isNetworkAvailable()) {
                    Intent it = new Intent(this, CheckOutActivity.class);
                    startActivity(it);
                } else {
                    YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
                }
                break;
            case R.id.customer_service_btn:
                showBottomSheetDialog();
                break;
            case R.id.use_guide_btn:
                Intent mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("webView", 2);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * A null coupon is ignored. Otherwise the price panel is updated and the car marker follows
     * the manager's latest cost-detail location, when both the marker and the location exist.
     */
    @Override
    public void onCostPriceChange(Coupon coupon) {
        if (coupon != null) {
            updatePrice(coupon);
            CarLocation carLocation = CarLeaseManager.getInstance().getCostDetail();
            if (useCarOverlay != null && carLocation != null) {
                useCarOverlay.updateLocation(carLocation.getLatitude(), carLocation.getLongitude());
            }
        }

    }

    /**
     * The order matters. The MapView gets onCreate before initMap reads its map, all views are
     * bound before getScanCarInfo and initView touch them, and the callback is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_panel);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        initMap();
        checkPermissions();
        checkGPS();
        listenControlPanelFinish();
        successLayout = findViewById(R.id.reserve_success_layout);
        failLayout = findViewById(R.id.reserve_failed_layout);
        retryBtn = (Button) findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarReservationInformationForNetwork();
            }
        });
        toast = (TextView) findViewById(R.id.toast);
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionBack.setVisibility(View.GONE);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionRight = (TextView) findViewById(R.id.action_right);
        actionRight.setText(R.string.cancel_reserve_btn_text);
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YCKUtils.isNetworkAvailable()) {
                    showCancelReserveDialog();
                } else {
                    YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.please_check_network_settings), 2);
                }
            }
        });
        countdownTimeView = (TextView) findViewById(R.id.countdown_time);
        carModel = (TextView) findViewById(R.id.car_model);
        plateNumber = (TextView) findViewById(R.id.plate_number);
        battery = (ImageView) findViewById(R.id.battery);
        remainingMileage = (TextView) findViewById(R.id.remaining_mileage);
        Button mCurrentLocationBtn = (Button) findViewById(R.id.control_panel_location);
        // 预定成功后
        reserveCenterLayout = (LinearLayout) findViewById(R.id.reserve_center_layout);
        navigationBtn = (Button) findViewById(R.id.navigation_btn);
        walkingDistance = (TextView) findViewById(R.id.walking_distance);
        // Shows a formatted zero distance until initView or a walking-route result replaces it.
        walkingDistance.setText(getString(R.string.walking_distance_text, YCKUtils.formatDistance(0.0)));
        carAddress = (TextView) findViewById(R.id.car_address);
        unitPrice = (TextView) findViewById(R.id.unit_price);
        startingPrice = (TextView) findViewById(R.id.starting_price);
        // The start price is read once here and formatted into three labels. The same price is
        // passed twice to the description text.
        float startPrice = CarLeaseManager.getInstance().getStartPrice();
        startingPrice.setText(getString(R.string.starting_price_text, YCKUtils.trimZeroDecimal(startPrice)));

        // 已经使用中
        usedCenterLayout = (LinearLayout) findViewById(R.id.used_center_layout);
        rangeAndTime = (TextView) findViewById(R.id.range_and_time);
        estimatedPrice = (TextView) findViewById(R.id.estimated_price);
        usedLowerStartPriceLayout = (LinearLayout) findViewById(R.id.used_lower_start_price_layout);
        usedStartPrice = (TextView) findViewById(R.id.used_start_price);
        usedStartPrice.setText(getString(R.string.used_start_price_text, YCKUtils.trimZeroDecimal(startPrice)));
        usedStartPriceDesc = (TextView) findViewById(R.id.used_start_price_desc);
        usedStartPriceDesc.setText(getString(R.string.used_start_price_desc_text, YCKUtils.trimZeroDecimal(startPrice), YCKUtils.trimZeroDecimal(startPrice)));


        // 扫码使用
        scanCenterLayout = (LinearLayout) findViewById(R.id.scan_center_layout);
        scanUnitPrice = (TextView) findViewById(R.id.scan_unit_price);
        scanDividingLine = findViewById(R.id.scan_dividing_line);
        controlLayout = findViewById(R.id.control_layout);

        whistledBtn = (Button) findViewById(R.id.whistled_btn);
        unlockBtn = (Button) findViewById(R.id.unlock_btn);
        lockBtn = (Button) findViewById(R.id.lock_btn);
        returnLocationBtn = (Button) findViewById(R.id.return_location_btn);
        customerServiceBtn = (Button) findViewById(R.id.customer_service_btn);
        useGuideBtn = (Button) findViewById(R.id.use_guide_btn);

        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        reserveButtonLayout = (LinearLayout) findViewById(R.id.reserve_button_layout);
        useCarBtn = (Button) findViewById(R.id.use_car_btn);
        usedButtonLayout = (LinearLayout) findViewById(R.id.used_button_layout);
        returnCarBtn = (Button) findViewById(R.id.return_car_btn);
        scanButtonLayout = (LinearLayout) findViewById(R.id.scan_button_layout);

        userStateHint = (TextView) findViewById(R.id.user_state_hint);
        scanUseCarBtn = (Button) findViewById(R.id.scan_use_car_btn);
        scanFailButtonLayout = (LinearLayout) findViewById(R.id.scan_fail_button_layout);
        scanFailButton = (Button) findViewById(R.id.scan_fail_btn);
        // Missing extras default to false, 0, null and -1, which gives reserve mode with no scan
        // lookup.
        Intent intent = getIntent();
        isUsed = intent.getBooleanExtra("isUsed", false);
        isScan = intent.getBooleanExtra("isScan", false);
        timeRemaining = intent.getLongExtra("timeRemaining", 0);
        remindStr = intent.getStringExtra("remindStr");
        carId = intent.getIntExtra("carId", -1);
        // A scan lookup is made only for a real carId. Offline, the network hint is shown instead.
        // With carId -1, nothing is fetched.
        if (isScan) {
            if (carId != -1) {
                if (YCKUtils.isNetworkAvailable()) {
                    getScanCarInfo();
                } else {
                    showNoNetworkHint();
                }
            }
        }
        viewFreeArea = (ImageView) findViewById(R.id.view_free_area);
        // Scan screens show the free-area hint later, from updateUseCarView, once the car is known
        // to be usable.
        if (!isScan) {
            showViewFreeArea();
        }
        initView();
        navigationBtn.setOnClickListener(this);
        whistledBtn.setOnClickListener(this);
        unlockBtn.setOnClickListener(this);
        lockBtn.setOnClickListener(this);
        returnLocationBtn.setOnClickListener(this);
        customerServiceBtn.setOnClickListener(this);
        useGuideBtn.setOnClickListener(this);
        useCarBtn.setOnClickListener(this);
        returnCarBtn.setOnClickListener(this);
        actionBack.setOnClickListener(this);
        mCurrentLocationBtn.setOnClickListener(this);

        // The callback is removed again in onDestroy. isLocked is reset here because the countdown
        // tick reads it when deciding whether to post the charge notification.
        CarLeaseManager.getInstance().setRemoteControlCallback(this);
        CarLeaseManager.getInstance().isLocked = false;
    }

    /**
     * Undoes what onCreate and later actions started: the cost query, the callback registration,
     * the reservation countdown, polling and the checkout receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CarLeaseManager.getInstance().stopCostQuery();
        CarLeaseManager.getInstance().removeRemoteControlCallback();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopQueryOrderInfoTask();
        cancelControlPanelFinish();

    }

    /**
     * Handles back per mode: scan screens close, in-use screens show a toast and stay, and reserve
     * screens ask whether to cancel. super is never called and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScan) {
                finish();
            } else if (isUsed) {
                YCKUtils.showErrorToast(this, getString(R.string.car_is_used_toast_text), 2);
            } else {
                showCancelReserveDialog();
            }
        }

        return false;
    }

    @Override
    protected void onNetDisConnected() {
        super.onNetDisConnected();
        YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
    }

    /**
     * After reconnecting, the cost query is restarted only for a car in use. Other modes wait for
     * their own timers.
     */
    @Override
    protected void onNetReConnected() {
        super.onNetReConnected();
        if (isUsed) {
            CarLeaseManager.getInstance().startCostQuery();
        }
    }

    /**
     * Posted to the UI handler. It shows the failure in the dialog matching type. Lock and whistle
     * failures map codes "1010" and "1020" to the same running-order text and anything else to the
     * customer-service text, then close their dialog after 2000 ms. An unknown type gets a generic
     * network toast.
     */
    @Override
    public void onRemoteControlFail(final String type, final String errorCode) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case "LockDoor":
                        // 判断关锁失败原因
                        switch (errorCode) {
                            case "1010":
                                unlockErrorMessage.setText(getString(R.string.remote_order_status_running));
                                break;
                            case "1020":
                                unlockErrorMessage.setText(getString(R.string.remote_order_status_running));
                                break;
                            default:
                                unlockErrorMessage.setText(getString(R.string.call_customer_text));
                        }
                        unlockFinished.setImageResource(R.mipmap.control_error_icon);
                        unlockErrorMessage.setVisibility(View.VISIBLE);
                        unlockFinished.setVisibility(View.VISIBLE);
                        unlockLoading.setVisibility(View.GONE);
                        unlockText.setText(getString(R.string.lock_error_text));
                        // Handler() binds to the looper of the thread running this runnable, so
                        // the 2-second dismissal runs on that same thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (lockDialog != null) {
                                    lockDialog.dismiss();
                                }
                            }
                        }, 2000);
                        break;
                    case "UnlockDoor":
                        // In scan mode, several codes replace the whole control area with a hint
                        // and one action. Codes "1052", "1060" and "1055" close the unlock dialog
                        // at once. Whatever the code, the error state below is still applied and
                        // the 2-second dismissal is still scheduled.
                        if (isScan) {
                            switch (errorCode) {
                                case "1010":
                                case "1017":
                                case "1018":
                                case "1019":
                                case "1020":
                                    controlLayout.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.GONE);
                                    scanFailButtonLayout.setVisibility(View.VISIBLE);
                                    userStateHint.setVisibility(View.VISIBLE);
                                    userStateHint.setText(R.string.car_has_been_reserved_hint_text);
                                    scanFailButton.setText(R.string.change_a_car);
                                    scanFailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    break;
                                case "1022":
                                    controlLayout.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.GONE);
                                    scanFailButtonLayout.setVisibility(View.VISIBLE);
                                    userStateHint.setVisibility(View.VISIBLE);
                                    userStateHint.setText(R.string.not_pay_deposit_hint_text);
                                    scanFailButton.setText(R.string.pay_deposit);
                                    scanFailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(ControlPanelActivity.this, PayDepositActivity.class));
                                            finish();
                                        }
                                    });
                                    break;
                                case "1023":
                                    controlLayout.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.GONE);
                                    scanFailButtonLayout.setVisibility(View.VISIBLE);
                                    userStateHint.setVisibility(View.VISIBLE);
                                    userStateHint.setText(R.string.deposit_refund_in_hint_text);
                                    scanFailButton.setText(R.string.main_depositing_dialog_ok_btn);
                                    scanFailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showSendCarHomeDialog();

                                        }
                                    });
                                    break;
                                case "1024":
                                case "1030":
                                    controlLayout.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.GONE);
                                    scanFailButtonLayout.setVisibility(View.VISIBLE);
                                    userStateHint.setText(R.string.reserved_other_car_message);
                                    scanFailButton.setText(R.string.confirm);
                                    scanFailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    break;
                                case "1036":
                                    controlLayout.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.GONE);
                                    scanFailButtonLayout.setVisibility(View.VISIBLE);
                                    userStateHint.setText(R.string.data_audit_error_text);
                                    scanFailButton.setText(R.string.reserve_car_fail_dialog_btn);
                                    scanFailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                    break;
                                case "1035":
                                    controlLayout.setVisibility(View.GONE);
                                    buttonLayout.setVisibility(View.GONE);
                                    scanFailButtonLayout.setVisibility(View.VISIBLE);
                                    userStateHint.setText(R.string.not_authentication_error_text);
                                    scanFailButton.setText(R.string.authentication_title);
                                    scanFailButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(ControlPanelActivity.this, AuthenticationActivity.class));
                                            finish();
                                        }
                                    });
                                    break;
                                case "1052":
                                    if (unlockDialog != null) {
                                        unlockDialog.dismiss();
                                    }
                                    // Shows the blacklist dialog and sets the user state to 2 in
                                    // UserManager.
                                    UserManager.getInstance().showBlackListDialog(ControlPanelActivity.this);
                                    UserManager.getInstance().setUserState(2);
                                    break;
                                case "1060":
                                    if (unlockDialog != null) {
                                        unlockDialog.dismiss();
                                    }
                                    UserManager.getInstance().showPeccancyDialog(ControlPanelActivity.this);
                                    break;
                                case "1055":
                                    if (unlockDialog != null) {
                                        unlockDialog.dismiss();
                                    }
                                    startActivity(new Intent(ControlPanelActivity.this, ManualAuditActivity.class));
                                    finish();
                                    break;
                                default:
                                    unlockErrorMessage.setText(getString(R.string.call_customer_text));
                            }
                        } else {
                            switch (errorCode) {
                                case "1010":
                                    unlockErrorMessage.setText(getString(R.string.remote_order_status_running));
                                    break;
                                case "1020":
                                    unlockErrorMessage.setText(getString(R.string.remote_order_status_running));
                                    break;
                                default:
                                    unlockErrorMessage.setText(getString(R.string.call_customer_text));
                            }
                        }
                        unlockFinished.setImageResource(R.mipmap.control_error_icon);
                        unlockErrorMessage.setVisibility(View.VISIBLE);
                        unlockFinished.setVisibility(View.VISIBLE);
                        unlockLoading.setVisibility(View.GONE);
                        unlockText.setText(getString(R.string.unlock_error_text));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (unlockDialog != null) {
                                    unlockDialog.dismiss();
                                }
                            }
                        }, 2000);
                        break;
                    case "Whistle":
                        switch (errorCode) {
                            case "1010":
                                whistledErrorMessage.setText(getString(R.string.remote_order_status_running));
                                break;
                            case "1020":
                                whistledErrorMessage.setText(getString(R.string.remote_order_status_running));
                                break;
                            default:
                                whistledErrorMessage.setText(getString(R.string.call_customer_text));
                        }
                        whistledFinished.setImageResource(R.mipmap.control_error_icon);
                        whistledErrorMessage.setVisibility(View.VISIBLE);
                        whistledFinished.setVisibility(View.VISIBLE);
                        whistledLoading.setVisibility(View.GONE);
                        whistledText.setText(getString(R.string.whistled_error_text));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (whistledDialog != null) {
                                    whistledDialog.dismiss();
                                }
                            }
                        }, 2000);
                        break;
                    default:
                        YCKUtils.showErrorToast(ControlPanelActivity.this, getString(R.string.common_net_error_remind), 2);
                }
            }
        });
    }

    /**
     * Passes the views currently held in the shared fields, which are those of the most recently
     * inflated lock or unlock dialog, together with the matching dialog reference. Unknown types
     * are ignored.
     */
    @Override
    public void onRemoteControlSuccess(String type) {
        switch (type) {
            case "LockDoor":
                startLockAnimation(carFrontGlass, carFrontDoor, carFrontLight, lockDialog);
                break;
            case "UnlockDoor":
                startUnLockAnimation(carFrontGlass, carFrontDoor, carFrontLight, unlockDialog);
                break;
            case "Whistle":
                startWhistledAnimation(whistledSuccess, whistledDialog);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first grant result, coarse location, is checked. A denial shows the settings
     * reminder, and other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MAP_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showNeedMapPermissionRemind();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on every return to the screen. It clears the charge notification, refreshes orderType
     * and sets isUpdatingOrder to false so countdown ticks stop posting notifications while
     * visible. In reserve mode it may show the one-time hint. In use mode it may show the delay
     * dialog once and resumes the countdown display from the manager's start time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.log("liming", "onStart()~");
        YCKUtils.cancelChargeNotification(this);
        orderType = CarLeaseManager.getInstance().getReserveMinutes();
        CarLeaseManager.getInstance().isUpdatingOrder = false;
        if (!isUsed && !isScan) {
            if (!AppPreferences.getInstance().isReservedHintShown()) {
                if (orderType == 1 && !reservedHintDialogShowing) {
                    showReservedHintDialog();
                }
            }
        }
        if (isUsed) {
            if (!TextUtils.isEmpty(remindStr)) {
                if (isShowdelayChargeDialog) {

                    showDelayChargeDialog(remindStr);
                    isShowdelayChargeDialog = false;
                }
            }
            timeRemaining = CarLeaseManager.getInstance().getStartTime();
            // A positive start time shows the countdown but starts the timer only once. A zero
            // start time, set when the delay countdown or an unlock finishes, hides it.
            if (timeRemaining > 0) {
                countdownTimeView.setVisibility(View.VISIBLE);
                if (delayChargeTimer == null) {
                    startDelayChargeCountdown(timeRemaining);
                }
            } else {
                countdownTimeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets isUpdatingOrder to true so the still-running reservation countdown can post the charge
     * notification while the screen is stopped. It cancels polling and closes the command and map
     * dialogs so none are left attached.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CarLeaseManager.getInstance().isUpdatingOrder = true;
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }

        if (whistledDialog != null) {
            whistledDialog.dismiss();
        }
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        if (lockDialog != null) {
            lockDialog.dismiss();
        }
        if (selectMapDialog != null) {
            selectMapDialog.dismiss();
        }
    }

    /**
     * Builds a new checkout dialog each time. The button locks the dialog, shows a spinner and
     * sends the last uploaded position. onCheckOutSuccess or onCheckOutFail later dismisses the
     * dialog.
     */
    public void showCheckOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AdvertDialogStyle);
        View view = View.inflate(this, R.layout.check_out_dialog, null);
        final Button checkOutButton = (Button) view.findViewById(R.id.check_out_dialog_btn);
        final ProgressBar checkOutLoading = (ProgressBar) view.findViewById(R.id.check_out_dialog_loading);
        final Button checkOutClose = (Button) view.findViewById(R.id.check_out_dialog_close);
        builder.setView(view);
        checkOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a known location nothing is sent.
                if (MainActivity.mUploadLatLng == null) {
                    return;
                }
                view.setEnabled(false);
                // While the request is pending, the dialog cannot be dismissed with back or an
                // outside tap, and the close button is disabled, so only the checkout callbacks
                // can close it.
                checkOutDialog.setCancelable(false);
                checkOutClose.setEnabled(false);
                checkOutButton.setText("");
                checkOutLoading.setVisibility(View.VISIBLE);
                // Uses the last position MainActivity uploaded.
                lng = MainActivity.mUploadLatLng.longitude;
                lat = MainActivity.mUploadLatLng.latitude;
                CarLeaseManager.getInstance().checkOut(lng, lat);
            }
        });
        checkOutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkOutDialog != null) {
                    checkOutDialog.dismiss();
                }
            }
        });
        checkOutDialog = builder.create();
        checkOutDialog.show();
    }

}
