/*
 * Runs one delivery ride order on an AMap map, from fare estimate through dispatch, pickup and
 * trip to the summary screen. Before an order exists, a driving route between the departure and
 * destination from the Intent is searched. Its kilometres and minutes feed the fare estimate for
 * the car grade picked in the pager, and confirming books the order. Once an order id is known,
 * onStart or the booking callback starts status polling through RequestManager. Each status result
 * switches between the order-taking panel, the received panel and the trip view, and redraws the
 * start/stop, car and route overlays. During the trip, real-time cost polling asks for a
 * car-to-destination route whose result labels the car marker, and statuses 4 and 5 stop the
 * timers and close this screen.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.overlay.DrivingRouteOverlay;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.billingrules.BillingRulesActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderStatusInfo;
import com.telvalin.lease.telvalin.net.bean.PromptInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinCarInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinDriverInfo;
import com.telvalin.lease.telvalin.net.callback.DeliveryOrderCallback;
import com.telvalin.lease.telvalin.net.callback.DeliveryStatusCallback;
import com.telvalin.lease.telvalin.net.callback.DurationCallback;
import com.telvalin.lease.telvalin.net.callback.StatusCallback;
import com.telvalin.lease.telvalin.net.callback.StringCallback;
import com.telvalin.lease.telvalin.overlay.CarOverlay;
import com.telvalin.lease.telvalin.overlay.RouteOverlay;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class YCSProcessActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener {
    /**
     * Last position reported by the my-location listener; it is static, so every instance of this
     * activity shares it and it outlives them. It is null until the first fix, which the locate
     * button checks before moving the camera.
     */
    public static LatLng mCurrentLatLng;
    private MapView mMapView = null;
    private AMap aMap;
    private UiSettings mMapUiSettings;
    private MyLocationStyle myLocationStyle;
    private ImageView ivMapMyLocation;
    private RouteSearch mRouteSearch;
    private boolean isZoomToSpan = true;
    /**
     * When false, a route that is found is still measured and framed, but its overlay is taken off
     * the map instead of drawn.
     */
    private boolean showRoute = true;
    private RelativeLayout mRlBtmTab;
    private RelativeLayout mRlPredictCostPanel;
    private LinearLayout mLlOrderTakingPanel;
    private LinearLayout mLlOrderReceivedPanel;
    private ViewPager mVpPredictCost;
    private TextView mTvPredictCostGrade;
    private TextView mTvPredictCostTime;
    /**
     * Car pictures for the four pager pages, filled by the PredictCostAdapter constructor; the
     * pager's page count is this array's length.
     */
    private int[] backgroundResources;
    private RadioGroup mRbTips;
    private TextView mTvPredictCostAmount;
    private LinearLayout mLlPredictCostBillingRules;
    private LinearLayout mLlPredictCostSure;
    /**
     * Grade sent with the booking and used for the estimate, from 1 to 4; it starts at 1 and
     * becomes the pager position plus one.
     */
    private int carGradeId;
    /**
     * 2 when the ride day falls on Saturday or Sunday, otherwise 1; it is passed to the fare
     * estimate.
     */
    private int dayType;
    /**
     * Latest result of updateEstimateFee, shown in the cost panel and sent as the fare when
     * booking.
     */
    private double mFareEstimate;
    /**
     * Kilometres of the first route path, rounded half-up to two decimal places.
     */
    private double driveDistance;
    /**
     * Whole minutes of the first route path; the division truncates.
     */
    private int driveDuration;
    private boolean mIsAppointment;
    /**
     * Time the fare is estimated for: the Intent's predict_time for an appointment, otherwise the
     * moment onCreate ran. It is later replaced by any parseable appointment time from a status
     * result.
     */
    private Calendar mPredict_time;
    /**
     * The Intent's predict_time as received, kept even when the ride is not an appointment; it is
     * formatted into the booking request, or sent as an empty string when null.
     */
    private Calendar mAppointmentTime;
    private String departureAddress;
    private String destinationAddress;
    /**
     * Server order id; 0 means no order yet, which onStart uses to choose between the estimate
     * panel and resuming an existing order.
     */
    private int mOrderId;
    /**
     * Coordinates start from the Intent and are overwritten by each status result. They default to
     * 0, and the route callback places start/stop markers only when all four are positive.
     */
    private double departureLng;
    private double departureLat;
    private double destinationLng;
    private double destinationLat;
    /**
     * Countdown for the dispatch wait; countDownTask replaces it, and the caller must start it.
     */
    private CountDownTimer timer;
    private TextView mTvProcessTimer;
    private TextView mTvOrderTakingTime;
    /**
     * Last order status from the server, 0 before any result. Status 3 changes how route results
     * are drawn, status 5 lets the countdown's end close the screen, and the value is sent when
     * cancelling.
     */
    private int orderStatus = 0;
    private TextView mTvOrderReceivedBrand;
    private TextView mTvOrderReceivedColor;
    private TextView mTvOrderReceivedName;
    private ImageView mIvOrderReceivedPhone;
    private TextView mTvOrderReceivedPlate;
    private TextView mTvOrderReceivedQuantity;
    private ImageView mIvOrderReceivedCarGrade;
    /**
     * Filled from the driver info in each status result; the phone button dials it only when it is
     * non-empty.
     */
    private String driverPhoneNumber;
    /**
     * Lets only the first status-0 result with a usable countdown restart the timer, so later
     * polls do not reset it to their own value.
     */
    private boolean timeFlag = true;
    private LinearLayout mLayoutPop;
    private TextView mTvPopSubHeading;
    private TextView mTvPopTitle;
    /**
     * While true, the system back key finishes the screen. It is cleared once an order is booked
     * or resumed; after that back is ignored and the title back button is hidden.
     */
    private boolean isBack = true;
    private ImageView mIvTitleBack;
    private TextView mActionTitle;
    /**
     * Guard that lets goFinishActivity start the summary screen at most once, even when several
     * status results report an ending.
     */
    private boolean isGoFinishActivity = false;
    /**
     * Start and destination markers with an info bubble. It is created lazily by whichever step
     * needs it first, and rebuilt from scratch the first time status 1 or 2 is seen.
     */
    private RouteOverlay startAndStopOverlay;
    /**
     * Marker for the driver's car, created from the first positive car coordinates and moved on
     * later ones.
     */
    private CarOverlay carOverlay;
    /**
     * Drawn driving route; the previous overlay is removed before a new one replaces it, so at
     * most one route from this field stays on the map.
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * Border and fill of the my-location accuracy circle; the alpha values 180 and 10 keep the
     * border visible while the fill stays faint.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Keeps the shared mCurrentLatLng in step with the location dot, which the style set in
     * initMap refreshes at its interval.
     */
    private AMap.OnMyLocationChangeListener onMyLocationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    };

    /**
     * Only driving results are handled; the bus, ride and walk callbacks are empty.
     */
    private RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            // The result is used only for code 1000 with a non-null path list. Otherwise nothing
            // is updated, including the estimate.
            if (i == 1000 && driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first path is used.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // Path distance is in metres: for example 12346 m gives 12.346, which rounds
                    // half-up to 12.35 km.
                    driveDistance = new BigDecimal(drivePath.getDistance() / 1000f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Path duration is in seconds and integer division drops the remainder, so
                    // 1530 s becomes 25 minutes, not 25.5.
                    driveDuration = (int) (drivePath.getDuration() / (60));

                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new DrivingRouteOverlay(
                            YCSProcessActivity.this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);// 不显示起点终点图标
                    drivingRouteOverlay.setThroughPointIconVisibility(false); // 不显示途径点
                    drivingRouteOverlay.removeFromMap();
                    if (showRoute) {
                        drivingRouteOverlay.addToMap();
                    } else {
                        drivingRouteOverlay.removeFromMap(); // 隐藏路线
                    }
                    // The camera is fitted to the route whether or not it was drawn.
                    drivingRouteOverlay.zoomToSpan();
                } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                }

                // When the path list was empty, these labels reuse the distance and minutes kept
                // from the previous result.
                String driveDistanceText = "距离" + driveDistance + "公里";
                String driveDurationText = "预计需" + driveDuration + "分钟";

                // In status 3 the info moves from the start/stop bubble to the car marker,
                // together with the latest real-time cost.
                if (orderStatus == 3 && carOverlay != null) {
                    startAndStopOverlay.hideInfoWindow();
                    LogUtils.logError("Hero", "aMap ===>" + aMap);
                    carOverlay.showInfoWindow(aMap, driveDistanceText, driveDurationText, mRealTimeCost);
                }

                // A coordinate of 0 means unset, so markers are placed only when all four values
                // are positive.
                if (departureLat > 0 && departureLng > 0 && destinationLat > 0 && destinationLng > 0) {
                    LatLng departureLatLng = new LatLng(departureLat, departureLng);
                    LatLng destinationLatLng = new LatLng(destinationLat, destinationLng);

                    // During the trip the start/stop markers carry no bubble text. Before it, they
                    // show the distance, the minutes and the cost.
                    if (orderStatus == 3) {
                        if (startAndStopOverlay == null) {
                            startAndStopOverlay = new RouteOverlay(aMap);
                        }
                        startAndStopOverlay.setStartAndEnd(departureLatLng, destinationLatLng);
                    } else {
                        if (startAndStopOverlay == null) {
                            startAndStopOverlay = new RouteOverlay(aMap, departureLatLng, destinationLatLng, driveDistanceText, driveDurationText, mRealTimeCost);
                        } else {
                            startAndStopOverlay.setStartAndEndWithInfo(departureLatLng, destinationLatLng, driveDistanceText, driveDurationText, mRealTimeCost);
                        }
                    }

                    // During the trip the camera frames the car and the destination; otherwise it
                    // frames the departure and the destination.
                    if (orderStatus == 3) {
                        LatLng carLatLng = new LatLng(carLat, carLng);
                        startAndStopOverlay.zoomToBounds(carLatLng, destinationLatLng);
                    } else {
                        startAndStopOverlay.zoomToBounds(departureLatLng, destinationLatLng);
                    }
                }

                // Recomputes the fare from the new distance and minutes on every successful route
                // result, including the car-to-destination searches made during the trip.
                updateEstimateFee();
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }
    };

    /**
     * Reads the order from the Intent, then fixes the estimate time and day type, then sets up the
     * map, the views and the first route search, in that order. initData needs the RouteSearch
     * that initMap creates, and the route callback writes into views that initView finds.
     * MapView.onCreate must receive the saved state before getMap is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yckprocess);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mPredict_time = (Calendar) intent.getSerializableExtra("predict_time");
            mAppointmentTime = mPredict_time;
            mIsAppointment = intent.getBooleanExtra("isAppointment", false);
            departureLng = intent.getDoubleExtra("departureLng", 0f);
            departureLat = intent.getDoubleExtra("departureLat", 0f);
            departureAddress = intent.getStringExtra("departureAddress");
            destinationLng = intent.getDoubleExtra("destinationLng", 0f);
            destinationLat = intent.getDoubleExtra("destinationLat", 0f);
            destinationAddress = intent.getStringExtra("destinationAddress");
            mOrderId = intent.getIntExtra("orderId", 0);
        }
        // For a ride now, the estimate uses the current time rather than any time in the Intent.
        if (!mIsAppointment) {
            mPredict_time = Calendar.getInstance();
        }
        carGradeId = 1;
        // Example: a ride on Saturday gives dayType 2, and a ride on Wednesday gives 1.
        if (mPredict_time.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || mPredict_time.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            dayType = 2;
        } else {
            dayType = 1;
        }

        initMap();
        initView();
        initData();

    }

    /**
     * Starts the departure-to-destination route search; the result arrives in
     * onRouteSearchListener, which fills in the estimate.
     */
    private void initData() {
        if (aMap != null) {
            queryDrivePath();
        }
    }

    /**
     * Configures the map once: the custom style, marker clicks, the location dot and its style, no
     * zoom, locate, tilt or rotate controls, and the RouteSearch used by both queryDrivePath
     * overloads.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        YCKUtils.loadMapStyle(aMap);

        aMap.setMapCustomEnable(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);

        mMapUiSettings = aMap.getUiSettings();
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false);
        mMapUiSettings.setTiltGesturesEnabled(false);
        mMapUiSettings.setRotateGesturesEnabled(false);

        myLocationStyle = new MyLocationStyle(); // 初始化定位蓝点样式类
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnMyLocationChangeListener(onMyLocationChangeListener);

        // Results of every route search come back through onRouteSearchListener.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(onRouteSearchListener);

    }


    /**
     * Finds the panels and controls, sends their clicks to onClick, and makes the car-grade pager
     * set carGradeId and refresh the estimate.
     */
    private void initView() {
        mActionTitle = (TextView) findViewById(R.id.title_layout_center);
        mActionTitle.setText("友送");

        mIvTitleBack = (ImageView) findViewById(R.id.title_layout_back);
        ImageView mIvTitleReferralCode = (ImageView) findViewById(R.id.title_layout_right);
        ivMapMyLocation = (ImageView) findViewById(R.id.iv_map_my_location);
        ivMapMyLocation.setOnClickListener(this);

        mRlBtmTab = (RelativeLayout) findViewById(R.id.rl_btm_tab);
        TextView tvProcessCancelOrder = (TextView) findViewById(R.id.tv_process_order_cancel);
        mRlPredictCostPanel = (RelativeLayout) findViewById(R.id.layout_predict_cost);
        mLlOrderTakingPanel = (LinearLayout) findViewById(R.id.layout_order_taking);
        mLlOrderReceivedPanel = (LinearLayout) findViewById(R.id.layout_order_received);

        mVpPredictCost = (ViewPager) findViewById(R.id.vp_predict_cost);
        mTvPredictCostGrade = (TextView) findViewById(R.id.tv_predict_cost_grade);
        mTvPredictCostTime = (TextView) findViewById(R.id.tv_predict_cost_time);
        mTvPredictCostAmount = (TextView) findViewById(R.id.tv_predict_cost_amount);
        mLlPredictCostBillingRules = (LinearLayout) findViewById(R.id.ll_predict_cost_billing_rules);
        mLlPredictCostSure = (LinearLayout) findViewById(R.id.ll_predict_cost_sure);

        // The adapter's constructor fills backgroundResources, so the adapter must exist before
        // anything reads the page count.
        mVpPredictCost.setAdapter(new PredictCostAdapter());


        mTvProcessTimer = (TextView) findViewById(R.id.tv_process_timer);
        mTvOrderTakingTime = (TextView) findViewById(R.id.tv_order_taking_time);
        TextView tvOrderTakingYes = (TextView) findViewById(R.id.tv_order_taking_yes);
        mRbTips = (RadioGroup) findViewById(R.id.rg_tips);

        mTvOrderReceivedBrand = (TextView) findViewById(R.id.tv_order_received_brand);
        mTvOrderReceivedColor = (TextView) findViewById(R.id.tv_order_received_color);
        mTvOrderReceivedName = (TextView) findViewById(R.id.tv_order_received_name);
        mIvOrderReceivedPhone = (ImageView) findViewById(R.id.iv_order_received_phone);
        mTvOrderReceivedPlate = (TextView) findViewById(R.id.tv_order_received_plate);
        mTvOrderReceivedQuantity = (TextView) findViewById(R.id.tv_order_received_quantity);
        mIvOrderReceivedCarGrade = (ImageView) findViewById(R.id.iv_order_received_car_grade);
        mLayoutPop = (LinearLayout) findViewById(R.id.layout_pop_tips);
        mTvPopTitle = (TextView) findViewById(R.id.tv_pop_title);
        mTvPopSubHeading = (TextView) findViewById(R.id.tv_pop_subheading);

        tvOrderTakingYes.setOnClickListener(this);
        tvProcessCancelOrder.setOnClickListener(this);
        mLlPredictCostBillingRules.setOnClickListener(this);
        mLlPredictCostSure.setOnClickListener(this);
        mIvOrderReceivedPhone.setOnClickListener(this);
        mIvTitleBack.setOnClickListener(this);
        mIvTitleReferralCode.setOnClickListener(this);

        mVpPredictCost.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps pages 0 to 3 to grade ids 1 to 4 (page 2 gives grade 3), shows the grade name,
            // and re-estimates the fare for the new grade.
            @Override
            public void onPageSelected(int position) {
                String driverCarGradeText = "";
                switch (position) {
                    case 0:
                        driverCarGradeText = "经济型";
                        break;
                    case 1:
                        driverCarGradeText = "舒适型";
                        break;
                    case 2:
                        driverCarGradeText = "商务型";
                        break;
                    case 3:
                        driverCarGradeText = "豪华型";
                        break;
                }
                carGradeId = position + 1;
                mTvPredictCostGrade.setText(driverCarGradeText);
                updateEstimateFee();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles every click on this screen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //结束派单
            case R.id.tv_process_order_cancel:
                showCancelDialog();
                break;
            //抢先派单
            case R.id.tv_order_taking_yes:
                // Tip amount from the checked radio button: 2, 5 or 10, or 0 when none is checked.
                int tipNumber = 0;
                switch (mRbTips.getCheckedRadioButtonId()) {
                    case R.id.rb_two:
                        tipNumber = 2;
                        break;
                    case R.id.rb_five:
                        tipNumber = 5;
                        break;
                    case R.id.rb_ten:
                        tipNumber = 10;
                        break;
                }
                Log.e("Tomas", "onClick(YCSProcessActivity.java:87) =>  => " + tipNumber);
                break;
            //计费规则
            case R.id.ll_predict_cost_billing_rules:
                startActivity(new Intent(YCSProcessActivity.this, BillingRulesActivity.class));
                break;
            //去预约
            case R.id.ll_predict_cost_sure:
                // Booking needs a login; without one, the login screen opens and this screen
                // closes.
                if (isLogin()) {
                    String appointmentTimeString = "";
                    if (mAppointmentTime != null) {
                        // Formats the time as year-month-day, then hour, minute and second on a
                        // 24-hour clock.
                        appointmentTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mAppointmentTime.getTime());
                    }
                    bookDeliveryOrder(appointmentTimeString, departureLng, departureLat, departureAddress,
                            destinationLng, destinationLat, destinationAddress, carGradeId, mFareEstimate);
                } else {
                    startActivity(new Intent(YCSProcessActivity.this, LoginActivity.class));
                    finish();
                }
                break;
            case R.id.iv_map_my_location:
                // Needs both the map and a first location fix; before a fix the button does
                // nothing.
                if (aMap != null && mCurrentLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLatLng));
                }
                break;
            case R.id.iv_order_received_phone:
                if (!TextUtils.isEmpty(driverPhoneNumber)) {
                    callOther(driverPhoneNumber);
                }
                break;
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                if (isLogin()) {
                    callService();
                } else {
                    startActivity(new Intent(YCSProcessActivity.this, LoginActivity.class));
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the amount followed by 元, with the amount but not the trailing 元 coloured, bold and
     * 22dp. Example: if trimZeroDecimal yields 35.5, the string is "35.5元" of length 5, so the
     * spans cover indices 0 to 4, which is "35.5".
     */
    private SpannableString formatMoneyText(double money) {
        String string = YCKUtils.trimZeroDecimal(money) + "元";
        SpannableString msp = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.user_uncertified));
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(22, true);
        msp.setSpan(colorSpan, 0, string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(textSize, 0, string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Searches a driving route from the departure fields to the destination fields;
     * onRouteSearchListener handles the result asynchronously.
     */
    private void queryDrivePath() {
        LatLonPoint mStartPoint = new LatLonPoint(departureLat, departureLng);
        LatLonPoint mEndPoint = new LatLonPoint(destinationLat, destinationLng);

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);

    }

    /**
     * Same search for any two points. The real-time cost listener uses it for the
     * car-to-destination route during the trip, and the result goes through the same callback,
     * which also re-estimates the fare.
     */
    private void queryDrivePath(LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                latLonPoint, latLonPoint2);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * Returning true marks every marker tap as handled, so the map's default marker-tap behaviour
     * does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Pager of four car pictures, one page per grade; the page index plus one is the grade id.
     */
    private class PredictCostAdapter extends PagerAdapter {

        public PredictCostAdapter() {
            backgroundResources = new int[]{R.mipmap.billing_rules_car_economic, R.mipmap.billing_rules_car_comfortable,
                    R.mipmap.billing_rules_car_business, R.mipmap.billing_rules_car_luxury};
        }

        @Override
        public int getCount() {
            return backgroundResources.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added by hand; destroyItem removes the
            // same view.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.predict_cost_page_adapter, null);
            ImageView ivPredictCostItem = (ImageView) view.findViewById(R.id.iv_predict_cost_item);
            ivPredictCostItem.setImageResource(backgroundResources[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager rebuild its pages whenever the adapter reports a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Sends the booking. On success it switches to the dispatch state: it records the order id,
     * blocks back navigation, starts the countdown, shows the dispatch bubble on the start/stop
     * markers and begins status polling. The parameters shadow the fields of the same names, so
     * the markers use the values passed in.
     */
    private void bookDeliveryOrder(final String appointmentTimeString, final double departureLng, final double departureLat,
                                   final String departureAddress, final double destinationLng, final double destinationLat,
                                   final String destinationAddress, final int carGradeId, final double fareEstimate) {
        showWaitingDialog();
        RequestManager.getInstance().queryCarReturnInfo(appointmentTimeString, departureLng, departureLat, departureAddress,
                destinationLng, destinationLat, destinationAddress, carGradeId, fareEstimate, new DurationCallback() {
                    @Override
                    public void onSuccess(final int orderId, final long countdown) {
                        // The view changes in this block are posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isBack = false;
                                mOrderId = orderId;
                                dismissWaitingDialog();
                                mIvTitleBack.setVisibility(View.GONE);
                                // countDownTask only builds the timer; timer.start() at the end of
                                // this block runs it, so it must come after this call.
                                countDownTask(countdown);

                                mRlPredictCostPanel.setVisibility(View.GONE);
                                mLlOrderTakingPanel.setVisibility(View.VISIBLE);
                                if(drivingRouteOverlay != null) {
                                    drivingRouteOverlay.removeFromMap();
                                }

                                // The start/stop overlay may not exist yet if no route result
                                // placed it, for example when coordinates were unset.
                                if (startAndStopOverlay == null) {
                                    startAndStopOverlay = new RouteOverlay(aMap);
                                }
                                startAndStopOverlay.moveCameraTo(new LatLng(departureLat, departureLng));
                                startAndStopOverlay.setStartAndEndWithInfo(new LatLng(departureLat, departureLng),
                                        new LatLng(destinationLat, destinationLng), "正在派单...", "", "");
                                startAndStopOverlay.zoomToBounds(new LatLng(departureLat, departureLng), new LatLng(destinationLat, destinationLng));
                                startAndStopOverlay.setAnimationEnabled(true);
                                // From here on, status results decide which panel and markers are
                                // shown.
                                queryDeliveryOrderStatus();
                                if (mIsAppointment) {
                                    mTvOrderTakingTime.setVisibility(View.VISIBLE);
                                    mTvOrderTakingTime.setText(YCKUtils.formatOrderTime(mPredict_time));
                                } else {
                                    mTvOrderTakingTime.setVisibility(View.GONE);
                                }
                                timer.start();
                            }
                        });
                    }

                    // On failure the waiting dialog closes and the error text is shown; the
                    // estimate panel stays, so the user can book again.
                    @Override
                    public void onFailure(int errno, final String string) {
                        dismissWaitingDialog();
                        showErrorToast(string);

                    }
                });

    }

    /**
     * One-shot flags: each lets the map setup for status 0, status 1 or 2, and status 3 run only
     * on the first result with that status. Later results only refresh the bubble text and the
     * panels.
     */
    private boolean showReceiptMark = true;
    private boolean showReceivedMark = true;
    private boolean showTripStartMark = true;
    /**
     * Car position from the latest status result; it stays 0 until the car reports a position, and
     * both the car marker and the real-time route search need positive values.
     */
    private double carLat = 0;
    private double carLng = 0;

    /**
     * Asks RequestManager for the order status and applies each result. It updates the order
     * fields, the prompt bar, the coordinates and the car marker, and then the panels and map
     * layout for that status.
     */
    private void queryDeliveryOrderStatus() {
        showWaitingDialog();
        RequestManager.getInstance().pollVehicleStatus(mOrderId, new DeliveryStatusCallback() {
            @Override
            public void onError(int errno, String errstr) {
                dismissWaitingDialog();
            }

            @Override
            public void onSuccess(DeliveryOrderStatusInfo deliveryOrderStatusInfo) {
                dismissWaitingDialog();
                // orderStatus is read later by the route callback, the countdown's end and the
                // cancel dialog.
                orderStatus = deliveryOrderStatusInfo.getOrderStatus();
                final int isAppointment = deliveryOrderStatusInfo.getIsAppointment();
                final TelvaLinCarInfo telvaLinCarInfo = deliveryOrderStatusInfo.getTelvaLinCarInfo();
                final TelvaLinDriverInfo telvaLinDriverInfo = deliveryOrderStatusInfo.getTelvaLinDriverInfo();
                final PromptInfo promptInfo = deliveryOrderStatusInfo.getPromptInfo();
                String appointmentTime = deliveryOrderStatusInfo.getAppointmentTime();

                // An empty or unparseable appointment time leaves mPredict_time unchanged.
                if (!TextUtils.isEmpty(appointmentTime)) {
                    Calendar calendar = YCKUtils.parseCalendar(appointmentTime);
                    if (calendar != null) {
                        mPredict_time = calendar;
                    }
                }

                if (telvaLinDriverInfo != null) {
                    driverPhoneNumber = telvaLinDriverInfo.getDriverPhoneNumber();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the prompt bar with only its non-empty parts, and hides it when
                        // both are empty; a null prompt leaves the bar as it was.
                        if (promptInfo != null) {
                            String title = promptInfo.getTitle();
                            String subtitle = promptInfo.getSubtitle();
                            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle)) {
                                mLayoutPop.setVisibility(View.GONE);
                            } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle)) {
                                mLayoutPop.setVisibility(View.VISIBLE);
                                mTvPopTitle.setVisibility(View.GONE);
                                mTvPopSubHeading.setVisibility(View.VISIBLE);
                                mTvPopSubHeading.setText(promptInfo.getSubtitle());
                            } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle)) {
                                mLayoutPop.setVisibility(View.VISIBLE);
                                mTvPopTitle.setVisibility(View.VISIBLE);
                                mTvPopSubHeading.setVisibility(View.GONE);
                                mTvPopTitle.setText(promptInfo.getTitle());
                            } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle)) {
                                mLayoutPop.setVisibility(View.VISIBLE);
                                mTvPopTitle.setVisibility(View.VISIBLE);
                                mTvPopSubHeading.setVisibility(View.VISIBLE);
                                mTvPopTitle.setText(promptInfo.getTitle());
                                mTvPopSubHeading.setText(promptInfo.getSubtitle());
                            }
                        }
                        final String bubble = deliveryOrderStatusInfo.getBubble();
                        LogUtils.logError("Hero", "bubble ==>" + bubble);
                        // Coordinates from the server replace those from the Intent, so later
                        // route searches and markers use them.
                        departureLng = deliveryOrderStatusInfo.getDepartureLng();
                        departureLat = deliveryOrderStatusInfo.getDepartureLat();
                        destinationLng = deliveryOrderStatusInfo.getDestinationLng();
                        destinationLat = deliveryOrderStatusInfo.getDestinationLat();
                        LogUtils.logError("Hero", "telvaLinCarInfo ==>" + telvaLinCarInfo);
                        if (telvaLinCarInfo != null) {
                            carLat = telvaLinCarInfo.getLat();
                            carLng = telvaLinCarInfo.getLng();

                            // Non-positive car coordinates leave the marker where it was, or
                            // absent if none exists yet.
                            if (carLat > 0 && carLng > 0) {
                                LatLng carLatLng = new LatLng(carLat, carLng);
                                if (carOverlay == null) {
                                    carOverlay = new CarOverlay(aMap, carLatLng);
                                } else {
                                    carOverlay.updateLocation(carLat, carLng);
                                }
                            }
                        } else {
                            // The overlay reference is kept after removal, so a later poll calls
                            // updateLocation on the removed overlay.
                            if (carOverlay != null) {
                                carOverlay.removeFromMap();
                            }
                        }

                        switch (orderStatus) {
                            // Waiting for a driver: the order-taking panel shows, the markers
                            // pulse with the server's bubble text, and any drawn route is removed.
                            case 0:
                                mLlOrderTakingPanel.setVisibility(View.VISIBLE);
                                mLlOrderReceivedPanel.setVisibility(View.GONE);
                                mRlPredictCostPanel.setVisibility(View.GONE);

                                if (showReceiptMark) {
                                    if (drivingRouteOverlay != null) {
                                        drivingRouteOverlay.removeFromMap();
                                    }

                                    if (startAndStopOverlay == null) {
                                        startAndStopOverlay = new RouteOverlay(aMap);
                                    }
                                    startAndStopOverlay.moveCameraTo(new LatLng(departureLat, departureLng));
                                    startAndStopOverlay.setStartAndEndWithInfo(new LatLng(departureLat, departureLng),
                                            new LatLng(destinationLat, destinationLng), bubble, "", "");
                                    startAndStopOverlay.zoomToBounds(new LatLng(departureLat, departureLng), new LatLng(destinationLat, destinationLng));
                                    startAndStopOverlay.setAnimationEnabled(true);
                                    startAndStopOverlay.startAnimation();
                                    showReceiptMark = false;
                                }
                                if (startAndStopOverlay != null) {
                                    startAndStopOverlay.updateInfoText(bubble, "", "");
                                }
                                if (drivingRouteOverlay != null) {
                                    drivingRouteOverlay.removeFromMap();
                                }
                                // The first status-0 result with a non-negative countdown restarts
                                // the timer from the server's value; countDownTask cancels any
                                // timer started at booking.
                                long countdown = deliveryOrderStatusInfo.getCountdown();
                                if (timeFlag && countdown >= 0) {
                                    countDownTask(countdown);
                                    if (timer != null) {
                                        timer.start();
                                    }

                                    timeFlag = false;
                                }
                                // The time shown here is parsed from this result, while booking
                                // showed mPredict_time.
                                if (isAppointment == 1) {
                                    mTvOrderTakingTime.setVisibility(View.VISIBLE);
                                    mTvOrderTakingTime.setText(YCKUtils.formatOrderTime(YCKUtils.parseCalendar(appointmentTime)));
                                } else {
                                    mTvOrderTakingTime.setVisibility(View.GONE);
                                }

                                break;
                            // Statuses 1 and 2 share the received panel: car and driver details,
                            // plus static start/stop markers rebuilt once.
                            case 1:
                            case 2:
                                mLlOrderReceivedPanel.setVisibility(View.VISIBLE);
                                mLlOrderTakingPanel.setVisibility(View.GONE);
                                mRlPredictCostPanel.setVisibility(View.GONE);
                                if (showReceivedMark) {

                                    // The old overlay is removed and dropped, so a fresh one is
                                    // built and then kept still.
                                    if (startAndStopOverlay != null) {
                                        startAndStopOverlay.removeFromMap();
                                        startAndStopOverlay = null;
                                    }

                                    if (startAndStopOverlay == null) {
                                        startAndStopOverlay = new RouteOverlay(aMap);
                                    }
                                    startAndStopOverlay.setStartAndEndWithInfo(new LatLng(departureLat, departureLng),
                                            new LatLng(destinationLat, destinationLng), bubble, "", "");
                                    startAndStopOverlay.zoomToBounds(new LatLng(departureLat, departureLng), new LatLng(destinationLat, destinationLng));
                                    showReceivedMark = false;
                                }
                                if (startAndStopOverlay != null) {
                                    startAndStopOverlay.updateInfoText(bubble, "", "");
                                    startAndStopOverlay.setAnimationEnabled(false);
                                }

                                // Grade ids 1 to 4 pick the picture and the grade suffix; for
                                // example grade 2 gives the comfortable-car picture and the colour
                                // followed by "-舒适型". Other ids leave the previous picture and
                                // text.
                                switch (telvaLinCarInfo.getCarGradeId()) {
                                    case 1:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_economic);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-经济型");
                                        break;
                                    case 2:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_comfortable);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-舒适型");
                                        break;
                                    case 3:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_business);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-商务型");
                                        break;
                                    case 4:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_luxury);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-豪华型");
                                        break;
                                }
                                mTvOrderReceivedPlate.setText(telvaLinCarInfo.getPlateNumber());
                                mTvOrderReceivedBrand.setText(telvaLinCarInfo.getBrandName());
                                mTvOrderReceivedName.setText(telvaLinDriverInfo.getDriverName());
                                mTvOrderReceivedQuantity.setText(telvaLinDriverInfo.getOrderQuantity() + "单");

                                break;
                            // Trip status: the received panel loses its margins, the markers lose
                            // their bubble, and real-time cost polling starts once; its results
                            // drive the car-to-destination route.
                            case 3:
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlOrderReceivedPanel.getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 0);
                                mLlOrderReceivedPanel.setLayoutParams(layoutParams);

                                mLlOrderReceivedPanel.setVisibility(View.VISIBLE);
                                mLlOrderTakingPanel.setVisibility(View.GONE);
                                mRlPredictCostPanel.setVisibility(View.GONE);
                                if (showTripStartMark) {
                                    if (startAndStopOverlay == null) {
                                        startAndStopOverlay = new RouteOverlay(aMap);
                                    }
                                    startAndStopOverlay.removeFromMap();
                                    startAndStopOverlay.setStartAndEnd(new LatLng(departureLat, departureLng),
                                            new LatLng(destinationLat, destinationLng));
                                    startAndStopOverlay.zoomToBounds(new LatLng(departureLat, departureLng), new LatLng(destinationLat, destinationLng));
                                    // The listener keeps each cost and requests a route from the
                                    // car, and that route's result labels the car marker.
                                    RequestManager.getInstance().startOrderPolling(queryDeliveryOrderRealTimeCostListener);
                                    showTripStartMark = false;
                                }
                                switch (telvaLinCarInfo.getCarGradeId()) {
                                    case 1:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_economic);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-经济型");
                                        break;
                                    case 2:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_comfortable);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-舒适型");
                                        break;
                                    case 3:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_business);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-商务型");
                                        break;
                                    case 4:
                                        mIvOrderReceivedCarGrade.setImageResource(R.mipmap.billing_rules_car_luxury);
                                        mTvOrderReceivedColor.setText(telvaLinCarInfo.getColor() + "-豪华型");
                                        break;
                                }
                                mTvOrderReceivedPlate.setText(telvaLinCarInfo.getPlateNumber());
                                mTvOrderReceivedBrand.setText(telvaLinCarInfo.getBrandName());
                                mTvOrderReceivedName.setText(telvaLinDriverInfo.getDriverName());
                                mTvOrderReceivedQuantity.setText(telvaLinDriverInfo.getOrderQuantity() + "单");
                                break;
                            // Stops both RequestManager timers, opens the summary through the
                            // once-only guard, and closes this screen.
                            case 4:
                                RequestManager.getInstance().cancelVehicleStatusTimer();
                                RequestManager.getInstance().cancelLocationTimer();
                                goFinishActivity();
                                finish();
                                break;
                            case 5:
                                RequestManager.getInstance().cancelVehicleStatusTimer();
                                RequestManager.getInstance().cancelLocationTimer();
                                // Ended: the summary opens only when getIsLiability() returns 1.
                                // Both pollers are stopped on this path too.
                                if (deliveryOrderStatusInfo.getIsLiability() == 1) {
                                    goFinishActivity();
                                }
                                finish();
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Latest non-empty cost text from real-time polling, shown in route bubbles; it stays empty
     * until the first value arrives.
     */
    private String mRealTimeCost = "";

    /**
     * Each result keeps the last non-empty cost. It then searches a route from the car to the
     * destination, but only once the car position is known; that search's callback shows the cost
     * on the car marker.
     */
    StringCallback queryDeliveryOrderRealTimeCostListener = new StringCallback() {
        @Override
        public void onSuccess(String realTimeCost) {
            if (!TextUtils.isEmpty(realTimeCost)) {
                mRealTimeCost = realTimeCost;
            }
            if (carLat > 0 && carLng > 0) {
                LatLonPoint latLonPointStart = new LatLonPoint(carLat, carLng);
                LatLonPoint latLonPointEnd = new LatLonPoint(destinationLat, destinationLng);
                queryDrivePath(latLonPointStart, latLonPointEnd);
            }

        }

        @Override
        public void onError(int code, String errorMessage) {
        }
    };

    /**
     * Passes mOrderId to YCSProcessFinishActivity; a second call does nothing because the flag
     * stays set.
     */
    private void goFinishActivity() {
        if (!isGoFinishActivity) {
            Intent intent = new Intent(YCSProcessActivity.this, YCSProcessFinishActivity.class);
            intent.putExtra("orderId", mOrderId);
            startActivity(intent);
            isGoFinishActivity = true;
        }

    }

    /**
     * Sends the current status with the cancel request. On success it opens the summary only when
     * the result is 1, then stops status polling and closes this screen. On failure only the
     * dialog closes and the screen stays.
     */
    private void cancelDeliveryOrder(final int orderStatus) {
        showWaitingDialog();
        RequestManager.getInstance().queryCapacity(orderStatus, new StatusCallback() {
            @Override
            public void onSuccess(int result) {
                dismissWaitingDialog();

                if (result == 1) {
                    Intent intent = new Intent(YCSProcessActivity.this, YCSProcessFinishActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    startActivity(intent);
                }

                RequestManager.getInstance().cancelVehicleStatusTimer();
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                dismissWaitingDialog();
            }
        });
    }

    /**
     * Builds, but does not start, a CountDownTimer that runs for countdown milliseconds and ticks
     * every second. A negative value is clamped to 0, and any previous timer is cancelled first,
     * so two never run at once. Example: 90000 gives about 90 ticks, each showing the remaining
     * time.
     */
    public void countDownTask(long countdown) {

        if (countdown < 0) {
            countdown = 0;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(countdown, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTvProcessTimer.setText(YCKUtils.formatMinuteSecond(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mTvProcessTimer.setText(YCKUtils.formatMinuteSecond(0));
                // When the countdown ends, the screen closes only if status 5 has been seen;
                // otherwise it just shows zero.
                if (orderStatus == 5) {
                    finish();
                }
            }
        };
    }

    /**
     * The countdown and the map view are released here; the RequestManager polling timers keep running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        mMapView.onDestroy();
    }

    /**
     * MapView needs each lifecycle call forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    /**
     * While isBack is false, the back key is swallowed, so the screen cannot be left this way
     * during an active order.
     */
    @Override
    public void onBackPressed() {
        if (isBack) {
            finish();
        }
    }

    /**
     * Estimates the fare from the grade, day type, appointment flag, the clock time of
     * mPredict_time, the minutes and the kilometres. The text update is posted with runOnUiThread
     * because both the route callback and the pager listener call this.
     */
    private void updateEstimateFee() {
        mFareEstimate = YCKUtils.estimateTotalCost(carGradeId, dayType, mIsAppointment, YCKUtils.formatClockTime(mPredict_time), driveDuration, driveDistance);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvPredictCostAmount.setText(formatMoneyText(mFareEstimate));
            }
        });
    }

    /**
     * Custom cancel dialog; confirming passes orderStatus as it is at tap time to
     * cancelDeliveryOrder.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View cancelDialogView = getLayoutInflater().inflate(R.layout.layout_cancel_dialog, null, false);
        builder.setView(cancelDialogView);
        final AlertDialog alertDialog = builder.create();
        View tvDialogSure = cancelDialogView.findViewById(R.id.tv_dialog_sure);
        tvDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancelDeliveryOrder(orderStatus);
                alertDialog.dismiss();
            }
        });

        View tvDialogCancel = cancelDialogView.findViewById(R.id.tv_dialog_cancel);
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs each time the screen becomes visible again. With an order id it re-fetches the order
     * and resumes polling; without one it shows the estimate panel and the relative ride time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mOrderId > 0) {
            mIvTitleBack.setVisibility(View.GONE);
            isBack = false;
            getDeliveryOrderDetail();

        } else {
            mIvTitleBack.setVisibility(View.VISIBLE);
            mRlPredictCostPanel.setVisibility(View.VISIBLE);
            mLlOrderTakingPanel.setVisibility(View.GONE);
            mLlOrderReceivedPanel.setVisibility(View.GONE);
            if (mPredict_time != null) {
                mTvPredictCostTime.setText(YCKUtils.formatCalendarRelative(mPredict_time));
            }
        }
    }

    /**
     * Status 4 opens the summary and finishes this screen; any other status resumes polling.
     */
    private void getDeliveryOrderDetail() {
        showWaitingDialog();
        RequestManager.getInstance().queryDeliveryOrder(mOrderId, new DeliveryOrderCallback() {
            @Override
            public void onSuccess(final DeliveryOrderInfo deliveryOrderInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        orderStatus = deliveryOrderInfo.getStatus();
                        // 已完成的订单跳转到结束页面
                        if (orderStatus == 4) {
                            Intent intent = new Intent(YCSProcessActivity.this, YCSProcessFinishActivity.class);
                            intent.putExtra("orderId", mOrderId);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other status, including 5, goes on to status polling, which
                            // handles it there.
                            queryDeliveryOrderStatus();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errno, String errstr) {
                dismissWaitingDialog();
            }
        });
    }
}
