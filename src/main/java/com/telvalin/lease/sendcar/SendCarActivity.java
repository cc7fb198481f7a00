/*
 * Shows a running send-car order on an AMap map and lets the user follow or cancel it. onCreate
 * wires the map and views and registers this activity as the SendCarManager progress listener.
 * onStart shows a waiting dialog and starts progress polling and onStop stops it, so updates are
 * requested only while the screen is visible. Each onProgressChange call refreshes the hint texts,
 * worker views, schedule list and map points, then picks the panel or next screen from the order
 * status. Cancelling goes through one of two dialogs chosen by chargeCancelFee, and the manager's
 * cancelSendCarSuccess or cancelSendCarFail callback closes them.
 */
package com.telvalin.lease.sendcar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.QueryReserveCarInfoCallback;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.notification.AdvertManager;
import com.telvalin.lease.overlay.SendCarOverlay;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.AnimationUtils2;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.MorphingLinearAnimation;
import com.telvalin.lease.view.MorphingLinearLayout;
import com.telvalin.lease.view.MorphingRelativeAnimation;
import com.telvalin.lease.view.MorphingRelativeLayout;
import com.telvalin.lease.view.SendWorkerView;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.ControlPanelActivity;
import com.telvalin.lease.telvalin.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 接/送车Activity
 */
public class SendCarActivity extends BaseActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener, SendCarProgressListener {
    /**
     * Last user position, from the first accepted location fix. It is static, so every instance
     * shares it, and getLatLngBounds reads it as one of the points to fit.
     */
    public static LatLng mCurrentLatLng;
    /**
     * Every lifecycle callback below forwards to this view, and its onCreate must run before init
     * calls getMap on it.
     */
    MapView mMapView = null;
    //地图相关
    private AMap aMap;
    private UiSettings mMapUiSettings;
    /**
     * Outline of the location accuracy circle, with alpha 180 of 255, about 70 percent opaque.
     */
    private final static int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Fill of the accuracy circle, with alpha 10 of 255, almost transparent.
     */
    private final static int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private MyLocationStyle myLocationStyle;
    // 车相关
    private LatLng pickUpLatLng;
    /**
     * Second map point. It is set once the status reaches 7 or more and cleared below that, and
     * getLatLngBounds includes it only while it is set.
     */
    private LatLng gsLatLng;
    /**
     * Car point, taken from the first progress update that carries a car and cleared when an
     * update has none. Later car positions go to the overlay through updateCar and are not stored
     * here.
     */
    private LatLng carLatLng;
    /**
     * Rebuilt whenever the pickup point changes. Every progress update is also handed to it.
     */
    private SendCarOverlay sendCarOverlay;
    //UI相关
    private ListView mList;
    private TextView cancelOrder;
    private TextView actionTitle;
    private TextView toast;
    private AlertDialog chargeCancelDialog;
    private AlertDialog cancelOrderDialog;
    private LinearLayout remindLayout;
    private TextView recentTime;
    private TextView recentMessage;
    private TextView sendArea;
    private TextView sendTime;
    /**
     * sendAreaText and sendTimeText are each filled only while empty, so they keep the values from
     * the first update that supplies them. showWaitingDestributionLayout displays them.
     */
    private String sendAreaText;
    private String sendTimeText;
    /**
     * Filled once, like the two strings above. When AdvertManager reports version 1 the price is
     * zero; otherwise it comes from the progress rate.
     */
    private String sendPriceText;
    private View waitingSendLayout;
    private View recentSendProgressLayout;
    private View recentSendClickLayout;
    private View totalSendProgressLayout;
    private View totalSendProgress;
    private View rightButtonLayout;
    private MorphingLinearLayout waitingSendCarShadow; //待接车提示框的阴影
    private ProgressDialog waitingCancelDialog;
    private SendWorkerView mSendWorkerView;
    private MorphingRelativeLayout waitingSendHintLayout; //待接车提示框
    private TextView waitingSendHintTitle; //待接车提示框右部标题
    private TextView waitingSendHintMessage; //待接车提示框右部信息
    private ImageView waitingSendHintEnlargeIcon;
    private Button sendCostomerService;
    private View closeTotal;
    private SendWorkerView mTotalSendWorkerView; // 待接车 – 总结进度下的负责人信息View

    /**
     * Created on the first distributing update and then reused; later schedules reach it through
     * setData.
     */
    private SendProgressDetailAdapter sendProgressDetailAdapter;
    /**
     * Latest hint texts. When both are empty the hint shadow stays hidden, in onProgressChange and
     * in closeDetail alike.
     */
    private String hintTitle;
    private String hintMessage;
    /**
     * Status from the latest progress update. It selects the panel in onProgressChange and is sent
     * with every cancel request.
     */
    private int sendOrderStatus;

