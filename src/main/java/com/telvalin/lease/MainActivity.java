/*
 * Runs the app's main map screen. It hosts an AMap view centred on the device's position, a
 * send-car panel for choosing an address and time and confirming an order, a pager of nearby cars
 * with walking routes for renting, and a side drawer of account links. onCreate builds the map and
 * views. onStart resets the screen and hands this activity and its two anonymous listeners to
 * helper singletons. Results come back through interface callbacks that wrap their UI work in
 * runOnUiThread or a posted Runnable. Shared flags such as isUpdateOrderInfoSuccess, isRentingCar
 * and mCurrentMode gate clicks and refreshes. Notice dialogs collect in a priority queue and are
 * shown one at a time, held back while a d.a().b() value exists and order status has not loaded.
 */
package com.telvalin.lease;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.a.a.ay;
import com.telvalin.lease.a.a.bc;
import com.telvalin.lease.a.a.bf;
import com.telvalin.lease.a.a.bg;
import com.telvalin.lease.a.a.h;
import com.telvalin.lease.a.a.o;
import com.telvalin.lease.b.e;
import com.telvalin.lease.b.f;
import com.telvalin.lease.b.g;
import com.telvalin.lease.overlay.j;
import com.telvalin.lease.overlay.k;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.qrcode.ScanQRCodeActivity;
import com.telvalin.lease.record.order.OrderRecordListActivity;
import com.telvalin.lease.record.peccancy.PeccancyListActivity;
import com.telvalin.lease.sendcar.SendCarActivity;
import com.telvalin.lease.user.AuthenticationActivity;
import com.telvalin.lease.user.BeenSubmittedActivity;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.user.b;
import com.telvalin.lease.view.CustomViewPager;

