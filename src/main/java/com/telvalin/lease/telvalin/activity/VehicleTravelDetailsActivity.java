/*
 * Shows one driver's trip to a passenger on an AMap map, and lets the passenger send an invitation
 * or add a thank-you fee to an order. onCreate reads orderId and routeId from the launching
 * Intent, then sets up the map and the views. Each onStart requests the trip by routeId, and
 * getRouteListener fills in the driver card, the address lines, the invitation button and the
 * route from start to end. Clicks go through onClick, which finishes the screen, opens the fee
 * dialog or starts a request whose callback closes the shared waiting dialog. The fields mThankFee
 * and thankFeeDialog link the fee dialog to appendTipFeeListener, which records the accepted fee
 * and closes the dialog.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.net.bean.DriverTripInfo;
import com.telvalin.lease.telvalin.net.callback.ClickCallback;
import com.telvalin.lease.telvalin.net.callback.DriverTripCallback;
import com.telvalin.lease.telvalin.net.callback.LocationCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.overlay.RouteOverlay;

public class VehicleTravelDetailsActivity extends BaseActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener {

    /**
     * Colours of the accuracy circle around the user's location marker, set in initMap. The stroke
     * is mostly opaque (alpha 180 of 255) and the fill is almost transparent (alpha 10).
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Assigned in onCreate before initMap reads its map, and every lifecycle override at the end
     * forwards to it, so nothing may touch it before onCreate.
     */
    private MapView vehicleTravelDetailsMapView = null;
    //地图对象
    private AMap aMap;
    //地图UI设置
    private UiSettings mMapUiSettings;
    //定位样式
    private MyLocationStyle myLocationStyle;
    //是否首次定位
    private boolean isFirstGetLocation = true;
    //返回按钮
    private ImageView vehicleTravelDetailsTitleBack;
    //安全中心按钮
    private ImageView vehicleTravelSafetyCenterButton;
    //车主头像
    private SimpleDraweeView vehicleTravelHeadPortrait;
    //车型
    private TextView vehicleTravelCarModel;
    //车主名字
    private TextView vehicleTravelDriverName;
    //车主分数
    private TextView vehicleTravelDriverScore;
    //出发时间
    private TextView vehicleTravelDepartureTime;
    //出发地址
    private TextView vehicleTravelDepartureAddress;
    //目的地址
    private TextView vehicleTravelDestinationAddress;
    //添加感谢费
    private TextView vehicleTravelThankFee;
    //开始交流按钮
    private TextView vehicleTravelStartExchange;
    //发出邀请按钮
    private TextView vehicleTravelInitiateInvitationButton;
    //订单ID
    private int orderId;
    //线路ID
    private int routeId;
    //起终点线路
    private RouteOverlay startAndStopOverlay;
    //已添加感谢费
    private double mThankFee;
    //感谢费对话框
    private AlertDialog thankFeeDialog;
    //获取线路监听器
    private DriverTripCallback getRouteListener = new DriverTripCallback() {
        // Closes the waiting dialog that onStart opened and shows the server message; no view
        // fields change, so any trip data already on screen stays.
        @Override
        public void onError(int errCode, String errMsg) {
            //关闭等待框
            dismissWaitingDialog();
            showErrorToast(errMsg);
        }

        @Override
        public void onSuccess(final DriverTripInfo routeInfo) {
            // The body writes to views, so it is posted with runOnUiThread instead of running on
            // the thread that delivered the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //关闭等待框
                    dismissWaitingDialog();
                    // A null result only closes the waiting dialog and leaves the driver card as
                    // it was.
                    if (routeInfo != null) {
                        //车主头像
                        String headPortrait = routeInfo.getHeadPortrait();
                        // An empty or null URL skips setImageURI, so the view keeps whatever image
                        // it already shows.
                        if (!TextUtils.isEmpty(headPortrait)) {
                            vehicleTravelHeadPortrait.setImageURI(headPortrait);
                        }
                        //车主车型
                        String vehicleInfo = routeInfo.getVehicleInfo();
                        vehicleTravelCarModel.setText(vehicleInfo);
                        //车主名字
                        String surname = routeInfo.getSurname();
                        vehicleTravelDriverName.setText(surname);
                        //车主分数
                        double liftScore = routeInfo.getLiftScore();
                        // The double is shown through String.valueOf, so a score of 4.5 reads
                        // "4.5" and a score of 5 reads "5.0".
                        vehicleTravelDriverScore.setText(String.valueOf(liftScore));
                        //出发时间
                        String departureTime = routeInfo.getDepartureTime();
                        vehicleTravelDepartureTime.setText(departureTime);
                        //出发地址
                        String departureAlias = routeInfo.getDepartureAlias();
                        String departureCity = routeInfo.getDepartureCity();
                        //目的地
                        String destinationAlias = routeInfo.getDestinationAlias();
                        String destinationCity = routeInfo.getDestinationCity();
                        //类型为2时地址前加城市
                        if (routeInfo.getOrderType() == 2) {
                            vehicleTravelDepartureAddress.setText(TextUtils.isEmpty(departureCity) ? departureAlias : departureCity +
                                    "\u2022" + departureAlias);
                            vehicleTravelDestinationAddress.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : destinationCity +
                                    "\u2022" + destinationAlias);
                        } else {
                            vehicleTravelDepartureAddress.setText(departureAlias);
                            vehicleTravelDestinationAddress.setText(destinationAlias);
                        }
                        //判断邀请按钮是否可点击 1已发送
                        if (routeInfo.getIsInvitation() == 1) {
                            // This is the same state createInvitationListener sets, so the server flag and
                            // a fresh invitation both leave the button disabled.
                            vehicleTravelInitiateInvitationButton.setText("邀请已发送");
                            vehicleTravelInitiateInvitationButton.setEnabled(false);
                        } else {
                            vehicleTravelInitiateInvitationButton.setText("请他送我");
                            vehicleTravelInitiateInvitationButton.setEnabled(true);
                        }
                        //起点纬度
                        double departureLat = routeInfo.getDepartureLat();
                        //起点经度
                        double departureLng = routeInfo.getDepartureLng();
                        //终点纬度
                        double destinationLat = routeInfo.getDestinationLat();
                        //终点经度
                        double destinationLng = routeInfo.getDestinationLng();
                        // The route is drawn only when all four coordinates are strictly positive;
                        // a zero or negative value skips drawing and leaves any earlier route in
                        // place.
                        if (departureLat > 0 && departureLng > 0 &&
                                destinationLat > 0 && destinationLng > 0) {
                            //显示起终点线路
                            if (startAndStopOverlay == null) {
                                // Created lazily on the first drawable result and kept in the
                                // field, so the refetch in each onStart reuses the same overlay
                                // object.
                                startAndStopOverlay = new RouteOverlay(aMap);
                            }
                            LatLng lats = new LatLng(departureLat, departureLng);
                            LatLng destination = new LatLng(destinationLat, destinationLng);
                            startAndStopOverlay.showRoute(lats,destination);
                            // Runs after showRoute so the camera fits both end points. This camera
                            // move comes after the first-fix zoom in onMyLocationChange if the
                            // trip arrives later.
                            startAndStopOverlay.zoomToBounds(lats, destination);
                        }
                    }
                }
            });
        }
    };
    //创建邀请监听器
    private ClickCallback createInvitationListener = new ClickCallback() {
        @Override
        public void onSuccess() {
            // The UI thread then disables the button so the invitation can't be sent twice from
            // this screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //关闭等待框
                    dismissWaitingDialog();
                    vehicleTravelInitiateInvitationButton.setText("邀请已发送");
                    vehicleTravelInitiateInvitationButton.setEnabled(false);
                }
            });
        }

        // The button is left as it was, enabled, so the user can try again after the error toast.
        @Override
        public void onFailure(int errCode, String errMsg) {
            //关闭等待框
            dismissWaitingDialog();
            showErrorToast(errMsg);
        }
    };
    //添加感谢费监听器
    private LocationCallback appendTipFeeListener = new LocationCallback() {

        // Runs without runOnUiThread, and closes both the waiting dialog and the fee dialog, which
        // then stay closed only on success.
        @Override
        public void onSuccess(double tipFee, double totalFee) {
            //关闭等待框
            dismissWaitingDialog();
            showSuccessToast("感谢费添加成功");
            // The field is replaced by the tipFee the server returns, not summed locally;
            // showThankFeeDialog reads it for its warning line.
            mThankFee = tipFee;
            // The null check covers a reply that arrives when no dialog was ever built; isShowing
            // avoids dismissing a dialog the user already closed.
            if (thankFeeDialog != null) {
                if (thankFeeDialog.isShowing()) {
                    thankFeeDialog.dismiss();
                }
            }
        }

        // The fee dialog stays open on failure, so the entered amount can be changed and sent
        // again.
        @Override
        public void onFailure(int errCode, String errMsg) {
            //关闭等待框
            dismissWaitingDialog();
            showErrorToast(errMsg);
        }
    };

    /**
     * Must run after MapView.onCreate, since getMap is read from the view. An existing aMap is
     * reused, then custom styling, the my-location layer and this activity's location listener are
     * set up.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = vehicleTravelDetailsMapView.getMap();
        }
        YCKUtils.loadMapStyle(aMap);
        //开启地图自定义样式
        aMap.setMapCustomEnable(true);
        //开启定位
        aMap.setMyLocationEnabled(true);
        // Tilt and rotate gestures are turned off so the map stays flat and north-up; pan and zoom
        // gestures keep their defaults.
        mMapUiSettings = aMap.getUiSettings();
        //不显示缩放按钮
        mMapUiSettings.setZoomControlsEnabled(false);
        //不显示定位按钮
        mMapUiSettings.setMyLocationButtonEnabled(false);
        //禁止倾斜
        mMapUiSettings.setTiltGesturesEnabled(false);
        //禁止旋转
        mMapUiSettings.setRotateGesturesEnabled(false);
        myLocationStyle = new MyLocationStyle();
        //精度圈的边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        //精度圈的边框宽度
        myLocationStyle.strokeWidth(5f);
        //精度圈的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        // Sends location fixes to onMyLocationChange, which centres the camera once on the first
        // usable fix.
        aMap.setOnMyLocationChangeListener(this);
    }

    /**
     * 显示感谢费默认Dialog
     */
    private void showThankFeeDialog() {
        // A new dialog is built on every call and the thankFeeDialog field is overwritten, so
        // appendTipFeeListener always closes the most recently opened dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TranslucentDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.thank_fee_dialog, null);
        final EditText thankFeeInput = (EditText) view.findViewById(R.id.thank_fee_input);
        final TextView confirmThankFee = (TextView) view.findViewById(R.id.confirm_thank_fee);
        TextView thankFeeTips = (TextView) view.findViewById(R.id.thank_fee_tips);
        // With mThankFee 5.0 the tip line reads "已增加感谢费5.0元…", warning that a new entry adds to
        // the fee; with no accepted fee the line is hidden.
        if (mThankFee > 0) {
            thankFeeTips.setText("已增加感谢费" + mThankFee + "元，再次提交将继续追加感谢费，请您注意哦~");
            thankFeeTips.setVisibility(View.VISIBLE);
        } else {
            thankFeeTips.setVisibility(View.GONE);
        }
        thankFeeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only while the field holds at least one character;
                // its state before any typing comes from the layout.
                if (s.length() > 0) {
                    confirmThankFee.setEnabled(true);
                } else {
                    confirmThankFee.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmThankFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is sent as trimmed text with no parsing here, together with the
                // orderId from the Intent; the server's reply through appendTipFeeListener decides
                // whether it is accepted.
                String inputThankFee = thankFeeInput.getText().toString().trim();
                showWaitingDialog();
                RequestManager.getInstance().appendTipFee(orderId, inputThankFee, appendTipFeeListener);
            }
        });
        builder.setView(view);
        thankFeeDialog = builder.create();
        thankFeeDialog.show();
    }

    /**
     * Must run after setContentView. It binds the views and routes clicks from five of them to
     * this activity's onClick.
     */
    public void initView() {
        vehicleTravelDetailsTitleBack = (ImageView) findViewById(R.id.vehicle_travel_details_title_back);
        vehicleTravelSafetyCenterButton = (ImageView) findViewById(R.id.vehicle_travel_safety_center_button);
        vehicleTravelHeadPortrait = (SimpleDraweeView) findViewById(R.id.vehicle_travel_head_portrait);
        vehicleTravelCarModel = (TextView) findViewById(R.id.vehicle_travel_car_model);
        vehicleTravelDriverName = (TextView) findViewById(R.id.vehicle_travel_driver_name);
        vehicleTravelDriverScore = (TextView) findViewById(R.id.vehicle_travel_driver_score);
        vehicleTravelDepartureTime = (TextView) findViewById(R.id.vehicle_travel_departure_time);
        vehicleTravelDepartureAddress = (TextView) findViewById(R.id.vehicle_travel_departure_address);
        vehicleTravelDestinationAddress = (TextView) findViewById(R.id.vehicle_travel_destination_address);
        vehicleTravelThankFee = (TextView) findViewById(R.id.vehicle_travel_thank_fee);
        vehicleTravelStartExchange = (TextView) findViewById(R.id.vehicle_travel_start_exchange);
        vehicleTravelInitiateInvitationButton = (TextView) findViewById(R.id.vehicle_travel_initiate_invitation_button);

        vehicleTravelDetailsTitleBack.setOnClickListener(this);
        vehicleTravelSafetyCenterButton.setOnClickListener(this);
        vehicleTravelThankFee.setOnClickListener(this);
        vehicleTravelStartExchange.setOnClickListener(this);
        vehicleTravelInitiateInvitationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回上级界面
            case R.id.vehicle_travel_details_title_back:
                finish();
                break;
            //添加感谢费
            case R.id.vehicle_travel_thank_fee:
                showThankFeeDialog();
                break;
            //开始交流
            case R.id.vehicle_travel_start_exchange:
                // Always shows this message; nothing here checks whether the order has actually
                // been taken.
                showErrorToast("车主尚未接单，无法开始聊天");

                break;
            //发出邀请
            case R.id.vehicle_travel_initiate_invitation_button:
                // The waiting dialog is closed by createInvitationListener on either success or
                // failure.
                showWaitingDialog();
                // Passes both ids from the launching Intent; the reply goes to
                // createInvitationListener, which sets the button state.
                RequestManager.getInstance().queryCarDetail(orderId, routeId, createInvitationListener);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_travel_details);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        //获取传递的参数
        Intent intent = getIntent();
        // A missing extra defaults to 0. With routeId 0, onStart skips the trip request and the
        // card keeps its layout defaults.
        orderId = intent.getIntExtra("orderId", 0);
        routeId = intent.getIntExtra("routeId", 0);
        vehicleTravelDetailsMapView = (MapView) findViewById(R.id.vehicle_travel_details_map_view);
        //必须在onCreate方法中调用MapView的onCreate()方法。
        vehicleTravelDetailsMapView.onCreate(savedInstanceState);
        initMap();
        initView();
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // A fix with exactly 0 latitude or longitude is ignored and does not use up the
            // first-fix camera move.
            if (latitude != 0 && longitude != 0) {
                // Only the first usable fix moves the camera, to zoom 19; later fixes leave the
                // camera wherever the user or the route zoom placed it.
                if (isFirstGetLocation) {
                    //设置中心缩放点
                    LatLng latLng = new LatLng(latitude, longitude);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19f));
                    aMap.setMyLocationStyle(myLocationStyle);
                    isFirstGetLocation = false;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, so the trip and the
        // invitation state are fetched again each time.
        if (routeId > 0) {
            //显示等待框
            showWaitingDialog();
            RequestManager.getInstance().queryDriverTrip(routeId, getRouteListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed and paused along with the activity so that it renders only while
        // the screen is visible.
        vehicleTravelDetailsMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vehicleTravelDetailsMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed along with the activity; after this no callback should touch
        // aMap.
        vehicleTravelDetailsMapView.onDestroy();
    }
}