    /**
     * Created with the activity on the main thread, so the delayed panel animations run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Amount shown in the charge-cancel dialog, overwritten by each progress update.
     */
    private float serviceFee;
    /**
     * True for statuses 8, 9 and 10 and false for 1 to 7; any other status keeps the last value.
     * For example, status 8 makes the cancel button open showChargeCancelDialog instead of
     * showCancelOrderDialog.
     */
    private boolean chargeCancelFee = false;
    private List<LatLng> mRunningCarPositions = new ArrayList<>();
    /**
     * Lets the first progress update fit the camera to all known points exactly once.
     */
    private boolean firstMoveToMyLocation = true;
    /**
     * Only the first valid location fix is stored; later fixes are ignored.
     */
    private boolean isFirstGetLocation = true;
    /**
     * Set by tapping the recent-progress row and cleared by closeDetail. While it is true,
     * progress updates keep the shadow hidden and do not slide the recent panel back in.
     */
    private boolean isShowSendDetail = false; //是否显示待接车总结进度
    /**
     * Changed only in the morph end callbacks, so a tap during an animation still sees the old
     * state.
     */
    private boolean waitingSendHintOpened = true; // 待接车提示框是否展开
    /**
     * Picks the dialog from chargeCancelFee, which the last progress update set from the status.
     */
    private void cancelSendOrder(){
        if (chargeCancelFee){
            showChargeCancelDialog();
        } else {
            showCancelOrderDialog();
        }
    }

