/*
 * Shows one lease contract whose id arrives in the launching intent, with a map, car details, and
 * buttons that change with the contract's status code. onStart calls queryContractVehicle.
 * updateUI fills the text views and hands the status to updateViewByContractStatus, which picks
 * one of three layouts or moves on to a bill screen. While the status is below 7, pollOrderStatus
 * keeps reporting new status codes to pollingContractStateListener, which redraws only when the
 * code changes. The device location from the map listener and the store coordinates from the
 * contract feed the marker, the camera bounds and navigation. Polling is stopped in onDestroy or
 * once status 6 or 7 is shown.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ChatStatusCallback;
import com.telvalin.lease.telvalin.net.callback.ContractVehicleCallback;
import com.telvalin.lease.telvalin.net.callback.DualResultCallback;
import com.telvalin.lease.telvalin.net.callback.FinishCallback;
import com.telvalin.lease.telvalin.net.callback.ResultCallback;
import com.telvalin.lease.telvalin.net.callback.ReturnCallback;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.overlay.SingleMarkerOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：已取车界面
 */
public class BeingUsedActivity extends BaseActivity implements View.OnClickListener {

    //标题栏对应的控件
    private ImageView titleBack;//左
    private ImageView titleRight;//右
    private TextView titleCenter;

    //地图相关
    private MapView mMapView;
    private AMap aMap;
    private ImageView ivMapMyLocation;
    private UiSettings mMapUiSettings;
    private LatLng mCurrentLatLng;
    private LatLng mLatLng;
    private SingleMarkerOverlay takeAndReturnCarOverlay;
    private AlertDialog selectMapDialog;
    private MyLocationStyle myLocationStyle;
    /**
     * Set to false after the first usable fix, so the camera jumps to the user only once and later
     * fixes do not pull the view away from where the user has panned.
     */
    boolean isFirstGetLocation = true;