import java.util.ArrayList;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, marker taps, position changes, route searches and the
 * callback interfaces from com.telvalin.lease.b, the sendcar package and user.a_2. The two
 * anonymous fields reserveCarListener and queryActivitiesListener cover the reserve and notice
 * results.
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener
        , RouteSearch.OnRouteSearchListener, com.telvalin.lease.b.c, e, f, com.telvalin.lease.sendcar.c
        , com.telvalin.lease.sendcar.e, com.telvalin.lease.user.a_2 {
    private DrawerLayout mDrawerLayout;
    private ScrimInsetsFrameLayout mainSlideLayout;

    private SimpleDraweeView userIcon;
    private TextView userPhone;
    private TextView userStateText;
    private ImageView userStateImage;
    private int userStatue;
    private RelativeLayout accountView;//我的账户
    private RelativeLayout orderView;//我的订单
    private RelativeLayout userPeccancyRecord;//用户违章查询
    private RelativeLayout settingView;
    private LinearLayout invitingAwardsLayout;
    private LinearLayout helpCenterLayout;

    private View rentListLocationBtn;//定位按钮
    private Button userCenter;//用户中心
    private Button scan;//扫一扫
    private Button sendCostomerService;//客服
    private Button getNearbyCarBtn;//取车
    private Button pickUpTopLayout;
    private TextView mCarPositionText;//车辆信息位置
    private View mainTopLayout;

    //***********用车**********
    private View rentCarLayout;
    private View loadingCarView;
    private View loadCarSuccessView;
    private View loadCarFailView;
    private Button mConfirmRentCarBtn;//确定用车
    private ProgressBar reserveLoading;
    private Button mBackBtn;//返回按钮
    private CustomViewPager viewPager;
    private RelativeLayout noticeLayout;//通知布局
    private ImageView noticeRedPoint;//消息红点
    private RelativeLayout topActivitieLayout;//顶部活动推广布局
    private ImageView topActivitieClose;//关闭推广按钮
    private SimpleDraweeView topActivitieImage;//推广图片

    //************送车*************
    private View sendCarBottomLayout;
    private LinearLayout sendAddressLayout;//送车地址选择布局
    private TextView sendAreaText;//可送达区域
    private TextView sendTimeText;//送车时间
    private View sendTimeLayout;//送车时间布局
    private Button mConfirmSendCarBtn;//确认送车按钮
    private Button getCarListBtn; //取车按钮
    private View sendLocationBtn;
    private com.telvalin.lease.sendcar.a_2 mSendDeliverInfo;

    private final String TAG = "MainActivity";
    private MapView mMapView = null;
    private MyLocationStyle myLocationStyle;
    private AMap aMap;
    private UiSettings mMapUiSettings;
    /**
     * The ring around the location marker uses alpha 180 of 255, about 70% opaque. FILL_COLOR uses
     * alpha 10, so the fill inside that ring is almost transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Static, so the value is shared by every instance and readable from other classes. It is set
     * only on the first usable position in onMyLocationChange. It is then used as the
     * walking-route start, the car-loading centre and the recentre target.
     */
    public static LatLng mCurrentLatLng;
    /**
     * Unlike mCurrentLatLng, this is refreshed on every usable position.
     */
    public static LatLng mUploadLatLng;
    /**
     * Cleared after the first usable position, so the camera jumps to the user only once and later
     * position changes do not move the map.
     */
    boolean isFirstGetLocation = true;
    /**
     * When true, the next usable position loads cars around mCurrentLatLng and clears the flag.
     * onStart, closeCarListWithAnimate and a null position in getParkingcars set it again.
     */
    private boolean isNeedLoadParkingCar = true;
    /**
     * Becomes true on an order-status success and false again when the network drops. While it is
     * false and d.a().b() is non-empty, onClick drops taps and the notice queue is held back.
     */
    private boolean isUpdateOrderInfoSuccess = false;
    /**
     * -1 means no car is selected. getSelectCar treats any index outside carInfos the same way.
     */
    private int mSelectCarIndex = -1;/*当前选中的车辆*/

    private NaviLatLng startLatlng;
    private k walkRouteOverlay;
    private WalkRouteResult mWalkRouteResult;
    private CarInfoPageAdapter carInfoPageAdapter;
    private ArrayList<h> carInfos;
    private RouteSearch mRouteSearch;
    /**
     * True from the start of a walking-route search until its result arrives or the selection is
     * cleared. While it is true, the pager's touch listener consumes touches.
     */
    private boolean isQueringWalkPath = false;
    private com.telvalin.lease.overlay.h sendCarAreaOverlay;
    private j sendCarTudingOverlay;
    private String mSelectSendArea;
    private LatLng mSelectSendLatlng;
    private int mSelectSendAreaId;
    /**
     * -1 means no usable time. DEFAULT_RESERVE_TODAY (1) means the default today slot, and any
     * other positive value comes from onTimeChange. The confirm button needs a value above zero.
     */
    private long mSelecetSendTime;
    /**
     * This is a sentinel stored in mSelecetSendTime, not a real time; the bottom_btn handler sends
     * 0L in its place.
     */
    private final long DEFAULT_RESERVE_TODAY = 1;
    private com.telvalin.lease.overlay.e rentCarOverlay;
    private com.telvalin.lease.overlay.f returnAreaOverlay;
    /**
     * Created with the activity on the main thread, so its postDelayed work runs there.
     */
    private Handler handler = new Handler();
    private boolean isShowTopActivitie = false;
    private final static int SEND_CAR = 2;
    private final static int RENT_CAR = 1;
    /**
     * Decides whether the top banner may show and which branch onMyLocationChange takes; every
     * assignment in this class sets SEND_CAR.
     */
    private int mCurrentMode = SEND_CAR;
    private boolean fromSearch = false;
    /**
     * True while a reserve request from confirm_use is pending. It blocks every click, car-list
     * refreshes and closing the list with back.
     */
    private boolean isRentingCar = false;

    /**
     * Runs when the camera starts moving. The stored area name is replaced by the getting-location
     * text in the dimmed colour and the confirm button is switched off. Re-enabling is left to
     * updateConfirmSendCarBtn, which onAddressChange and onTimeChange call.
     */
    @Override
    public void onCameraChange() {
        mSelectSendArea = getString(R.string.getting_location_remind);
        sendAreaText.setTextColor(getResources().getColor(R.color.manual_audit_bottom_text_color));
        sendAreaText.setText(mSelectSendArea);
        mConfirmSendCarBtn.setEnabled(false);
    }

    /**
     * Last zoom seen by onCameraChangeFinish. It starts at 0, so the first callback always counts
     * as a change, and it is also handed to the car overlay.
     */
    private float mZoom;

    /**
     * Acts only when the zoom level changed; a pan at the same zoom leaves the markers alone. Zoom
     * 16 or more shows cars. For example, going from 15.5 to 16.2 sets isShowCar true and, unless
     * the pager is open, redraws the markers with no selection.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        final float zoom = cameraPosition.zoom;
        if (mZoom != zoom) {
            mZoom = cameraPosition.zoom;
            if (mZoom >= 16) {
                isShowCar = true;
            } else {
                isShowCar = false;
            }

            // While the car list is open, its own selection drives the markers, so a zoom change
            // must not reset that selection to -1.
            if (!isCarListShowing()) {
                updateRentCarMarks(-1, isShowCar);
            }
        }
    }


    /**
     * Result handler for the reserve request sent from confirm_use. onStart and onNewIntent pass
     * it to com.telvalin.lease.b.h.a(). Both of its methods clear isRentingCar, so clicks and list
     * refreshes resume.
     */
    private g reserveCarListener = new g() {
        // The no-argument callback posts the UI reset to the main thread. It reads the selected
        // car before closeCarListWithAnimate resets mSelectCarIndex, so the right car is passed
        // on, and then opens the control panel with isUsed false.
        @Override
        public void a() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRentingCar(false);
                }
            });
            h carInfo = getSelectCar();
            com.telvalin.lease.b.h.a().a(carInfo);
            startControlPanelActivity(false);
            closeCarListWithAnimate(false);
        }

        // Maps the code on the main thread. 666 shows the network toast and 1022 opens deposit
        // payment. 1024, 1025 and 1030 request order status again and close the list. 1035, 1036
        // and 1055 show a message and switch back to the send-car panel. 1017 to 1019, and any
        // code not listed, show the reserve-failed dialog. The String switch throws on a null
        // code.
        @Override
        public void a(final String errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (errorCode) {
                        case "666":
                            showCenterToast(getString(R.string.common_net_error_remind));
                            break;
                        case "1017":
                        case "1018":
                        case "1019":
                            showOtherReservedDialog();
                            break;
                        case "1022":
                            startActivity(new Intent(MainActivity.this, PayDepositActivity.class));
                            break;
                        case "1023":
                            b.a().b((BaseActivity) MainActivity.this);
                            break;
                        case "1030":
                        case "1024":
                        case "1025":
                            com.telvalin.lease.b.h.a().b(MainActivity.this);
                            closeCarListWithAnimate(false);
                            break;
                        case "1052":
                            b.a().a((Activity) MainActivity.this);
                            b.a().c(2);
                            break;
                        case "1060":
                            b.a().a((BaseActivity) MainActivity.this);
                            break;
                        case "1035":
                        case "1036":
                        case "1055":
                            com.telvalin.lease.util.h.a(MainActivity.this,
                                    getString(R.string.no_authentication_toast_text), 5);
                            closeCarListWithAnimate(false);
                            updateBottom(true);
                            break;
                        default:
                            showOtherReservedDialog();
                            break;
                    }
                    // Runs after every branch, so the confirm button and pager are unlocked
                    // whichever code arrived.
                    updateRentingCar(false);
                }
            });
        }
    };

    /**
     * Holds notice dialogs until showQueueDialog runs. PriorityBlockingQueue hands them out in the
     * natural ordering of com.telvalin.lease.notification.c, which pairs each dialog with its
     * weight, not in insertion order.
     */
    private PriorityBlockingQueue<com.telvalin.lease.notification.c> mPriorityDialogQueue = new PriorityBlockingQueue<>();
    /**
     * Set once any queued dialog has been shown; after that, the peccancyList 1 dialog is no
     * longer queued.
     */
    private boolean isPeccancyDialogShowed = false;
    /**
     * Lets onQueryReserveCarInfoSuccess know a notice result may have left the queue waiting. It
     * is set on the listener's thread, possibly before the posted UI work has run.
     */
    private boolean queryActivitiesSuccess = false;
    /**
     * Never reset in this class, so the advert dialog is queued at most once per activity
     * instance.
     */
    private boolean advertDialogShowed = false;
    /**
     * These flags record what the last notice result flagged; a higher-ranked dialog suppresses
     * the ones checked after it, as traced in queryActivitiesListener.
     */
    private boolean isShowForceUpdateDialog = false;
    private boolean isShowBlacklistDialog = false;
    private boolean isShowPeccancyForBidDialog = false;

    /**
     * A null dialog is dropped, so a helper that returns none leaves the queue unchanged. put on
     * this unbounded queue never blocks.
     */
    private void addDialogToPriorityQueue(AlertDialog mNoticeDialog,
                                          Integer weight) {
        if (mNoticeDialog != null) {
            mPriorityDialogQueue
                    .put(new com.telvalin.lease.notification.c(mNoticeDialog, weight));
        }
    }

    /**
     * Receives the notice query result and does all view and queue work inside runOnUiThread. The
     * checks run in a fixed order: banner, update, blacklist, arrears, adverts.
     */
    com.telvalin.lease.notification.d queryActivitiesListener = new com.telvalin.lease.notification.d() {

        @Override
        public void a(final bf updateInfo, final bg statusInfo,
                      ArrayList<com.telvalin.lease.a.a.b> infoList,
                      final ArrayList<com.telvalin.lease.a.a.b> adlist, final bc bean) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A non-empty image URL turns the top banner on, and an empty URL hides it.
                    // The banner shows at once only in send-car mode; the flag lets onStart and
                    // closeCarListWithAnimate show it later. A null bean leaves the banner as it
                    // was.
                    if (bean != null) {
                        final String imageUrl = bean.b();
                        final String topActivitiesOnclickUrl = bean.c();
                        final int topActivitiesId = bean.a();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            isShowTopActivitie = true;
                            topActivitieImage.setImageURI(imageUrl);
                            if (mCurrentMode == SEND_CAR) {// 当前是送车模式
                                topActivitieLayout.setVisibility(View.VISIBLE);
                            } else {
                                topActivitieLayout.setVisibility(View.GONE);
                            }
                            // The click opens LoginActivePageActivity with webView 2, plus the
                            // banner's URL and id captured from this result.
                            topActivitieImage
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(
                                                    MainActivity.this,
                                                    LoginActivePageActivity.class);
                                            intent.putExtra("webView", 2);
                                            intent.putExtra("webViewUrl",
                                                    topActivitiesOnclickUrl);
                                            intent.putExtra("webValue",
                                                    topActivitiesId);
                                            startActivity(intent);
                                        }
                                    });
                        } else {

                            topActivitieLayout.setVisibility(View.GONE);
                            isShowTopActivitie = false;
                        }

                    }

                    // A state of 1 queues the optional update dialog at weight 3, but only when
                    // updateCode differs from d.a().q(). A state of 0 sets the force flag and
                    // queues weight 2. Any other state queues nothing and leaves the force flag as
                    // it was.
                    if (updateInfo != null) {
                        // 0强制,1友情提示
                        final int updateState = updateInfo.b();
                        final String updateUrl = updateInfo.d();
                        final int updateCode = updateInfo.a();
                        final String updateContent = updateInfo.c();

                        if (1 == updateState) {
                            isShowForceUpdateDialog = false;
                            if (updateCode != d.a().q()) {
                                addDialogToPriorityQueue(
                                        com.telvalin.lease.util.f.a().a(
                                                MainActivity.this,
                                                updateCode,
                                                updateContent,
                                                updateUrl), 3);
                            }
                        } else if (0 == updateState) {
                            isShowForceUpdateDialog = true;
                            addDialogToPriorityQueue(com.telvalin.lease.util.f.a().a(MainActivity.this,
                                    updateContent, updateUrl), 2);
                        }
                    }

                    // Blacklist state 1 queues weight 4 unless a forced update is flagged. Arrears
                    // are checked only when neither flag is set. peccancyList 2 queues weight 5.
                    // peccancyList 1 queues weight 6 unless some queued dialog has already been
                    // shown.
                    if (statusInfo != null) {
                        int blackListState = statusInfo.g();
                        int peccancyList = statusInfo.f();// 1:普通欠费,2:竞价欠费
                        if (1 == blackListState && (!isShowForceUpdateDialog)) {
                            isShowBlacklistDialog = true;
                            addDialogToPriorityQueue(
                                    com.telvalin.lease.util.f.a().a(MainActivity.this), 4);
                        } else {
                            isShowBlacklistDialog = false;
                        }

                        if (!isShowForceUpdateDialog && !isShowBlacklistDialog) {
                            if (2 == peccancyList) {
                                isShowPeccancyForBidDialog = true;
                                // 弹出竞价欠费提示
                                addDialogToPriorityQueue(
                                        com.telvalin.lease.util.f.a().b(MainActivity.this), 5);
                            } else if (1 == peccancyList) {
                                isShowPeccancyForBidDialog = false;
                                if (!isPeccancyDialogShowed) {
                                    // 弹出普通欠费提示
                                    addDialogToPriorityQueue(com.telvalin.lease.util.f.a().a(
                                            (Activity) MainActivity.this), 6);
                                }
                            }
                        }
                    }

                    // Example: with a forced update flagged, a non-empty advert list is not
                    // queued, and advertDialogShowed stays false so a later result can still queue
                    // it.
                    if (
                            (!isShowForceUpdateDialog)
                                    && (!isShowBlacklistDialog)
                                    && (!isShowPeccancyForBidDialog)
                                    && (adlist != null
                                    && (adlist.size() > 0))
                                    && !advertDialogShowed
                            ) {
                        addDialogToPriorityQueue(com.telvalin.lease.util.f.a().a(MainActivity.this,
                                adlist), 7);
                        advertDialogShowed = true;
                    }

                    // Shows the queue now if d.a().b() is empty or order status has already
                    // loaded; otherwise onQueryReserveCarInfoSuccess shows it later.
                    String deviceToken = d.a().b();
                    if (TextUtils.isEmpty(deviceToken) || isUpdateOrderInfoSuccess) {
                        showQueueDialog();
                    }
                }

            });
            // Set outside the posted Runnable, so it can be true before the dialogs above are
            // queued.
            queryActivitiesSuccess = true;
        }

        // Clearing the flag means a later order-status success will not try to show the queue.
        @Override
        public void a(String errorCode) {
            queryActivitiesSuccess = false;
        }
    };

    /**
     * Order matters here. MapView.onCreate must get the saved state before initMap calls getMap,
     * and initLayout must find the views before updateViewForLocalDate writes the phone text. The
     * permission and GPS checks only show prompts and do not stop the setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        initMap();
        com.telvalin.lease.util.g.a(this);
        initLayout();
        checkPermissions();
        checkGPS();
        updateViewForLocalDate();
    }

    /**
     * Drops queued dialogs, so a dismiss listener that calls showQueueDialog after this finds
     * nothing to show.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        com.telvalin.lease.b.h.a().c();
        mPriorityDialogQueue.clear();
    }

    /**
     * AMap's MapView needs resume, pause, destroy and save-state forwarded from the activity;
     * onResume, onPause, onDestroy and onSaveInstanceState do this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fromSearch = false;
        mMapView.onResume();
    }

    /**
     * Resets the screen each time it becomes visible, unless it is returning from the POI search.
     * It reloads user info when online and b.a().f() is true, then switches to send-car mode and
     * arms a car reload for the next position. Finally it passes on the reserve, notice and
     * send-car listeners.
     */
    @Override
    protected void onStart() {
        super.onStart();
        c.a("MainActivity-- onStart()");
        if (fromSearch) {
            return;
        }
        b.a().a((com.telvalin.lease.user.a_2) this);
        if (isNetCurrentConnected) {
            if (b.a().f()) {
                getUserInfo();
            }
        }
        // The notice red dot follows d.a().A() each time the activity starts.
        if (d.a().A()) {
            noticeRedPoint.setVisibility(View.VISIBLE);
        } else {
            noticeRedPoint.setVisibility(View.GONE);
        }

        updateMode(false);
        isNeedLoadParkingCar = true;
        isNetCurrentConnected = com.telvalin.lease.util.h.c();
        // When b.a().f() is true, order status is requested behind a waiting dialog; otherwise
        // only the device token is sent.
        if (b.a().f()) {
            showWaitingDialog();
            com.telvalin.lease.b.h.a().b(MainActivity.this);
        } else {
            updateDeviceToken();
        }
        if (isShowTopActivitie) {
            topActivitieLayout.setVisibility(View.VISIBLE);
        } else {
            topActivitieLayout.setVisibility(View.GONE);
        }
        com.telvalin.lease.b.h.a().a(reserveCarListener);
        com.telvalin.lease.notification.b.a().a(queryActivitiesListener);
        com.telvalin.lease.sendcar.d.a().a(this);
    }

    /**
     * Closes the car list without animation. Dismissing the waiting dialog here means one left by
     * bottom_btn or onStart does not outlive the visible screen. Passing this to b.a().b(...)
     * mirrors the b.a().a(...) call in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeCarListWithAnimate(false);
        com.telvalin.lease.b.h.a().u();
        b.a().b((com.telvalin.lease.user.a_2) this);
        com.telvalin.lease.util.h.b();
        dismissWaitingDialog();
    }

    /**
     * After the network returns, it resets to send-car mode and passes the notice listener again.
     * When b.a().f() is true it requests order status again, which can set
     * isUpdateOrderInfoSuccess once more.
     */
    @Override
    protected void onNetReConnected() {
        super.onNetReConnected();
        updateMode(false);
        com.telvalin.lease.notification.b.a().a(queryActivitiesListener);
        if (b.a().f()) {
            com.telvalin.lease.b.h.a().b(MainActivity.this);
        }

    }

    /**
     * Clearing isUpdateOrderInfoSuccess blocks taps again, when d.a().b() is non-empty, until a
     * fresh order-status success arrives.
     */
    @Override
    protected void onNetDisConnected() {
        super.onNetDisConnected();
        checkNet();
        isUpdateOrderInfoSuccess = false;
    }

    private void getUserInfo() {
        c.a("getUserInfo!");
        b.a().b();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Finds the views and routes most clicks to onClick, which branches on the view id. The drawer
     * is locked closed, so the user cannot swipe it open; user_center opens it in code.
     */
    private void initLayout() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mainSlideLayout = (ScrimInsetsFrameLayout) findViewById(R.id.main_slide_layout);
        // The drawer takes two thirds of the width using integer maths. 1080 px gives 1080 / 3 * 2
        // = 720, and 1081 px also gives 720 because the division truncates first.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = mainSlideLayout.getLayoutParams();
        params.width = width / 3 * 2;
        params.height = height;
        mainSlideLayout.setLayoutParams(params);
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.drawer_layout_scrim_color));
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });
        userIcon = (SimpleDraweeView) findViewById(R.id.user_icon);
        userPhone = (TextView) findViewById(R.id.user_phone);
        userStateText = (TextView) findViewById(R.id.user_state_text);
        userStateText.setOnClickListener(this);
        userStateImage = (ImageView) findViewById(R.id.user_state_image);
        accountView = (RelativeLayout) findViewById(R.id.account_view);
        accountView.setOnClickListener(this);
        orderView = (RelativeLayout) findViewById(R.id.order_view);
        orderView.setOnClickListener(this);
        userPeccancyRecord = (RelativeLayout) findViewById(R.id.user_peccancy_record);
        userPeccancyRecord.setOnClickListener(this);
        settingView = (RelativeLayout) findViewById(R.id.setting_view);
        settingView.setOnClickListener(this);
        invitingAwardsLayout = (LinearLayout) findViewById(R.id.inviting_awards_layout);
        invitingAwardsLayout.setOnClickListener(this);
        helpCenterLayout = (LinearLayout) findViewById(R.id.help_center_layout);
        helpCenterLayout.setOnClickListener(this);
        userCenter = (Button) findViewById(R.id.user_center);//用户中心
        userCenter.setOnClickListener(this);
        scan = (Button) findViewById(R.id.scan);//扫一扫
        scan.setOnClickListener(this);
        // 租车时 定位当前位置图标
        rentListLocationBtn = findViewById(R.id.rent_car_location);
        rentListLocationBtn.setOnClickListener(this);
        sendLocationBtn = findViewById(R.id.send_car_location);
        sendLocationBtn.setOnClickListener(this);
        getCarListBtn = (Button) findViewById(R.id.get_car);
        getCarListBtn.setOnClickListener(this);
        sendCostomerService = (Button) findViewById(R.id.send_costomer_service);
        sendCostomerService.setOnClickListener(this);
        getNearbyCarBtn = (Button) findViewById(R.id.get_nearby_car);//取车
        getNearbyCarBtn.setOnClickListener(this);
        mCarPositionText = (TextView) findViewById(R.id.car_position_text);//车辆信息位置
        //***********用车**************
        rentCarLayout = findViewById(R.id.bottom_rent_car_detail);
        loadingCarView = rentCarLayout.findViewById(R.id.loading_car);
        loadCarSuccessView = rentCarLayout.findViewById(R.id.load_car_success);
        mConfirmRentCarBtn = (Button) loadCarSuccessView.findViewById(R.id.confirm_use);//确定用车
        mConfirmRentCarBtn.setOnClickListener(this);
        reserveLoading = (ProgressBar) loadCarSuccessView.findViewById(R.id.reserve_loading);
        loadCarFailView = rentCarLayout.findViewById(R.id.load_car_fail);
        mBackBtn = (Button) loadCarFailView.findViewById(R.id.return_btn);
        mBackBtn.setOnClickListener(this);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);// 消息布局
        noticeLayout.setOnClickListener(this);
        noticeRedPoint = (ImageView) findViewById(R.id.notice_red_point);// 消息红点
        topActivitieLayout = (RelativeLayout) findViewById(R.id.top_activitie_layout);
        topActivitieClose = (ImageView) findViewById(R.id.top_activitie_close);
        topActivitieImage = (SimpleDraweeView) findViewById(R.id.top_activitie_image);
        // Closing the banner clears isShowTopActivitie, so onStart and closeCarListWithAnimate
        // keep it hidden until a later notice result brings a non-empty image.
        topActivitieClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topActivitieLayout.setVisibility(View.GONE);
                isShowTopActivitie = false;
            }
        });
        // initCarList looks the pager up inside rentCarLayout, so it must run after rentCarLayout
        // is found above.
        initCarList();
        //************送车*****************
        mainTopLayout = findViewById(R.id.main_top);
        mainTopLayout.setAnimation(com.telvalin.lease.util.c.b());
        mainTopLayout.setVisibility(View.VISIBLE);
        sendAddressLayout = (LinearLayout) findViewById(R.id.send_address);//送车地址选择布局
        sendCarBottomLayout = findViewById(R.id.bottom_send_car_detail);
        sendAreaText = (TextView) findViewById(R.id.send_address_text);//可送达区域
        sendTimeText = (TextView) findViewById(R.id.send_time_text);//送车时间
        sendTimeLayout = findViewById(R.id.send_time);//送车时间布局
        sendTimeLayout.setOnClickListener(this);
        sendAddressLayout.setOnClickListener(this);
        mConfirmSendCarBtn = (Button) findViewById(R.id.bottom_btn);//确认送车
        mConfirmSendCarBtn.setText(R.string.confirm_use_send_car);
        mConfirmSendCarBtn.setOnClickListener(this);
        mConfirmRentCarBtn.setEnabled(true);
    }

    /**
     * Sets up the map: the own-location layer with a custom icon and 2-second updates, no zoom,
     * tilt or rotate controls, and this activity as marker, location and walking-route listener.
     * The null check keeps an existing AMap instance.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        com.telvalin.lease.util.h.a(aMap);
        aMap.setMapCustomEnable(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setMyLocationEnabled(true);
        mMapUiSettings = aMap.getUiSettings();
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false);
        mMapUiSettings.setTiltGesturesEnabled(false);//倾斜手势
        mMapUiSettings.setRotateGesturesEnabled(false);//旋转手势
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.interval(2000);// 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(this);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // The only place the selection follows the user. The new index highlights its marker and
        // starts a walking-route query. The counter gets a 1-based position: page 0 of 5 cars
        // passes (1, 5).
        @Override
        public void onPageSelected(int position) {
            c.b(TAG, "onPageSelected () position = " + position);
            mSelectCarIndex = position;
            updateRentCarMarks(position, true);
            mCarPositionText.setText(
                    com.telvalin.lease.util.h.a(position + 1, carInfos.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Enables the confirm button only when a point, a non-empty area name and a time above zero
     * are all set. For example, after initSendCarTime stores -1 the button stays off until
     * onTimeChange stores a usable time. runOnUiThread lets callbacks from any thread use it.
     */
    private void updateConfirmSendCarBtn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelectSendLatlng != null && !TextUtils.isEmpty(mSelectSendArea) && mSelecetSendTime > 0) {
                    mConfirmSendCarBtn.setEnabled(true);
                } else {
                    mConfirmSendCarBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Resets the time on each call and overwrites any time picked earlier through onTimeChange. A
     * remaining time of zero or less from com.telvalin.lease.util.h.a asks the user to pick and
     * stores -1. A positive one pre-selects the today sentinel.
     */
    private void initSendCarTime(com.telvalin.lease.sendcar.a_2 mSendDeliverInfo) {
        long remainTime = com.telvalin.lease.util.h.a(mSendDeliverInfo);
        sendTimeText.setTextColor(getResources().getColor(R.color.send_time_text_normal_color));
        if (remainTime <= 0) {
            sendTimeText.setText(R.string.send_car_select_time);
            mSelecetSendTime = -1;
        } else {
            sendTimeText.setText(getString(R.string.send_car_default_today_time));
            mSelecetSendTime = DEFAULT_RESERVE_TODAY;
        }
        updateConfirmSendCarBtn();
    }

    /**
     * Builds the area and pin overlays on first use and reuses them afterwards, passing new areas
     * to the existing area overlay. The pin overlay keeps the serviceTime from its construction,
     * because later calls pass no new one.
     */
    private void initSendCarArea(ArrayList<ay> areas, long serviceTime) {
        if (sendCarAreaOverlay == null) {
            sendCarAreaOverlay = new com.telvalin.lease.overlay.h(aMap, areas);
        } else {
            sendCarAreaOverlay.a(areas);
        }

        if (sendCarTudingOverlay == null) {
            sendCarTudingOverlay = new j(aMap, this, sendCarAreaOverlay, serviceTime);
            sendCarTudingOverlay.a();
        } else {
            sendCarTudingOverlay.a();
        }
    }

    /**
     * e() is divided by 60,000 using integer maths, so 5,400,000 becomes 90 and 5,459,999 also
     * becomes 90. Area setup runs before the time reset.
     */
    private void initSendCarView(com.telvalin.lease.sendcar.a_2 mSendDeliverInfo) {
        initSendCarArea(mSendDeliverInfo.a(), mSendDeliverInfo.e() / (1000 * 60));
        initSendCarTime(mSendDeliverInfo);
    }

    /**
     * 11 and 12 come back in onRequestPermissionsResult. 13 comes back in onActivityResult, which
     * drops it unless a poi extra is present.
     */
    private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 11;
    private static final int MAP_PERMISSION_REQUEST_CODE = 12;
    public static final int REQUEST_PERMISSION_SETTING = 13;

    /**
     * Shown after the camera permission is refused. Confirm builds a package: URI from this app's
     * package name and opens its system details page. Returning from that page does not retry the
     * scan.
     */
    public void showNeedCameraRemind() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.open_camera_permission_title)
                .setMessage(R.string.open_camera_permission_message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i, REQUEST_PERMISSION_SETTING);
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
     * The same flow for location, shown when the first grant in the location permission result is
     * refused.
     */
    private void showNeedMapPermissionRemind() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.open_map_permission_title)
                .setMessage(R.string.open_map_permission_message)
                .setPositiveButton(R.string.set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i, REQUEST_PERMISSION_SETTING);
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
     * Tests only the GPS provider, so a device with network location on but GPS off still gets the
     * prompt. Returns false when the prompt was shown.
     */
    private boolean checkGPS() {
        boolean result = true;
        // 手动开启GPS定位功能
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showOpenGpsDialog();
            result = false;
        }

        return result;
    }

    /**
     * Shows the toast only when com.telvalin.lease.util.h.c() is false; nothing happens when it is
     * true.
     */
    private void checkNet() {
        if (!com.telvalin.lease.util.h.c()) {
            showCenterToast(getString(R.string.please_check_network_settings));
        }
    }

    /**
     * The settings screen returns with request code 0, and onActivityResult ignores any result
     * that lacks a poi extra.
     */
    private void showOpenGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.open_gps_remind);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Colours the part of the default today text from its first full-width opening parenthesis to
     * the end. The resource must contain that character; otherwise indexOf returns -1 and
     * substring throws. start equals the substring index, so the span covers exactly descText.
     */
    private CharSequence getSendTimeText(long remainTime) {
        String defaultText = getString(R.string.send_car_default_today_time);
        String descText = defaultText.substring(defaultText.indexOf("（"), defaultText.length());
        SpannableStringBuilder builder = new SpannableStringBuilder(defaultText);
        int start = defaultText.indexOf(descText);
        int end = start + descText.length();
        builder.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.send_time_desc_text_normal_color))
                , start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * When the activity gets a new intent, it passes the reserve listener again. If b.a().f() is
     * true it also repeats the order-status request behind a waiting dialog, as onStart does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.telvalin.lease.b.h.a().a(reserveCarListener);
        if (b.a().f()) {
            showWaitingDialog();
            com.telvalin.lease.b.h.a().b(MainActivity.this);
        }
        c.b(TAG, "onNewIntent");
    }

    /**
     * Reads d.a().B(), which is a different member from the d.a().b() behind the click gate, and
     * passes it on only when non-empty.
     */
    private void updateDeviceToken() {
        String deviceToken = d.a().B();
        if (!TextUtils.isEmpty(deviceToken)) {
            com.telvalin.lease.notification.b.a().a(deviceToken);
        }
    }

    /**
     * Parses the JSON under the cn.jpush.android.EXTRA entry into a message with appType,
     * phoneNumber and redirectUrl. Malformed JSON is logged and a message with no fields set is
     * returned. A key missing from valid JSON becomes an empty string.
     */
    private com.telvalin.lease.receiver.a_2 resolveJson(Bundle bundle) {
        com.telvalin.lease.receiver.a_2 mMessage = new com.telvalin.lease.receiver.a_2();
        try {
            JSONObject json = new JSONObject(bundle
                    .getString("cn.jpush.android.EXTRA"));
            c.b("jdoe", "json ==>" + json);
            mMessage.b(getJSONString(json, "appType", ""));
            mMessage.c(getJSONString(json, "phoneNumber", ""));
            mMessage.a(getJSONString(json, "redirectUrl", ""));
        } catch (JSONException e) {
            Log.e(TAG, "Get message extra JSON error!");
        }
        return mMessage;
    }

    /**
     * Any exception, a missing key included, leaves the default in place, so callers never see
     * JSONException from here.
     */
    private String getJSONString(JSONObject jo, String column, String defaultValue) {
        try {
            defaultValue = jo.getString(column);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * The extra key is isUsed. Only status 5 in onQueryReserveCarInfoSuccess passes true; status 4
     * and the reserve success callback pass false.
     */
    private void startControlPanelActivity(boolean isUser) {
        c.b("updateOrderInfo", "startControlPanelActivity()");
        Intent intent = new Intent(MainActivity.this, ControlPanelActivity.class);
        intent.putExtra("isUsed", isUser);
        startActivity(intent);
    }

    /**
     * Fills the drawer's phone text from d.a().h() at creation, before any user-info update
     * refreshes it.
     */
    private void updateViewForLocalDate() {
        String phoneText = d.a().h();
        userPhone.setText(phoneText);
        d.a().l();
        d.a().c();
        d.a().m();
    }

    @Override
    public void onClick(View v) {
        // Every click first closes the drawer, so drawer items close it before navigating. Taps
        // are then dropped while order status is unconfirmed or a reserve is pending; this covers
        // every id handled below.
        mDrawerLayout.closeDrawers();
        if (!isUpdateInfoSuccess()) {
            return;
        }
        if (isRentingCar) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_center:// 用户中心
                if (b.a().f()) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
                break;
            // Without camera permission, the request is made and onRequestPermissionsResult opens
            // the scanner on a grant. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
            // scanner in the task instead of stacking another.
            case R.id.scan:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            TAKE_PHOTO_PERMISSION_REQUEST_CODE);
                } else {
                    Intent i = new Intent();
                    i.setClass(MainActivity.this, ScanQRCodeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                break;
            case R.id.account_view:
                intent = new Intent(MainActivity.this, MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.order_view:
                intent = new Intent(MainActivity.this, OrderRecordListActivity.class);
                startActivity(intent);
                break;
            case R.id.user_peccancy_record:
                intent = new Intent(MainActivity.this, PeccancyListActivity.class);
                startActivity(intent);
                break;
            case R.id.inviting_awards_layout:
                intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 11);
                startActivity(intent);
                break;
            case R.id.help_center_layout:
                intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 2);
                startActivity(intent);
                break;
            case R.id.setting_view:
                intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            // userStatue comes from the last user-info update. 2 opens the submitted screen; any
            // other value, including the initial 0, opens authentication.
            case R.id.user_state_text:
                if (userStatue == 2) {//已提交
                    Intent i = new Intent(MainActivity.this, BeenSubmittedActivity.class);
                    startActivity(i);
                } else {//未认证
                    intent = new Intent(MainActivity.this, AuthenticationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rent_car_location:
            case R.id.send_car_location:
            case R.id.get_location:
                // These buttons recenter on the first fix. If no fix has come yet, mCurrentLatLng
                // is null and they do nothing.
                if (aMap != null && mCurrentLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLatLng));
                }
                break;
            // Without send-car info from querySendCarAreaSuccess the tap does nothing. Otherwise
            // the info and this activity are passed to com.telvalin.lease.util.f.a().
            case R.id.send_time:
                if (mSendDeliverInfo != null) {
                    com.telvalin.lease.util.f.a().a(this, mSendDeliverInfo, this);
                }
                break;
            // Opens the POI search with pointType 0 and request code 100; the chosen POI is
            // handled in onActivityResult.
            case R.id.send_address:
                intent = new Intent(MainActivity.this, SearchPoiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pointType", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            // Nothing is sent without a point. The today sentinel 1 is sent as 0L, while a picked
            // time is sent as is. The waiting dialog lasts until confirmOrderFail dismisses it, or
            // until onStop does after SendCarActivity opens.
            case R.id.bottom_btn: // 送车
                if (b.a().f()) {
                    if (mSelectSendLatlng != null) {
                        if (mSelecetSendTime == DEFAULT_RESERVE_TODAY) {
                            showWaitingDialog();
                            com.telvalin.lease.sendcar.d.a()
                                    .a(0L, mSelectSendAreaId, mSelectSendLatlng.latitude, mSelectSendLatlng.longitude, mSelectSendArea);
                        } else {
                            showWaitingDialog();
                            com.telvalin.lease.sendcar.d.a()
                                    .a(mSelecetSendTime, mSelectSendAreaId, mSelectSendLatlng.latitude, mSelectSendLatlng.longitude, mSelectSendArea);
                        }
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
                break;
            case R.id.get_nearby_car:
                closeCarListWithAnimate(true);
                break;
            case R.id.return_btn:
                closeCarListWithAnimate(true);
                break;
            // The button stays disabled after this tap until updateBottom(true) re-enables it.
            case R.id.send_costomer_service:
                sendCostomerService.setEnabled(false);
                intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 2);
                startActivity(intent);
                break;
            // The renting state is set before sending, so taps, list refreshes and back-closing
            // wait until reserveCarListener clears it. With no selected car nothing happens.
            case R.id.confirm_use:
                if (b.a().f()) {
                    if (getSelectCar() != null) {
                        updateRentingCar(true);
                        com.telvalin.lease.b.h.a().a(getSelectCar().d());
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
                break;
            case R.id.notice_layout:
                startActivity(new Intent(MainActivity.this, NoticeCenterActivity.class));
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Positions with a zero latitude or longitude are skipped. Every other one updates
        // mUploadLatLng. Only the first sets mCurrentLatLng and moves the camera there at zoom 12.
        // Car loads use mCurrentLatLng, so each load centres on that first position.
        if (location != null) {
            if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                return;
            }
            // 定位回调监听
            mUploadLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            if (isFirstGetLocation) {
                mCurrentLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 12));
                aMap.setMyLocationStyle(myLocationStyle);
                isFirstGetLocation = false;
            }
            if (isNeedLoadParkingCar) {
                isNeedLoadParkingCar = false;
                getParkingcars(mCurrentLatLng);
            }

            // In send-car mode, the area view is rebuilt when the pin overlay exists, its b()
            // returns false and send-car info is present. In any other mode, the pin overlay gets
            // c() and is dropped, so the next initSendCarArea builds a new one.
            if (mCurrentMode == SEND_CAR) {
                if (sendCarTudingOverlay != null) {
                    if (!sendCarTudingOverlay.b()) {
                        if (mSendDeliverInfo != null) {
                            initSendCarView(mSendDeliverInfo);
                        }
                    }
                }
            } else {
                if (sendCarTudingOverlay != null) {
                    sendCarTudingOverlay.c();
                    sendCarTudingOverlay = null;
                }
            }
        }
    }

    /**
     * A null position re-arms isNeedLoadParkingCar so the next usable position retries. Otherwise
     * the position and this activity go to com.telvalin.lease.b.h.a().
     */
    private void getParkingcars(LatLng mCurrentLatLng) {
        if (mCurrentLatLng != null) {
            com.telvalin.lease.b.h.a().a(mCurrentLatLng, this);
        } else {
            isNeedLoadParkingCar = true;
        }
    }

    /**
     * Starts an asynchronous walking route from mCurrentLatLng to the selected car, so
     * mCurrentLatLng must be non-null here. With no selected car, no query starts and the
     * in-progress flag is left as it was.
     */
    private void queryWalkPath() {
        h carInfo = getSelectCar();
        c.b(TAG, "queryWalkPath () mCurrentCar = " + carInfo + " mSelectCarIndex = " + mSelectCarIndex);
        if (carInfo != null) {
            isQueringWalkPath = true;
            LatLonPoint startPoint = new LatLonPoint(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
            LatLonPoint targetPoint = new LatLonPoint(carInfo.g(), carInfo.h());
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, targetPoint);
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Returns null for a missing list, for -1, or for a stale index. For example, with 3 cars an
     * index of 3 gives null rather than an exception.
     */
    private h getSelectCar() {
        h carInfo = null;
        if (carInfos != null
                && mSelectCarIndex >= 0 && mSelectCarIndex < carInfos.size()) {
            carInfo = carInfos.get(mSelectCarIndex);
        }
        return carInfo;
    }

    /**
     * Ignored while a reserve is pending, so the list under the user does not change. The field is
     * replaced on the calling thread, and the selection reset and redraw run on the main thread.
     * isCarInfoChanges is only logged. A null argument throws at equals.
     */
    @Override
    public void onQueryCarsSuccess(ArrayList<h> carInfos, ArrayList<o> bottoms) {
        if (!isRentingCar) {
            final boolean isCarInfoChanges = !carInfos.equals(this.carInfos);
            c.b(TAG, "onQueryParkingCarsSuccess carInfos.size = " + carInfos.size() + " isCarInfoChanges = " + isCarInfoChanges);
            this.carInfos = carInfos;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSelectCarIndex = -1;
                    updateRentCarMarks(-1, false);
                }
            });
            isNeedLoadParkingCar = false;
        }
    }

    /**
     * Unless renting, it drops the list, so the next updateRentCarMarks takes its empty-list
     * branch. The toast is posted to the main thread.
     */
    @Override
    public void onQueryCarsFail(String code) {
        c.b(TAG, "onQueryParkingCarsFail errorCode: " + code);
        if (!isRentingCar) {
            carInfos = null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCenterToast(getString(R.string.common_net_error_remind));
                }
            });
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // The in-progress flag is cleared for every result, so the pager unlocks even on failure.
        // Only code 1000 with at least one path is drawn. The first path's distance goes to the
        // adapter, and the previous route overlay gets d() before a new one replaces it.
        isQueringWalkPath = false;
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                    carInfoPageAdapter.setCarDistance(com.telvalin.lease.util.h.b((double) walkPath.getDistance()));
                    if (walkRouteOverlay != null) walkRouteOverlay.d();
                    walkRouteOverlay = new k(this, aMap, walkPath, mWalkRouteResult.getStartPos(), mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.f();
                    walkRouteOverlay.b();//显示路线
                }
            }
        }
    }

    /**
     * 展示车辆列表
     */
    private void showLoadCarSuccess(int index) {
        // Reuses the adapter when one exists, then moves the pager to mSelectCarIndex. The counter
        // uses index + 1 and the list size, so index 0 of 4 passes (1, 4). carInfos must be
        // non-null here.
        loadingCarView.setVisibility(View.GONE);
        loadCarSuccessView.setVisibility(View.VISIBLE);
        loadCarFailView.setVisibility(View.GONE);
        if (carInfoPageAdapter == null) {
            carInfoPageAdapter = new CarInfoPageAdapter(carInfos);
            viewPager.setAdapter(carInfoPageAdapter);
        } else {
            carInfoPageAdapter.setCarInfos(carInfos);
        }
        viewPager.setCurrentItem(mSelectCarIndex);
        mCarPositionText.setText(
                com.telvalin.lease.util.h.a(index + 1, carInfos.size()));
        showCarListWithAnimate();
    }

    /**
     * 展示加载失败View
     */
    private void showLoadCarFail() {
        loadingCarView.setVisibility(View.GONE);
        loadCarSuccessView.setVisibility(View.GONE);
        loadCarFailView.setVisibility(View.VISIBLE);
        // clear() empties the list object held in carInfos, which is the same object that
        // onQueryCarsSuccess stored, not a copy.
        if (rentCarOverlay != null) {
            rentCarOverlay.a();
        }
        if (carInfoPageAdapter != null) {
            carInfoPageAdapter = null;
        }
        if (carInfos != null) {
            carInfos.clear();
        }
    }

    /**
     * Only true has any effect. It returns to send-car mode, rebuilds the send-car view when its
     * info is known, re-enables the customer-service button and redraws the markers with no
     * selection.
     */
    private void updateBottom(boolean isShowSendCar) {
        if (isShowSendCar) {
            mCurrentMode = SEND_CAR;
            if (mSendDeliverInfo != null) {
                initSendCarView(mSendDeliverInfo);
            }
            sendCostomerService.setEnabled(true);
            sendCarBottomLayout.setAnimation(com.telvalin.lease.util.c.d());
            mainTopLayout.setAnimation(com.telvalin.lease.util.c.b());
            rentCarLayout.setVisibility(View.GONE);
            mainTopLayout.setVisibility(View.VISIBLE);
            sendCarBottomLayout.setVisibility(View.VISIBLE);
            updateRentCarMarks(-1, false);
        }
    }

    /**
     * 更新租车Marks
     *
     * @param index        选中的车辆index
     * @param isShowRentPage true:租车状态 false非租车状态
     */
    private void updateRentCarMarks(final int index, final boolean isShowRentPage) {
        // isShowCar mirrors the last request. With no overlay yet, one is built only for a
        // non-empty list, and that first call neither queries nor drops a walking route. Later
        // calls update or empty the overlay. Then index -1 unlocks the pager and gives the route
        // overlay d(), while a real index starts queryWalkPath.
        isShowCar = isShowRentPage;
        if (aMap != null) {
            if (rentCarOverlay == null) {
                if (carInfos != null && carInfos.size() > 0) {
                    rentCarOverlay = new com.telvalin.lease.overlay.e(aMap, carInfos,
                            isShowRentPage, mZoom);
                }
            } else {
                if (carInfos != null && carInfos.size() > 0) {
                    rentCarOverlay.a(carInfos, index, isShowRentPage, mZoom);
                } else {
                    rentCarOverlay.a();
                }
                if (index < 0) {
                    isQueringWalkPath = false;
                    if (walkRouteOverlay != null) walkRouteOverlay.d();
                } else {
                    queryWalkPath();
                }
            }
        }
    }

    /**
     * Hides the top bar, and the banner if it is shown, first. The rent panel appears 100 ms later
     * through the main-thread handler, so its entry animation starts after the top bar's exit.
     */
    private void showCarListWithAnimate() {
        mainTopLayout.setAnimation(com.telvalin.lease.util.c.c());
        mainTopLayout.setVisibility(View.GONE);
        if (isShowTopActivitie) {
            topActivitieLayout.setVisibility(View.GONE);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rentCarLayout.setAnimation(com.telvalin.lease.util.c.d());
                rentCarLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * The reset is posted to b_2.c(), so it runs after this method returns. isNeedLoadParkingCar
     * is set at once, so the next position reloads cars. The reset returns to send-car mode,
     * clears the selection and adapter, and swaps the panels. It then shows the top bar 100 ms
     * later and recentres on mCurrentLatLng at zoom 12.
     */
    private void closeCarListWithAnimate(boolean isNeedAnim) {
        b_2.c().post(new Runnable() {
            @Override
            public void run() {
                mCurrentMode = SEND_CAR;
                mSelectCarIndex = -1;
                updateRentCarMarks(mSelectCarIndex, false);
                carInfoPageAdapter = null;
                rentCarLayout.setAnimation(com.telvalin.lease.util.c.a());
                rentCarLayout.setVisibility(View.GONE);
                sendCarBottomLayout.setAnimation(com.telvalin.lease.util.c.d());
                sendCarBottomLayout.setVisibility(View.VISIBLE);
                if (mSendDeliverInfo != null) {
                    initSendCarView(mSendDeliverInfo);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainTopLayout.setAnimation(com.telvalin.lease.util.c.b());
                        mainTopLayout.setVisibility(View.VISIBLE);
                        if (isShowTopActivitie) {
                            topActivitieLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 12));
            }
        });
        isNeedLoadParkingCar = true;
        c.a("startUpdateUserInfo : closeBottom");
    }

    @Override
    public void onBackPressed() {
        // While a reserve is pending, back does not close the list and falls through to
        // super.onBackPressed().
        if (rentCarLayout.getVisibility() == View.VISIBLE && !isRentingCar) {
            closeCarListWithAnimate(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Recentres on mCurrentLatLng at zoom 12 and shows the send-car panel, animating it only when
     * isFromRentCar is true. It then passes this activity as the f listener to
     * com.telvalin.lease.b.h.a() and calls com.telvalin.lease.sendcar.d.a().b(). onStart and
     * onNetReConnected both call it with false.
     */
    private void updateMode(boolean isFromRentCar) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 12));
        sendLocationBtn.setVisibility(View.VISIBLE);
        c.b(TAG, "2 aMap.clear markCount = " + aMap.getMapScreenMarkers().size());
        if (isFromRentCar) {
            sendCarBottomLayout.setAnimation(com.telvalin.lease.util.c.e());
            sendCarBottomLayout.setVisibility(View.VISIBLE);
        } else {
            sendCarBottomLayout.setVisibility(View.VISIBLE);
        }
        com.telvalin.lease.b.h.a().a((f) this);
        com.telvalin.lease.sendcar.d.a().b();
        if (isShowTopActivitie) {
            topActivitieLayout.setVisibility(View.VISIBLE);
        } else {
            topActivitieLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        return false;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a "poi" extra are ignored. fromSearch skips onStart's refreshes only
        // until the next onResume clears it.
        if (data == null
                || data.getParcelableExtra("poi") == null) {
            return;
        }
        fromSearch = true;
        Poi mPoi = data.getParcelableExtra("poi");
        // Only request code 100, from send_address, uses the POI. The camera moves there without
        // changing zoom, the POI name replaces the area text, and startLatlng keeps the point.
        if (requestCode == 100) {
            startLatlng = new NaviLatLng(mPoi.getCoordinate().latitude,
                    mPoi.getCoordinate().longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(startLatlng.getLatitude(), startLatlng.getLongitude())));
            String name = mPoi.getName();
            sendAreaText.setText(name);
        }
    }

    @Override
    public void querySendCarAreaFail(String code) {
    }

    /**
     * The info is stored first and the rebuild reads the field on the main thread. If several
     * results arrive before the posted work runs, the newest one is used.
     */
    @Override
    public void querySendCarAreaSuccess(final com.telvalin.lease.sendcar.a_2 mSendDeliverInfo) {
        this.mSendDeliverInfo = mSendDeliverInfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSendCarView(MainActivity.this.mSendDeliverInfo);
            }
        });
    }

    /**
     * A usable time is stored and shown in the dark colour. An unusable one stores -1 and greys
     * the text but keeps its previous wording. Either way the confirm button is re-evaluated.
     */
    @Override
    public void onTimeChange(boolean canUse, String msg, long time) {
        c.a("onTimeChange() available = " +
                canUse + " timeText = " + msg + " time = " + time);
        if (canUse) {
            mSelecetSendTime = time;
            sendTimeText.setText(msg);
            sendTimeText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
        } else {
            mSelecetSendTime = -1;
            sendTimeText.setTextColor(getResources().getColor(R.color.manual_audit_bottom_text_color));
        }
        updateConfirmSendCarBtn();
    }

    /**
     * The text always shows the reported address, but only a usable one is stored. Otherwise the
     * point and name are cleared, which keeps the confirm button off.
     */
    @Override
    public void onAddressChange(boolean canUse, String address
            , LatLng latLng, int areaId, float zoom) {
        c.a("onAddressChange() available = " + canUse + " addressText = " + address + " latLng = " + latLng + " areaId = " + areaId);
        sendAreaText.setText(address);
        if (canUse) {
            mSelectSendLatlng = latLng;
            mSelectSendArea = address;
            mSelectSendAreaId = areaId;
            sendAreaText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
        } else {
            mSelectSendLatlng = null;
            mSelectSendArea = null;
            sendAreaText.setTextColor(getResources().getColor(R.color.manual_audit_bottom_text_color));
        }
        updateConfirmSendCarBtn();
    }

    /**
     * The waiting dialog is dismissed first, and every code is handled on the main thread. 1024,
     * 1025 and 1030 bring the waiting dialog back and request order status again. 1055 opens
     * manual audit and closes the car list. 666 and any code not listed show the network toast. A
     * null code throws in the String switch.
     */
    @Override
    public void confirmOrderFail(final String code) {
        dismissWaitingDialog();
        c.a("SendCar confirmOrderFail errorCode = " + code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case "666":
                        showCenterToast(getString(R.string.common_net_error_remind));
                        break;
                    case "1035":
                        b.a().b((Context) MainActivity.this);
                        break;
                    case "1022":
                        startActivity(new Intent(MainActivity.this, PayDepositActivity.class));
                        break;
                    case "1023":
                        b.a().b((BaseActivity) MainActivity.this);
                        break;
                    case "1043":
                        com.telvalin.lease.util.f.a().c(MainActivity.this);
                        break;
                    case "1044":
                        com.telvalin.lease.util.f.a().d(MainActivity.this);
                        break;
                    case "1025":
                    case "1024":
                    case "1030":
                        showWaitingDialog();
                        com.telvalin.lease.b.h.a().b(MainActivity.this);
                        break;
                    case "1052":
                        b.a().a((Activity) MainActivity.this);
                        b.a().c(2);
                        break;
                    case "1060":
                        b.a().a((BaseActivity) MainActivity.this);
                        break;
                    case "1036":
                        b.a().a((Context) MainActivity.this);
                        break;
                    case "1055":
                        startActivity(new Intent(MainActivity.this, ManualAuditActivity.class));
                        closeCarListWithAnimate(false);
                        break;
                    default:
                        showCenterToast(getString(R.string.common_net_error_remind));
                        break;
                }
            }
        });
    }

    /**
     * The waiting dialog from bottom_btn is left to onStop, which dismisses it once
     * SendCarActivity covers this screen.
     */
    @Override
    public void confirmOrderSuccess() {
        startActivity(new Intent(this, SendCarActivity.class));
    }

    /**
     * Only the waiting dialog is cleared. isUpdateOrderInfoSuccess keeps its value, so taps stay
     * blocked if it was false.
     */
    @Override
    public void onQueryReserveCarInfoFail(String errorCode) {
        c.b(TAG, "onQueryReserveCarInfoFail errorcode = " + errorCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
            }
        });
    }

    /**
     * Sends the device token and closes the waiting dialog, then acts on bookStatus. 3 queues any
     * message at weight 1 and calls u(). 4 and 5 open the control panel with isUsed false and
     * true. 6 opens WebPayActivity with webView 8 and the URL from m(). 7 opens SendCarActivity.
     * Any other status opens nothing. A null bookStatus throws.
     */
    @Override
    public void onQueryReserveCarInfoSuccess(h carInfo, final String bookStatus
            , long remainTime, final String toastMessage) {
        c.b("updateOrderInfo", "onQueryReserveCarInfoSuccess bookStatus = " + bookStatus);
        updateDeviceToken();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
            }
        });
        switch (bookStatus) {
            case "3":
                if (!TextUtils.isEmpty(toastMessage)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This is queued ahead of the showQueueDialog post below, so on the
                            // first success the message is already among the dialogs shown.
                            addDialogToPriorityQueue(com.telvalin.lease.util.f.a().a(MainActivity.this, toastMessage), 1);
                        }
                    });
                }
                com.telvalin.lease.b.h.a().u();
                break;
            case "4":
                startControlPanelActivity(false);
                break;
            case "5":
                startControlPanelActivity(true);
                break;
            case "6":
                Intent webIntent = new Intent(MainActivity.this, WebPayActivity.class);
                webIntent.putExtra("webView", 8);
                webIntent.putExtra("webViewUrl", com.telvalin.lease.b.h.a().m());
                startActivity(webIntent);
                break;
            case "7":
                c.a("start SendActivity!!!!!!");
                startActivity(new Intent(this, SendCarActivity.class));
                break;
        }
        // Set on every success whatever the status, which lets onClick and the dialog queue
        // proceed. A notice result that arrived first left its queue waiting, so it is shown here.
        final boolean wasUpdateOrderInfoSuccess = isUpdateOrderInfoSuccess;
        isUpdateOrderInfoSuccess = true;
        if (!wasUpdateOrderInfoSuccess && queryActivitiesSuccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showQueueDialog();
                }
            });
        }
    }

    /**
     * Shows the head dialog and chains the rest through its dismiss listener, so dialogs appear
     * one at a time until the queue is empty. The isEmpty check keeps take from blocking the main
     * thread. Showing any dialog sets isPeccancyDialogShowed.
     */
    private void showQueueDialog() {
        if (!mPriorityDialogQueue.isEmpty()) {
            try {
                final AlertDialog mNoticeDialog = mPriorityDialogQueue.take()
                        .a();
                mNoticeDialog.show();
                isPeccancyDialogShowed = true;
                mNoticeDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showQueueDialog();
                            }
                        });
            } catch (InterruptedException e) {
                e.printStackTrace();
                c.a("rsmith", "showQueueDialog(MainActivity.java:769) =>  => "
                        + e.getMessage());
            }
        }
    }

    @Override
    public void onUserInfoUpdateSuccess(final bg userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView(userInfo);
            }
        });
    }

    /**
     * On failure only the network toast is shown; the drawer keeps its previous values.
     */
    @Override
    public void onUserInfoUpdateFail(String errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCenterToast(getString(R.string.common_net_error_remind));
            }
        });
    }

    /**
     * A null user info changes nothing. userStatue 3 swaps the status text for the status image;
     * any other value shows the tappable text, whose click reads the same userStatue.
     */
    private void updateView(final bg userInfo) {
        b_2.c().post(new Runnable() {
            @Override
            public void run() {
                if (userInfo != null) {
                    userPhone.setText(d.a().h());
                    userStatue = userInfo.d();
                    if (userStatue == 3) {
                        userStateText.setVisibility(View.GONE);
                        userStateImage.setVisibility(View.VISIBLE);
                    } else {
                        userStateImage.setVisibility(View.GONE);
                        userStateText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * With an empty d.a().b(), every click passes; otherwise clicks pass only after an
     * order-status success. A blocked click also runs checkNet. For example, with a non-empty
     * value and the network just dropped, the tap is dropped and the offline toast appears.
     */
    private boolean isUpdateInfoSuccess() {
        boolean isUpdateInfo;
        if (TextUtils.isEmpty(d.a().b())) {
            isUpdateInfo = true;
        } else {
            if (!isUpdateOrderInfoSuccess) {
                checkNet();
            }
            isUpdateInfo = isUpdateOrderInfoSuccess;
        }
        return isUpdateInfo;
    }

    private boolean isShowCarList = true;
    private boolean isShowCar = false;

    /**
     * Both conditions are needed. closeCarListWithAnimate nulls the adapter in its posted reset,
     * so from then on the list counts as closed, even though loadCarSuccessView itself stays
     * visible inside the hidden rent panel.
     */
    private boolean isCarListShowing() {
        return loadCarSuccessView.getVisibility() == View.VISIBLE
                && carInfoPageAdapter != null;
    }

    private void initCarList() {
        viewPager = (CustomViewPager) rentCarLayout.findViewById(R.id.view_pager);
        // Returning true from onTouch consumes the event, so the pager ignores swipes while a
        // walking route is being searched and the selection cannot move ahead of the pending
        // route.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isQueringWalkPath;
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * true swaps the button text for a spinner, disables the button and locks pager scrolling.
     * false restores the spinner, text, enabled state and scrolling. Callers on other threads wrap
     * it in runOnUiThread.
     */
    private void updateRentingCar(boolean isRenting) {
        this.isRentingCar = isRenting;
        if (isRenting) {
            mConfirmRentCarBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_normal));
            mConfirmRentCarBtn.setEnabled(false);
            reserveLoading.setVisibility(View.VISIBLE);
            mConfirmRentCarBtn.setText("");
            viewPager.setCanScroll(false);
        } else {
            viewPager.setCanScroll(true);
            reserveLoading.setVisibility(View.GONE);
            mConfirmRentCarBtn.setText(R.string.main_confirm_use_car);
            mConfirmRentCarBtn.setEnabled(true);
        }
    }

    /**
     * The single button reloads nearby cars around mCurrentLatLng, or shows a location-error toast
     * when no position has arrived yet.
     */
    private void showOtherReservedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.reserve_car_fail_dialog_title)
                .setMessage(R.string.reserve_car_fail_dialog_message)
                .setPositiveButton(R.string.reserve_car_fail_dialog_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mCurrentLatLng != null) {
                            getParkingcars(mCurrentLatLng);
                        } else {
                            showCenterToast(getString(R.string.latlng_error_remind));
                        }
                    }
                })
                .create()
                .show();
    }

    /**************************
     * 权限请求
     ********************/
    public void checkPermissions() {
        // Runtime requests apply only from API 23. Only the coarse-location grant decides whether
        // to ask. When it is missing, all three permissions are requested together with code 12. A
        // missing phone-state or storage grant on its own triggers nothing.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            String[] permission = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (this.checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(permission, MAP_PERMISSION_REQUEST_CODE);//自定义的code
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the camera, a grant opens the scanner as the scan button would, and a refusal or an
        // empty result shows the settings prompt. For location, only the first result is checked,
        // and an empty result shows nothing. Other codes go to the superclass.
        switch (requestCode) {
            case TAKE_PHOTO_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent();
                    i.setClass(MainActivity.this, ScanQRCodeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    showNeedCameraRemind();
                }
                break;

            case MAP_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showNeedMapPermissionRemind();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