    /**
     * Reverses the detail view opened from the recent-progress row. The total panel slides and
     * fades out at once, and the recent panel slides back in after a 500 ms delay.
     */
    private void closeDetail(){
        rightButtonLayout.setVisibility(View.VISIBLE);
        // The shadow comes back only if at least one hint text is non-empty, the same rule
        // onProgressChange applies.
        if (TextUtils.isEmpty(hintTitle) && TextUtils.isEmpty(hintMessage)){
            waitingSendCarShadow.setVisibility(View.GONE);
        } else {
            waitingSendCarShadow.setVisibility(View.VISIBLE);
        }
        totalSendProgress.setAnimation(AnimationUtils2.slideOutToBottom());
        totalSendProgress.setVisibility(View.GONE);
        totalSendProgressLayout.setAnimation(AnimationUtils2.fadeOutAnimation(1));
        totalSendProgressLayout.setVisibility(View.GONE);


        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recentSendProgressLayout.setAnimation(AnimationUtils2.slideInFromBottom());
                recentSendProgressLayout.setVisibility(View.VISIBLE);
            }
        }, 500);

        isShowSendDetail = false;
    }

    /**
     * Binds the views and their click listeners. It needs the layout set in onCreate, and it calls
     * initMap, which needs mMapView already created.
     */
    private void init(){
        ImageView actionBack = (ImageView)findViewById(R.id.action_back);
        actionBack.setVisibility(View.GONE);
        actionTitle = (TextView)findViewById(R.id.action_title);
        actionTitle.setText(R.string.send_car_title);

        cancelOrder = (TextView)findViewById(R.id.action_right);
        cancelOrder.setText(R.string.send_car_cancel_order);
        cancelOrder.setVisibility(View.VISIBLE);
        cancelOrder.setOnClickListener(this);
        toast = (TextView)findViewById(R.id.toast);
        remindLayout = (LinearLayout) findViewById(R.id.remind_layout);
        // The remind bar is shown only when AdvertManager reports notifications enabled.
        if (AdvertManager.getInstance().isNotifyEnabled()){
            remindLayout.setVisibility(View.VISIBLE);
        }else {
            remindLayout.setVisibility(View.GONE);
        }

        waitingSendLayout = findViewById(R.id.waiting_send_layout);
        rightButtonLayout = findViewById(R.id.right_button_layout);
        waitingSendHintLayout = (MorphingRelativeLayout) findViewById(R.id.waiting_send_hint_layout);
        waitingSendCarShadow = (MorphingLinearLayout) findViewById(R.id.waiting_send_car_shadow);
        waitingSendHintEnlargeIcon = (ImageView) findViewById(R.id.waiting_send_hint_enlarge_icon);
        waitingSendHintEnlargeIcon.setOnClickListener(this);
        waitingSendHintTitle = (TextView) findViewById(R.id.waiting_send_hint_title);
        waitingSendHintMessage = (TextView) findViewById(R.id.waiting_send_hint_message);

        // A zero duration puts the hint box straight into its expanded shape when the screen
        // opens.
        viewEnlarge(waitingSendHintLayout,waitingSendCarShadow,0);

        initMap();
        recentSendProgressLayout = findViewById(R.id.recent_send_progress);
        recentSendClickLayout = findViewById(R.id.rencent_send_message);
        recentMessage = (TextView)findViewById(R.id.recent_message);
        recentTime = (TextView)findViewById(R.id.recent_time);
        totalSendProgressLayout = findViewById(R.id.total_send_progress_layout);
        totalSendProgress = findViewById(R.id.total_send_progress);
        //设置totalSendProgress的LayoutParams
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // The detail panel gets the full screen width and five eighths of the height. On a 1080 by
        // 1920 screen that is 1080 by 1200 pixels, since 1920 times 5 is 9600 and 9600 divided by
        // 8 is 1200.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) totalSendProgress.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight * 5 / 8;
        totalSendProgress.setLayoutParams(layoutParams);

        View sendCaLocation = findViewById(R.id.send_car_location);
        sendCaLocation.setOnClickListener(this);

        sendCostomerService = (Button) findViewById(R.id.send_costomer_service);
        sendCostomerService.setOnClickListener(this);
        closeTotal = findViewById(R.id.close_total);
        closeTotal.setOnClickListener(this);

        mList = (ListView)findViewById(R.id.list);
        //最近进度下的老司机View
        mSendWorkerView = (SendWorkerView) findViewById(R.id.recent_worker);
        //待接车 – 总结信息的老司机View
        mTotalSendWorkerView = (SendWorkerView) findViewById(R.id.total_worker);

        sendArea = (TextView)findViewById(R.id.send_address_text);
        sendTime = (TextView)findViewById(R.id.send_time_text);

    }

    /**
     * 初始化地图相关
     */
    private void initMap(){
        // The map object is fetched only once; later calls reuse it.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        YCKUtils.loadMapStyle(aMap);
        aMap.setMapCustomEnable(true);
        aMap.setOnMarkerClickListener(markerClickListener);

        // Turns on the location layer whose fixes arrive in onMyLocationChange. The built-in zoom
        // buttons, location button, tilt and rotate gestures are switched off.
        aMap.setMyLocationEnabled(true);
        mMapUiSettings = aMap.getUiSettings();
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false);
        mMapUiSettings.setTiltGesturesEnabled(false);
        mMapUiSettings.setRotateGesturesEnabled(false);

        // The style's icon and circle colors are set here. moveToMyLocation applies this same
        // style again after each camera move.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);//设置定位蓝点精度圆圈的边框颜色的方法
        myLocationStyle.strokeWidth(5);//设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.radiusFillColor(FILL_COLOR);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.mark_location)));
        myLocationStyle.myLocationType(5);
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMyLocationChangeListener(this);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
            // Fixes with a latitude or longitude of zero or below are skipped by the check above.
            // Only the first fix that passes is stored, both here and in MainActivity, and it
            // triggers one camera fit.
            if(isFirstGetLocation){
                mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                MainActivity.mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());;
                LogUtils.logError("wangming","SendCarActivity onMyLocationChange() mCurrentLatLng = " + mCurrentLatLng);
                moveToMyLocation();
                isFirstGetLocation = false;
            }
        }
    }

    /**
     * 移动到我位置
     */
    private void moveToMyLocation(){
        // Fits the camera to every known point, padded on each side by the left, right, top and
        // bottom view dimensions.
        LatLngBounds latLngBounds = getLatLngBounds();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                        (int)YCKApplication.getApp().getResources().getDimension(R.dimen.left_view_width),
                        (int)YCKApplication.getApp().getResources().getDimension(R.dimen.right_view_width),
                        (int)YCKApplication.getApp().getResources().getDimension(R.dimen.top_view_height),
                        (int)YCKApplication.getApp().getResources().getDimension(R.dimen.bottom_view_height))

        );
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 推荐Marker点点击不弹窗
     */
    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        // marker对象被点击时回调的接口
        // 返回 true 则表示接口已响应事件，否则返回false
        @Override
        public boolean onMarkerClick(Marker marker) {
            return true;
        }
    };

    /**
     * Plain cancel dialog. OK sends the cancel request, makes the dialog non-cancelable and swaps
     * the hint for a loading view. The dialog then stays up until cancelSendCarSuccess or
     * cancelSendCarFail dismisses it.
     */
    private void showCancelOrderDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.cancel_send_car_dialog,null);
        final LinearLayout reserveCarHintView = (LinearLayout)view.findViewById(R.id.cancel_send_car_hint_view);
        final LinearLayout reserveCarLoadingView = (LinearLayout)view.findViewById(R.id.cancel_send_car_loading_view);
        Button btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btnOK = (Button)view.findViewById(R.id.btn_ok);
        builder.setView(view);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOrderDialog != null){
                    cancelOrderDialog.dismiss();
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The current sendOrderStatus goes with the request, and the result comes back to
               // this activity as the progress listener.
               SendCarManager.getInstance().cancelSendCar(sendOrderStatus);
                cancelOrderDialog.setCancelable(false);
                reserveCarHintView.setVisibility(View.GONE);
                reserveCarLoadingView.setVisibility(View.VISIBLE);
            }
        });
        cancelOrderDialog = builder.create();
        cancelOrderDialog.show();
    }

    /**
     * Same layout and flow as showCancelOrderDialog. The title, the message and the OK label are
     * replaced, and the message carries serviceFee with its zero decimals trimmed.
     */
    private void showChargeCancelDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.cancel_send_car_dialog,null);
        TextView title = (TextView)view.findViewById(R.id.cancel_send_car_hint_title);
        title.setText(getString(R.string.send_car_cancel_order));
        TextView message = (TextView)view.findViewById(R.id.cancel_send_car_hint_message);
        message.setText(getString(R.string.charge_cancel_dialog_message, YCKUtils.trimZeroDecimal(serviceFee)));
        final LinearLayout reserveCarHintView = (LinearLayout)view.findViewById(R.id.cancel_send_car_hint_view);
        final LinearLayout reserveCarLoadingView = (LinearLayout)view.findViewById(R.id.cancel_send_car_loading_view);
        Button btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btnOK = (Button)view.findViewById(R.id.btn_ok);
        btnOK.setText(getString(R.string.go_on));
        builder.setView(view);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chargeCancelDialog != null){
                    chargeCancelDialog.dismiss();
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               SendCarManager.getInstance().cancelSendCar(sendOrderStatus);
                chargeCancelDialog.setCancelable(false);
                reserveCarHintView.setVisibility(View.GONE);
                reserveCarLoadingView.setVisibility(View.VISIBLE);
            }
        });

        chargeCancelDialog = builder.create();
        chargeCancelDialog.show();
    }

    /**
     * Both cancel dialogs are dismissed, since either may be open, and a toast is shown. A
     * non-empty webURL first opens WebViewActivity with mode 4 and that URL; the activity finishes
     * in both cases.
     */
    @Override
    public void cancelSendCarSuccess(String webURL) {
        if (cancelOrderDialog != null) {
            cancelOrderDialog.dismiss();
        }
        if (chargeCancelDialog != null) {
            chargeCancelDialog.dismiss();
        }
        YCKUtils.showErrorToast(this, getString(R.string.send_car_service_cancel_dialog_title),
                2);
        if (TextUtils.isEmpty(webURL)) {
            finish();
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webView", 4);
            intent.putExtra("webViewUrl", webURL);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Posts the work to the UI thread before touching the dialogs. Codes 1045, 1046, 1047 and 2022
     * just finish, 1048 offers customer service and keeps the screen, and 1093 toasts before
     * finishing. Any other code shows a failure toast and leaves the order screen open.
     */
    @Override
    public void cancelSendCarFail(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cancelOrderDialog != null){
                    cancelOrderDialog.dismiss();
                }
                if (chargeCancelDialog !=null){
                    chargeCancelDialog.dismiss();
                }
                switch (code) {
                    case "1045":
                    case "1046":
                    case "1047":
                    case "2022":
                        finish();
                        break;
                    case "1048":
                        // 已出车，订单无法取消，请联系客服
                        showCannotCancelDialog();
                        break;
                    case "1093":
                        YCKUtils.showErrorToast(SendCarActivity.this, getString(R.string.send_car_service_cancel_dialog_title),2);
                        finish();
                        break;
                    default:
                        YCKUtils.showErrorToast(SendCarActivity.this, getString(R.string.cancel_failed_hint_text),2);
                        break;
                }

            }
        });
    }

    private void showCancelFailDialog(){
        new AlertDialog.Builder(this).setTitle(R.string.send_car_cancel_fail_dialog_title).setMessage(R.string.send_car_cancel_fail_dialog_message).setPositiveButton(R.string.common_make_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    // 显示 已出车的取消订单提示框
    private void showCannotCancelDialog(){
        // The positive button calls callService; the negative one only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.send_car_cannot_cancel_dialog_title).setMessage(R.string.send_car_cannot_cancel_dialog_message).setPositiveButton(R.string.contact_customer_service_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 联系客服
                callService();
            }
        }).setNegativeButton(R.string.common_make_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Polling stops before the dialog appears. Back and outside touches cannot dismiss it, so the
     * user has two choices: call service, or press OK, which finishes the activity.
     */
    private void showServiceCancelDialog(){
        SendCarManager.getInstance().stopProgressPolling();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.send_car_service_cancel_dialog_title).setMessage(R.string.send_car_service_cancel_dialog_message).setPositiveButton(R.string.contact_customer_service_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //联系客服
                callService();
            }
        }).setNegativeButton(R.string.common_make_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * View for status 1. It fills the area and time texts built in onProgressChange and shows the
     * waiting panel in place of the recent-progress panel.
     */
    private void showWaitingDestributionLayout(){  //显示正在召集司机
        sendArea.setText(sendAreaText);
        sendTime.setText(sendTimeText);
        waitingSendLayout.setVisibility(View.VISIBLE);
        recentSendProgressLayout.setVisibility(View.GONE);
    }

    /**
     * View for statuses 5 to 9. It swaps the waiting panel out. Unless the detail panel is open or
     * the recent panel already shows, it slides the recent panel in after 500 ms. The schedule
     * list is rebound on every update, and the recent row becomes clickable.
     */
    private void showDistributingLayout(final ArrayList<ScheduleInfo> scheduleInfos, CarInfo carInfo){
        //老司机正在出发

        if (waitingSendLayout.getVisibility() == View.VISIBLE){
            waitingSendLayout.setAnimation(AnimationUtils2.slideOutToBottom());
            waitingSendLayout.setVisibility(View.GONE);
        }
        if (recentSendProgressLayout.getVisibility() == View.GONE && !isShowSendDetail){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recentSendProgressLayout.setAnimation(AnimationUtils2.slideInFromBottom());
                    recentSendProgressLayout.setVisibility(View.VISIBLE);
                }
            },500);
        }

        if (sendProgressDetailAdapter != null){
            sendProgressDetailAdapter.setData(scheduleInfos);
        } else {
            sendProgressDetailAdapter = new SendProgressDetailAdapter(scheduleInfos);
        }
        // The adapter is set again on every call, including when setData alone changed it.
        mList.setAdapter(sendProgressDetailAdapter);
        recentSendClickLayout.setOnClickListener(this);
    }

    /**
     * The map view follows the activity lifecycle; each of these callbacks forwards to the
     * matching MapView method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancelling needs a network connection; without one only a toast is shown.
            case R.id.action_right:
                if (YCKUtils.isNetworkAvailable()){
                    cancelSendOrder();
                }else {
                    YCKUtils.showErrorToast(this,getString(R.string.please_check_network_settings),2);
                }
                break;
            // Opens the detail panel. The right buttons, the shadow and the recent panel hide at
            // once, and the total panel fades and slides in after 500 ms.
            case R.id.rencent_send_message:
                isShowSendDetail = true;
                rightButtonLayout.setVisibility(View.GONE);
                waitingSendCarShadow.setVisibility(View.GONE);
                recentSendProgressLayout.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitingSendCarShadow.setVisibility(View.GONE);
                        totalSendProgressLayout.setAnimation(AnimationUtils2.fadeInAnimation(1));
                        totalSendProgressLayout.setVisibility(View.VISIBLE);
                        totalSendProgress.setAnimation(AnimationUtils2.slideInFromBottom());
                        totalSendProgress.setVisibility(View.VISIBLE);

                    }
                },500);
                break;
            case R.id.close_total:
                closeDetail();
                break;
            case R.id.send_costomer_service:
                // The button stays disabled until onStart enables it again, so repeated taps
                // before WebViewActivity covers this screen start it only once.
                sendCostomerService.setEnabled(false);
                Intent userAgencyIntent = new Intent(this, WebViewActivity.class);
                userAgencyIntent.putExtra("webView", 2);
                startActivity(userAgencyIntent);
                break;

            // Toggles the hint box with the short animation duration; waitingSendHintOpened flips
            // only when the morph ends.
            case R.id.waiting_send_hint_enlarge_icon:
                if (waitingSendHintOpened){  //当前状态是展开的，要收起
                    viewNarrow(waitingSendHintLayout,waitingSendCarShadow,getResources().getInteger(R.integer.mb_animation_small));
                }else {
                    viewEnlarge(waitingSendHintLayout,waitingSendCarShadow,getResources().getInteger(R.integer.mb_animation_small));
                }

                break;
            case R.id.send_car_location:
                moveToMyLocation();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the detail panel when it is open and otherwise starts the cancel flow. The
        // super implementation is not called, and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (isShowSendDetail){
               closeDetail();
            }else {
                cancelSendOrder();
            }

        }
        return false;
    }

    /**
     * Builds bounds from the user, pickup, second and car points, skipping any point that is null
     * or has a non-positive latitude or longitude. For example, with only the user and pickup
     * points set, the camera fits just those two.
     */
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (mCurrentLatLng != null && mCurrentLatLng.latitude > 0 && mCurrentLatLng.longitude > 0){
            LatLng moveCurrentLot = new LatLng(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
            builder.include(moveCurrentLot);
        }
        if (pickUpLatLng != null && pickUpLatLng.latitude > 0 && pickUpLatLng.longitude > 0){
            LatLng movePickUpLatLng = new LatLng(pickUpLatLng.latitude, pickUpLatLng.longitude);
            builder.include(movePickUpLatLng);
        }
        if (gsLatLng != null && gsLatLng.latitude > 0 && gsLatLng.longitude > 0){
            LatLng moveGsLatLng = new LatLng(gsLatLng.latitude, gsLatLng.longitude);
            builder.include(moveGsLatLng);
        }
        if (carLatLng != null && carLatLng.latitude > 0 && carLatLng.longitude > 0){
            LatLng moveCarLatLng = new LatLng(carLatLng.latitude, carLatLng.longitude);
            builder.include(moveCarLatLng);
        }
        return builder.build();
    }

    /**
     * Updates are applied on the UI thread. dismissWaitingDialog runs on every update; the first
     * one closes the dialog shown in onStart.
     */
    @Override
    public void onProgressChange(final OrderProgressInfo orderProgressInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();

                // The fee for the charge-cancel dialog and both hint texts are replaced by each
                // update.
                serviceFee = (float)orderProgressInfo.getDistance();
                hintTitle = orderProgressInfo.getPickupAddress();
                waitingSendHintTitle.setText(hintTitle);
                hintMessage = orderProgressInfo.getReturnAddress();
                waitingSendHintMessage.setText(hintMessage);

                // The shadow stays hidden while the detail panel is open; otherwise it shows only
                // when a hint text is present.
                if (isShowSendDetail){
                    waitingSendCarShadow.setVisibility(View.GONE);
                }else {
                    if (TextUtils.isEmpty(hintTitle) && TextUtils.isEmpty(hintMessage)){
                        waitingSendCarShadow.setVisibility(View.GONE);
                    } else {
                        waitingSendCarShadow.setVisibility(View.VISIBLE);
                    }
                }
                // Both worker views get the same name and number, and their phone buttons pass
                // that number to callOther.
                final String name = orderProgressInfo.getStartAddress();
                final String phoneNumber = orderProgressInfo.getEndAddress();
                mSendWorkerView.setName(name);
                mSendWorkerView.setPhoneNumber(phoneNumber);
                mTotalSendWorkerView.setName(name);
                mTotalSendWorkerView.setPhoneNumber(phoneNumber);

                mSendWorkerView.setWorkerPhoneClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callOther(phoneNumber);
                    }
                });
                mTotalSendWorkerView.setWorkerPhoneClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callOther(phoneNumber);
                    }
                });

                ArrayList<ScheduleInfo> scheduleInfos = orderProgressInfo.getSchedules();
                // The first schedule entry fills the recent-progress row; a null or empty list
                // leaves the row unchanged.
                if (scheduleInfos != null && scheduleInfos.size() > 0){
                    ScheduleInfo scheduleInfo = scheduleInfos.get(0);
                    if (scheduleInfo != null){
                        recentMessage.setText(scheduleInfo.getContent());
                        recentTime.setText(YCKUtils.formatHourMinute(scheduleInfo.getTime()));
                    }

                }

                // The area, time and price texts keep the values from the first update that
                // supplies them and are not refreshed later.
                if (TextUtils.isEmpty(sendTimeText)){
                    sendTimeText = YCKUtils.formatRelativeTime(orderProgressInfo.getCreateTime());
                }
                if (TextUtils.isEmpty(sendAreaText)){
                    sendAreaText = orderProgressInfo.getCarModel();
                }
                if (TextUtils.isEmpty(sendPriceText)){
                    if (AdvertManager.getInstance().getVersion() == 1){
                        sendPriceText = getString(com.telvalin.lease.R.string.send_car_area_price_text,YCKUtils.trimZeroDecimal(0f));
                    }else {
                        sendPriceText = getString(R.string.send_car_area_price_text,YCKUtils.trimZeroDecimal(orderProgressInfo.getProgressRate()));
                    }

                }

                LatLng startLatLng = new LatLng(orderProgressInfo.getStartLat(),orderProgressInfo.getStartLng());
                //pickup marker
                if (pickUpLatLng == null || !pickUpLatLng.equals(startLatLng)) {
                    LogUtils.logVerbose("onProgressChange pickUpLatLng = " + pickUpLatLng);
                    pickUpLatLng = startLatLng;

                    sendCarOverlay = new SendCarOverlay(aMap, pickUpLatLng);
                }

                sendOrderStatus = orderProgressInfo.getStatus();

                LatLng endLatLng = new LatLng(orderProgressInfo.getLat(), orderProgressInfo.getLng());
                //return marker
                if (sendOrderStatus >= 7){
                    if (gsLatLng == null){
                        gsLatLng = endLatLng;
                        moveToMyLocation();
                    }
                } else {
                    if (gsLatLng != null){
                        gsLatLng = null;
                    }
                }

                //老司机车
                CarInfo carInfo = orderProgressInfo.getCar();
                // A present car updates both worker views and stores its id in AppPreferences. Its
                // position is kept only the first time, with one camera fit, and is cleared when
                // the car is missing.
                if(carInfo != null ){
                    mSendWorkerView.setCar(carInfo.getModel());
                    mTotalSendWorkerView.setCar(carInfo.getModel());
                    AppPreferences.getInstance().setCarId(carInfo.getCarId());

                    LatLng pickLatLng = new LatLng(carInfo.getLat(), carInfo.getLng());
                    if (carLatLng == null){
                        carLatLng = pickLatLng;
                        moveToMyLocation();
                    }

                } else {
                    if (carLatLng != null){
                        carLatLng = null;
                    }
                }
                // The overlay is handed the full update each time, after the pickup overlay may
                // have been rebuilt above.
                if (sendCarOverlay != null){
                    sendCarOverlay.updateCar(orderProgressInfo);
                }

                // Panel choice by status: 1 waiting, 2 toast and close, 3 and 4 the service-cancel
                // dialog, 5 to 9 distributing, 10 the control panel, 13 close. Any other status
                // changes nothing.
                switch (sendOrderStatus){
                    case 1:
                        showWaitingDestributionLayout();
                        break;
                    case 2:
                        YCKUtils.showErrorToast(SendCarActivity.this,getString(R.string.send_car_service_cancel_dialog_title),2);
                        finish();
                        break;
                    case 3:
                    case 4:
                        showServiceCancelDialog();
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        //老司机正在出发
                        showDistributingLayout(scheduleInfos,orderProgressInfo.getCar());
                        break;
                    case 10:
                        // The update time is stored as the start time before the control panel
                        // starts, and this screen finishes so it leaves the back stack.
                        Intent intent = new Intent(SendCarActivity.this,ControlPanelActivity.class);
                        CarLeaseManager.getInstance().setStartTime(orderProgressInfo.getUpdateTime());
                        intent.putExtra("isUsed",true);
                        intent.putExtra("remindStr",orderProgressInfo.getContactName());
                        startActivity(intent);
                        finish();
                        break;
                    case 13:
                        finish();
                        break;
                    default:
                        break;
                }

                //更新取消订单是否收费
                switch (sendOrderStatus){
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        chargeCancelFee = false;
                        break;
                    case 8:
                    case 9:
                    case 10:
                        chargeCancelFee = true;
                        break;
                    default:
                        break;
                }

                // Only the first update fits the camera here. Later fits happen when a point is
                // first set or when the location view is tapped.
                if (firstMoveToMyLocation){
                    moveToMyLocation();
                    firstMoveToMyLocation = false;
                }

            }
        });
    }

    /**
     * Expands the hint box and its shadow to the full window width, with their taller heights and
     * smaller corner radius. The message is shown before the morph starts. The end callbacks clear
     * the static animation flags, mark the box open and switch the icon to the narrow one.
     */
    private void viewEnlarge(final MorphingRelativeLayout view, final MorphingLinearLayout view1, int duration){ //View逐渐变大
        waitingSendHintMessage.setVisibility(View.VISIBLE);
        MorphingRelativeLayout.MorphingRelativeParams becomeButton = MorphingRelativeLayout.MorphingRelativeParams.create()
                .duration(duration)
                .cornerRadius((int)getResources().getDimension(R.dimen.mb_corner_radius_2))
                .width(getWindowWidth())
                .height((int)getResources().getDimension(R.dimen.mb_height_80))
                .colorNormal(getResources().getColor(R.color.white))
                .colorPressed(getResources().getColor(R.color.white));

        MorphingLinearLayout.MorphingLinearParams externalParams = MorphingLinearLayout.MorphingLinearParams.create()
                .duration(duration)
                .cornerRadius((int)getResources().getDimension(R.dimen.mb_corner_radius_2))
                .width(getWindowWidth())
                .height((int)getResources().getDimension(R.dimen.mb_height_100));

        view1.morph(externalParams, new MorphingLinearAnimation.MorphingLinearListener() {
            @Override
            public void onAnimationEnd() {
                MorphingLinearLayout.mAnimationInProgress = false;
            }
        });

        view.morph(becomeButton, new MorphingRelativeAnimation.MorphingRelativeListener() {
            @Override
            public void onAnimationEnd() {
                MorphingRelativeLayout.mAnimationInProgress = false;
                waitingSendHintOpened = true;
                waitingSendHintEnlargeIcon.setImageResource(R.mipmap.waiting_send_hint_narrow_icon);
            }
        });
    }

    /**
     * Reverse of viewEnlarge: shrinks both views to fixed narrow sizes with round corners. The
     * message is hidden, the flag cleared and the icon swapped only after the morph ends, through
     * runOnUiThread.
     */
    private void viewNarrow(final MorphingRelativeLayout view, final MorphingLinearLayout view1, int duration){
        MorphingRelativeLayout.MorphingRelativeParams becomeButton = MorphingRelativeLayout.MorphingRelativeParams.create()
                .duration(duration)
                .cornerRadius((int)getResources().getDimension(R.dimen.mb_corner_radius_50))
                .width((int)getResources().getDimension(R.dimen.mb_width_330))
                .height((int)getResources().getDimension(R.dimen.mb_height_32))
                .colorNormal(getResources().getColor(R.color.white))
                .colorPressed(getResources().getColor(R.color.white));

        MorphingLinearLayout.MorphingLinearParams externalParams = MorphingLinearLayout.MorphingLinearParams.create()
                .duration(duration)
                .cornerRadius((int)getResources().getDimension(R.dimen.mb_corner_radius_50))
                .width((int)getResources().getDimension(R.dimen.mb_width_350))
                .height((int)getResources().getDimension(R.dimen.mb_height_52));
        view1.morph(externalParams, new MorphingLinearAnimation.MorphingLinearListener() {
            @Override
            public void onAnimationEnd() {
                MorphingLinearLayout.mAnimationInProgress = false;
            }
        });

        view.morph(becomeButton, new MorphingRelativeAnimation.MorphingRelativeListener() {
            @Override
            public void onAnimationEnd() {

                MorphingRelativeLayout.mAnimationInProgress = false;
                runOnUiThread(new Runnable() {
                    public
                    void run() {
                        waitingSendHintEnlargeIcon.setImageResource(R.mipmap.waiting_send_hint_enlarge_icon);
                        waitingSendHintMessage.setVisibility(View.GONE);
                        waitingSendHintOpened = false;
                    }


                });
            }
        });
    }

    /**
     * Display width in pixels, read again on every call, so both morphs use the current width.
     */
    public int getWindowWidth(){
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        return width;
    }

    private void showWaitingCancelDialog(){
        waitingCancelDialog = new ProgressDialog(this, R.style.commonLoadingProgressDialog);
        waitingCancelDialog.setCanceledOnTouchOutside(false);
        waitingCancelDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.yck_loading_text_dialog,null);
        waitingCancelDialog.show();
        waitingCancelDialog.setContentView(view);
    }

    /**
     * mMapView.onCreate must run before init, because initMap takes the map from it. The progress
     * listener is registered last, after the views it updates are bound.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_car);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        SendCarManager.getInstance().setProgressListener(this);
    }

    private void updateUserOrderInfo(){
        LogUtils.logError("updateOrderInfo"," updateUserOrderInfo()");
        String phoneNumber = AppPreferences.getInstance().getPhoneNumber();
        String token = AppPreferences.getInstance().getToken();

        if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(token)) {
            return;
        }

        CarLeaseManager.getInstance().queryOrderInfo(new QueryReserveCarInfoCallback() {
            @Override
            public void onQueryReserveCarInfoSuccess(CarInfo carInfo, String orderStatus, long updateTime, String remindStr) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YCKUtils.dismissLoadingDialog();
                    }
                });
                if("5".equals(orderStatus)) {
                    Intent intent = new Intent(SendCarActivity.this,ControlPanelActivity.class);
                    intent.putExtra("isUsed",true);
                    startActivity(intent);

                }
            }

            @Override
            public void onQueryReserveCarInfoFail(String errorStr) {

            }
        });
    }

    /**
     * Each time the screen becomes visible, a waiting dialog shows until the next progress update,
     * the service button is enabled again and polling restarts. onStop stops polling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showWaitingDialog();
        sendCostomerService.setEnabled(true);
        SendCarManager.getInstance().startProgressPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SendCarManager.getInstance().stopProgressPolling();
    }
}