    //地图的样式
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * 接收地图控件反馈的当前位置
     */
    private AMap.OnMyLocationChangeListener myLocationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            // A null location or one with a zero latitude or zero longitude is ignored, so
            // mCurrentLatLng keeps its last usable value (or stays null before any fix). The
            // my-location button, the navigation intents and zoomToBounds all read that field.
            LogUtils.logError("Hero", "location ==>" + location);
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirstGetLocation) {
                    // Moves to zoom level 19 on the first fix, then applies myLocationStyle again
                    // and clears the flag so later fixes only update mCurrentLatLng.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 19));
                    aMap.setMyLocationStyle(myLocationStyle);
                    isFirstGetLocation = false;
                }
            }
        }
    };

    //控件
    private TextView planCarTips;
    private TextView leaseBeginsDate;
    private TextView leaseDays;
    private TextView leaseTitle;
    private TextView leaseEndDate;
    private TextView leaseTips;

    private SimpleDraweeView beingUsedCarImage;//车辆图片
    private TextView beingUsedCarModel;//车型
    private TextView beingUsedCarConfig;//车辆配置
    private TextView beingUsedCarPlate;//车牌号

    private LinearLayout beingUsedMiddleLayout;
    private TextView beingUsedAddressTitle;//地点的标题，有"取车地点"和"还车地点"
    private TextView beingUsedAddress;//地址
    private ImageView beingUsedNavigationButton;//导航按钮

    private TextView beingUsedAssetAdviserName;//资产顾问名字
    private ImageView beingUsedCallAdviserButton;//联系顾问按钮

    private LinearLayout returnCarTimeLayout;
    private TextView beingUsedReturnCarTime;
    private TextView beingUsedDays;

    private LinearLayout beingUsedDeliverReportLayout;
    private LinearLayout beingUsedDepositCollectVoucherLayout;

    private ImageView contactBusinessButton;
    private TextView beingUsedRenewTips;//续租期间提示
    private TextView beingUsedAlreadyGetCar;

    private LinearLayout beingUsedReturnCarButtonLayout;
    private TextView beingUsedReturnCarButton;//还车按钮
    private TextView beingUsedRenewButton;

    //回调监听
    private DualResultCallback pollingContractStateListener = new DualResultCallback() {
        // The polled status code arrives through onError's status argument. The view is redrawn
        // only when it differs from currentContractStatus. That field starts at 0 and updateUI
        // never sets it, so the first polled code that is not 0 always redraws, and a polled 0
        // does not close the screen until some other code has been seen.
        @Override
        public void onError(final int status, String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentContractStatus != status) {
                        updateViewByContractStatus(status);
                        currentContractStatus = status;
                    }
                }
            });
        }

        @Override
        public void onFailure(int code, String message) {

        }
    };

    private ContractVehicleCallback queryContractInfoListener = new ContractVehicleCallback() {
        @Override
        public void onSuccess(final ContractInfo contractInfo, final VehicleInfo vehicleInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is the end of every contract load that began with showWaitingDialog,
                    // from onStart or from the "already got car" button through
                    // getContractCarListener, so the dialog is dismissed here and not by the
                    // caller.
                    dismissWaitingDialog();
                    updateUI(contractInfo, vehicleInfo);
                }
            });
        }

        @Override
        public void onError(int errno, String errmsg) {
            dismissWaitingDialog();
            showErrorToast(errmsg);
        }
    };

    private ChatStatusCallback chatStatusListener = new ChatStatusCallback() {
        @Override
        public void onGetChatStatusSuccess(String adviserImUsername, int chatStatus, ArrayList<String> nicknames) {
            dismissWaitingDialog();
            // The chat opens only when chatStatus is 1 and a nickname list came back. Any other
            // value shows the same "cannot talk" toast.
            if (chatStatus == 1 && nicknames != null) {
                //启动p2p
                YCKUtils.startP2PChat(BeingUsedActivity.this, adviserImUsername, nicknames);
            } else {
                showErrorToast("无法与该用户交流");
            }
        }

        @Override
        public void onGetChatStatusFailed(int code, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    private FinishCallback applicationForCarReturnListener = new FinishCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast("已提交还车申请");
                    // Disabling the return button stops a second submission while the request is
                    // processed. Polling then waits for the status to move: statuses 6 and 7
                    // enable the button again, and 8 and 9 keep it disabled.
                    beingUsedReturnCarButton.setEnabled(false);
                    //轮询查询订单状态
                    RequestManager.getInstance().pollOrderStatus(contractId, pollingContractStateListener);
                }
            });
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            dismissWaitingDialog();
            showErrorToast(errMsg);
            // Error code 2 shows the server message and then opens the bank card binding screen.
            // Other codes only show the message.
            if (errCode == 2) {
                //跳转到绑定银行卡
                startActivity(new Intent(BeingUsedActivity.this, BindBankCardActivity.class));
            }
        }
    };

    private ReturnCallback getContractCarListener = new ReturnCallback() {
        @Override
        public void onSuccess() {
            // A successful prepaid check does not dismiss the waiting dialog. It reloads the
            // contract, and queryContractInfoListener dismisses the dialog once the new status has
            // been drawn.
            queryContractInfo();
        }

        @Override
        public void onFailure(int code, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    private ResultCallback cancelContractListener = new ResultCallback() {
        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("取消成功");
            finish();
        }

        @Override
        public void onFailure(int code, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    private String adviserName;//顾问名字
    private String adviserImUsername;
    /**
     * Both flags are copied from the contract in updateUI on each load.
     */
    private int isExceedHour;
    private int isArrangeCar;


    private int currentContractStatus;//当前的合同状态，用来轮询使用，防止重复刷新UI

    /**
     * Read from the intent extra "contractId", with 0 when the extra is missing. Every request on
     * this screen and the bill screens it launches use this id.
     */
    private int contractId;

    //现在点击哪个地图
    private PackageInfo firstApp = null;
    /**
     * Set from the installed map app list each time the selection dialog opens. Its row click
     * handlers read these fields when the row is tapped.
     */
    private PackageInfo secondApp = null;
    private PackageInfo thirdApp = null;

    private double destinationLatitude;//目的地的纬度
    private double destinationLongitude;//目的地的经度
    private String storeAddress;//门店地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_being_used);

        // Must be set before onStart runs, because onStart sends the contract query only when this
        // id is positive.
        contractId = getIntent().getIntExtra("contractId", 0);

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView needs its lifecycle calls forwarded (onCreate, onResume, onPause,
        // onSaveInstanceState, onDestroy). onCreate must run before initMap asks it for the AMap
        // instance.
        mMapView.onCreate(savedInstanceState);
        initMap();

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so returning from a bill, chat
        // or binding screen reloads the contract. A missing id (0) skips the load, and the view
        // keeps its layout defaults.
        if (contractId > 0) {
            showWaitingDialog();
            queryContractInfo();
        }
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
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        //取消后台的轮询合同状态
        RequestManager.getInstance().cancelDriverTimer();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Reuses an existing map object if this method is called again, and fetches one from the
        // MapView only the first time.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        //加载自定义样式地图
        YCKUtils.loadMapStyle(aMap);
        //启用自定义地图
        aMap.setMapCustomEnable(true);
        //定位蓝点
        aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
        mMapUiSettings = aMap.getUiSettings();
        //设置缩放按钮不显示
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示
        //倾斜角手势
        mMapUiSettings.setTiltGesturesEnabled(false);
        //旋转手势
        mMapUiSettings.setRotateGesturesEnabled(false);

        //设置当前的样式
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeWidth(5f);//设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.radiusFillColor(FILL_COLOR);//设置定位蓝点精度圈的填充颜色的方法。
        // Asks the map for a location update every 2000 ms, and each update reaches
        // myLocationChangeListener.
        myLocationStyle.interval(2000);//调整间隔
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        // The style is applied here and applied again in the listener after the first fix.
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        //监听当前位置
        aMap.setOnMyLocationChangeListener(myLocationChangeListener);
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleRight = (ImageView) findViewById(R.id.title_layout_right);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        ivMapMyLocation = (ImageView) findViewById(R.id.iv_map_my_location);

        // The title bar text is fixed and does not come from the contract.
        titleCenter.setText("友租");

        planCarTips = (TextView) findViewById(R.id.plan_car_tips);
        leaseBeginsDate = (TextView) findViewById(R.id.lease_begins_date);
        leaseDays = (TextView) findViewById(R.id.lease_days);
        leaseTitle = (TextView) findViewById(R.id.lease_title);
        leaseEndDate = (TextView) findViewById(R.id.lease_end_date);
        leaseTips = (TextView) findViewById(R.id.lease_tips);

        //车辆信息
        beingUsedCarImage = (SimpleDraweeView) findViewById(R.id.being_used_car_image);
        beingUsedCarModel = (TextView) findViewById(R.id.being_used_car_model);
        beingUsedCarConfig = (TextView) findViewById(R.id.being_used_car_config);
        beingUsedCarPlate = (TextView) findViewById(R.id.being_used_car_plate);

        beingUsedMiddleLayout = (LinearLayout) findViewById(R.id.being_used_middle_layout);
        beingUsedAddressTitle = (TextView) findViewById(R.id.being_used_address_title);
        beingUsedAddress = (TextView) findViewById(R.id.being_used_address);
        beingUsedNavigationButton = (ImageView) findViewById(R.id.being_used_navigation_button);
        beingUsedAssetAdviserName = (TextView) findViewById(R.id.being_used_asset_adviser_name);
        beingUsedCallAdviserButton = (ImageView) findViewById(R.id.being_used_call_adviser_button);
        returnCarTimeLayout = (LinearLayout) findViewById(R.id.being_used_return_car_time_layout);
        beingUsedReturnCarTime = (TextView) findViewById(R.id.being_used_return_car_time);
        beingUsedDays = (TextView) findViewById(R.id.being_used_days);
        beingUsedDeliverReportLayout = (LinearLayout) findViewById(R.id.being_used_deliver_report_layout);
        beingUsedDepositCollectVoucherLayout = (LinearLayout) findViewById(R.id.being_used_deposit_collect_voucher_layout);
        contactBusinessButton = (ImageView) findViewById(R.id.contact_business_button);
        beingUsedRenewTips = (TextView) findViewById(R.id.being_used_renew_tips);
        beingUsedAlreadyGetCar = (TextView) findViewById(R.id.being_used_already_get_car);
        beingUsedReturnCarButtonLayout = (LinearLayout) findViewById(R.id.being_used_return_car_button_layout);
        beingUsedReturnCarButton = (TextView) findViewById(R.id.being_used_return_car_button);
        beingUsedRenewButton = (TextView) findViewById(R.id.being_used_renew_button);

        // All clickable views share this activity as their listener, and onClick dispatches by
        // view id. A view wired here without a case in onClick does nothing on tap.
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        ivMapMyLocation.setOnClickListener(this);

        contactBusinessButton.setOnClickListener(this);
        beingUsedNavigationButton.setOnClickListener(this);
        beingUsedCallAdviserButton.setOnClickListener(this);
        beingUsedDeliverReportLayout.setOnClickListener(this);
        beingUsedDepositCollectVoucherLayout.setOnClickListener(this);
        beingUsedAlreadyGetCar.setOnClickListener(this);
        beingUsedReturnCarButton.setOnClickListener(this);
        beingUsedRenewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_back://返回
                finish();
                break;
            case R.id.title_layout_right://客服
                callService();
                break;
            case R.id.iv_map_my_location://我的位置
                // Does nothing until the listener has stored a usable fix. It only pans the camera
                // and does not change the zoom.
                if (aMap != null && mCurrentLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLatLng));
                }
                break;
            case R.id.being_used_call_adviser_button://联系资产顾问
            // Both the adviser call button and the contact button start the same chat status
            // query. adviserImUsername stays null until updateUI has run.
            case R.id.contact_business_button:
                showWaitingDialog();
                RequestManager.getInstance().queryChatStatus(adviserImUsername, chatStatusListener);
                break;
            case R.id.being_used_navigation_button://去导航
                //得到已经安装的app
                List<PackageInfo> packageInfos = YCKUtils.getInstalledMapApps();
                // A null or empty list of installed navigation apps shows a failure toast instead
                // of the dialog.
                if (packageInfos != null && packageInfos.size() > 0) {
                    showSelectMapDialog(packageInfos);
                } else {
                    showErrorToast(getString(R.string.go_map_fail));
                }
                break;
            case R.id.being_used_return_car_button://还车
                showConfirmReturnCarDialog();
                break;
            case R.id.being_used_already_get_car://我已取到车辆
                showWaitingDialog();
                // The screen's status is redrawn only after the prepaid check succeeds and the
                // contract is loaded again.
                RequestManager.getInstance().queryPrepaidStatus(contractId, getContractCarListener);
                break;
        }
    }

    /**
     * 提交还车申请
     */
    private void confirmReturnCar() {
        showWaitingDialog();
        // The result goes to applicationForCarReturnListener, which handles success, failure and
        // the bank card redirect.
        RequestManager.getInstance().queryCancelCheck(contractId, applicationForCarReturnListener);
    }

    /**
     * 查询合同详情
     */
    private void queryContractInfo() {
        RequestManager.getInstance().queryContractVehicle(contractId, queryContractInfoListener);
    }

    /**
     * 显示确定还车对话框
     */
    private void showConfirmReturnCarDialog() {
        AlertDialog.Builder normalDialogBuilder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog supplies its own container. Confirm and
        // cancel both dismiss the dialog, and only confirm sends the request.
        View v = this.getLayoutInflater().inflate(R.layout.layout_confirm_return_car_dialog, null, false);
        normalDialogBuilder.setView(v);
        final AlertDialog alertDialog = normalDialogBuilder.create();
        v.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmReturnCar();
                alertDialog.dismiss();
            }
        });
        v.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 有计划未取到车辆的界面
     */
    private void showPlanCarView() {
        // Used for statuses 1 to 3: the address and return areas are hidden, and the plan tip,
        // contact button and "already got car" button are shown.
        beingUsedMiddleLayout.setVisibility(View.GONE);
        beingUsedRenewTips.setVisibility(View.GONE);
        beingUsedReturnCarButtonLayout.setVisibility(View.GONE);
        planCarTips.setVisibility(View.VISIBLE);
        contactBusinessButton.setVisibility(View.VISIBLE);
        beingUsedAlreadyGetCar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示选择导航app的对话框
     *
     * @param packageInfos 已经安装的mapApps
     */
    private void showSelectMapDialog(List<PackageInfo> packageInfos) {
        // Cleared on each call so that rows filled the last time the dialog opened cannot point at
        // stale apps.
        firstApp = null;
        secondApp = null;
        thirdApp = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_map_dialog_title);
        View dialogView = getLayoutInflater().inflate(R.layout.select_map_dialog, null);

        PackageManager pm = getPackageManager();
        LinearLayout first_app = (LinearLayout) dialogView.findViewById(R.id.first_app);
        ImageView first_app_icon = (ImageView) dialogView.findViewById(R.id.first_app_icon);
        TextView first_app_name = (TextView) dialogView.findViewById(R.id.first_app_name);

        LinearLayout second_app = (LinearLayout) dialogView.findViewById(R.id.second_app);
        ImageView second_app_icon = (ImageView) dialogView.findViewById(R.id.second_app_icon);
        TextView second_app_name = (TextView) dialogView.findViewById(R.id.second_app_name);

        LinearLayout third_app = (LinearLayout) dialogView.findViewById(R.id.third_app);
        ImageView third_app_icon = (ImageView) dialogView.findViewById(R.id.third_app_icon);
        TextView third_app_name = (TextView) dialogView.findViewById(R.id.third_app_name);

        LogUtils.logError("packageInfo", "packageInfo ==>" + packageInfos);

        //得到可以用的app
        switch (packageInfos.size()) {
            case 1:
                firstApp = packageInfos.get(0);
                break;
            case 2:
                firstApp = packageInfos.get(0);
                secondApp = packageInfos.get(1);
                break;
            case 3:
                firstApp = packageInfos.get(0);
                secondApp = packageInfos.get(1);
                thirdApp = packageInfos.get(2);
                break;
        }

        if (firstApp != null) {
            first_app_icon.setImageDrawable(firstApp.applicationInfo.loadIcon(pm));
            first_app_name.setText(firstApp.applicationInfo.loadLabel(pm));
            first_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigates from mCurrentLatLng to the store point mLatLng with the store
                    // address as a label. Either point can still be null if no fix has arrived or
                    // the contract had non-positive coordinates.
                    YCKUtils.startMapNavigation(BeingUsedActivity.this, mCurrentLatLng, mLatLng, storeAddress, firstApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }

        if (secondApp != null) {
            // The second and third rows are made visible only when they have an app. The first
            // row's visibility is never changed here.
            second_app.setVisibility(View.VISIBLE);
            second_app_icon.setImageDrawable(secondApp.applicationInfo.loadIcon(pm));
            second_app_name.setText(secondApp.applicationInfo.loadLabel(pm));
            second_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YCKUtils.startMapNavigation(BeingUsedActivity.this, mCurrentLatLng, mLatLng, storeAddress, secondApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }

        if (thirdApp != null) {
            third_app.setVisibility(View.VISIBLE);
            third_app_icon.setImageDrawable(thirdApp.applicationInfo.loadIcon(pm));
            third_app_name.setText(thirdApp.applicationInfo.loadLabel(pm));
            third_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YCKUtils.startMapNavigation(BeingUsedActivity.this, mCurrentLatLng, mLatLng, storeAddress, thirdApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }

        builder.setView(dialogView);
        // Kept in a field so the row click handlers can close the dialog after starting
        // navigation.
        selectMapDialog = builder.create();
        selectMapDialog.show();
    }

    /**
     * 已经取车界面，可以进行还车操作
     */
    private void showUsedView() {
        planCarTips.setVisibility(View.GONE);
        // Used for statuses 6 to 9: the return time and return button area are shown, and the
        // address title switches to the return location.
        leaseTitle.setVisibility(View.GONE);
        contactBusinessButton.setVisibility(View.GONE);
        beingUsedAlreadyGetCar.setVisibility(View.GONE);
        returnCarTimeLayout.setVisibility(View.VISIBLE);
        beingUsedRenewTips.setVisibility(View.GONE);
        beingUsedReturnCarButtonLayout.setVisibility(View.VISIBLE);
        beingUsedMiddleLayout.setVisibility(View.VISIBLE);
        beingUsedAddressTitle.setText("还车地点：");
        //地图添加marker点，2为还车点
        if (mLatLng != null) {
            // The overlay is created once and reused. Later calls remove its marker and place a
            // new one of type 2, so the map never shows both a pickup and a return marker.
            // zoomToBounds frames the current location and the target together.
            if (takeAndReturnCarOverlay == null) {
                takeAndReturnCarOverlay = new SingleMarkerOverlay(aMap, mLatLng, 2, "还车到这里");
                takeAndReturnCarOverlay.zoomToBounds(mCurrentLatLng, mLatLng);
            } else {
                takeAndReturnCarOverlay.removeMarker();
                takeAndReturnCarOverlay.showMarker(mLatLng, 2, "还车到这里");
                takeAndReturnCarOverlay.zoomToBounds(mCurrentLatLng, mLatLng);
            }
        }
    }

    /**
     * 等待取车界面
     */
    private void showWaitingTakenCarView() {
        // Used for statuses 4 and 5: the pickup address is shown with the "already got car"
        // button, while the return controls and contact button are hidden.
        planCarTips.setVisibility(View.GONE);
        returnCarTimeLayout.setVisibility(View.GONE);
        beingUsedRenewTips.setVisibility(View.GONE);
        beingUsedReturnCarButtonLayout.setVisibility(View.GONE);
        contactBusinessButton.setVisibility(View.GONE);
        beingUsedAlreadyGetCar.setVisibility(View.VISIBLE);
        beingUsedMiddleLayout.setVisibility(View.VISIBLE);
        beingUsedAddressTitle.setText("取车地点：");
        //地图添加marker点，1为取车点
        if (mLatLng != null) {
            // Follows the same create-once, replace-marker pattern as showUsedView, but uses
            // marker type 1 for the pickup point.
            if (takeAndReturnCarOverlay == null) {
                takeAndReturnCarOverlay = new SingleMarkerOverlay(aMap, mLatLng, 1, "到这里取车");
                takeAndReturnCarOverlay.zoomToBounds(mCurrentLatLng, mLatLng);
            } else {
                takeAndReturnCarOverlay.removeMarker();
                takeAndReturnCarOverlay.showMarker(mLatLng, 1, "到这里取车");
                takeAndReturnCarOverlay.zoomToBounds(mCurrentLatLng, mLatLng);
            }
        }
    }

    /**
     * 更新合同在当前的所有信息
     */
    private void updateUI(ContractInfo contractInfo, VehicleInfo vehicleInfo) {
        if (contractInfo != null) {
            int contractStatus = contractInfo.getContractStatus();
            // Statuses below 7 are polled for changes. For a status-6 contract, polling starts
            // here and is then cancelled in updateViewByContractStatus at the end of this method.
            // For status 4, polling continues until the status moves on.
            if (contractStatus < 7) {
                //contractStatus小于7时轮询合同状态
                RequestManager.getInstance().pollOrderStatus(contractId, pollingContractStateListener);
            }
            int leaseWay = contractInfo.getFlag();//租赁方式
            leaseBeginsDate.setText(contractInfo.getExpectedBeginDate());//设置起租日期
            leaseEndDate.setText(contractInfo.getExpectedEndDate());//设置预计结束日期
            leaseDays.setText(contractInfo.getExpectedUseCarDuration() + "天");//设置预计期间
            // A lease method flag of 1 labels the period as estimated. Any other value uses the
            // plain label.
            if (leaseWay == 1) {
                leaseTips.setText("预计租期");
            } else {
                leaseTips.setText("租期");
            }
            storeAddress = contractInfo.getStoreAddress();
            beingUsedAddress.setText(storeAddress);//门店地址

            double latitude = contractInfo.getLatitude();
            double longitude = contractInfo.getLongitude();
            // Only strictly positive coordinates replace mLatLng. Otherwise the previous point, or
            // null, stays, and both marker methods skip the marker when it is null.
            if (latitude > 0 && longitude > 0) {
                mLatLng = new LatLng(latitude, longitude);
            }

            destinationLatitude = contractInfo.getLatitude();//目的地的纬度
            destinationLongitude = contractInfo.getLongitude();//目的地的经度

            adviserName = contractInfo.getAdviserName();//顾问名字
            beingUsedAssetAdviserName.setText(adviserName);

            adviserImUsername = contractInfo.getAdviserImUsername();

            beingUsedReturnCarTime.setText(contractInfo.getReturnCarTime());//还车时间
            String usedDays = contractInfo.getUsedDays();//已用天数
            // An empty or null used-day count is shown as "0".
            beingUsedDays.setText(!TextUtils.isEmpty(usedDays) ? usedDays : "0");

            //是否有权限提前续租
            contractInfo.getIsRenewal();
            // The renew button is disabled on every load, while the renewal window text is still
            // filled in.
            beingUsedRenewButton.setEnabled(false);
            String renewTips = "租期存续期间，" + contractInfo.getRenewalBeginDate() + "至" + contractInfo.getRenewalEndDate() + "可进行续租。";
            beingUsedRenewTips.setText(renewTips);

            //是否逾时
            isExceedHour = contractInfo.getIsExceedHour();
            //是否安排车辆
            isArrangeCar = contractInfo.getIsArrangeCar();
            beingUsedAlreadyGetCar.setText("我已取到车辆");
            // The "already got car" button is enabled and its text reset on each load, so every
            // refresh starts from this state before the status layout is chosen.
            beingUsedAlreadyGetCar.setEnabled(true);

            //更新界面
            updateViewByContractStatus(contractStatus);
        }

        if (vehicleInfo != null) {
            // Vehicle details are filled in on their own, so they still show when contractInfo is
            // null. The config line joins gearbox, seats and energy type with spaces.
            beingUsedCarImage.setImageURI(vehicleInfo.getVehicleImg());//车辆图片
            beingUsedCarModel.setText(vehicleInfo.getBrandName() + vehicleInfo.getCarModelName());//车型
            String configs = vehicleInfo.getSpeedChangingBox() + " " + vehicleInfo.getSeatNumber() + " " + vehicleInfo.getEnergyType();
            beingUsedCarConfig.setText(configs);//配置
            beingUsedCarPlate.setText(vehicleInfo.getPlateNumber());//车牌号码
        }
    }

    /**
     * 根据合同的状态码更改UI
     */
    private void updateViewByContractStatus(int contractStatus) {

        // Codes outside 0 to 13 match no case and leave the screen unchanged. Status 0 closes the
        // screen, and pairs of codes share a layout.
        switch (contractStatus) {
            case 0:
                finish();
                break;
            case 1:
            case 2:
            case 3:
                showPlanCarView();
                break;
            case 4:
            case 5:
                showWaitingTakenCarView();
                break;
            case 6:
            case 7:
                showUsedView();
                // For statuses 6 and 7 the return button is active and polling stops. After a
                // return request, the success listener starts polling again.
                beingUsedReturnCarButton.setEnabled(true);
                RequestManager.getInstance().cancelDriverTimer();
                break;
            case 8:
            case 9:
                showUsedView();
                beingUsedReturnCarButton.setEnabled(false);
                break;
            case 10:
            case 11:
                //进入账单页面
                Intent finishIntent = new Intent(this, WithholdBillActivity.class);
                finishIntent.putExtra("contractId", contractId);
                startActivity(finishIntent);
                finish();
                break;
            case 12:
            case 13:
                Intent finishIntent2 = new Intent(this, WithholdBillFinishActivity.class);
                finishIntent2.putExtra("contractId", contractId);
                startActivity(finishIntent2);
                finish();
                break;
        }
    }
}
