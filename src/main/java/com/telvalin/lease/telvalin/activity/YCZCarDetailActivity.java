/*
 * Shows one rental car's details, lets the user pick a rental plan, a delivery option and extra
 * services, and then either submits a rental order or, when activityType is 1, returns the chosen
 * plan to the caller. onCreate reads the trip parameters from the Intent, and initView binds the
 * views and calls initData, which requests the car details when carId is positive. The detail
 * callback fills the views, builds the delivery and service lists and runs updateTimeAndAmount.
 * The amount in carDetailAmount is rebuilt from three shared fields, advance, servicePrice and
 * selectedVehicleDeliveryPrice, by updateTimeAndAmount, selected and selectedVehicleDelivery. A
 * successful order opens contract payment, broadcasts "place_order_success_action" and finishes.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.yck.bean.ItemOption;
import com.telvalin.lease.yck.activity.ConfigParamActivity;
import com.telvalin.lease.yck.activity.ContractPaymentActivity;
import com.telvalin.lease.yck.activity.PackageFeeActivity;
import com.telvalin.lease.yck.adapter.RealCarWindowAdapter;
import com.telvalin.lease.yck.adapter.VehicleDeliveryAdapter;
import com.telvalin.lease.yck.adapter.VehicleServiceAdapter;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.adapter.MealListAdapter;
import com.telvalin.lease.telvalin.adapter.YZHomeCharacteristicListAdapter2;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ChatStatusCallback;
import com.telvalin.lease.telvalin.net.callback.CountCallback;
import com.telvalin.lease.telvalin.net.callback.DetailCallback;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.MealBean;
import com.telvalin.lease.telvalin.net.bean.RentInfo;
import com.telvalin.lease.telvalin.net.bean.RentVehicleDetailsBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.response.RentOptionsResult;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Implements the delivery and service adapter listeners so those adapters can report choices back
 * through selectedVehicleDelivery and selected, which fold the prices into the displayed total.
 */
public class YCZCarDetailActivity extends BaseActivity implements View.OnClickListener,
        VehicleDeliveryAdapter.DeliveryListener,
        VehicleServiceAdapter.ServiceListener {

    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView titleRight;

    private TextView carDetailCity;
    private TextView carDetailBeginTime;
    private TextView carDetailEndTime;
    private TextView carDetailDays;
    private ImageView carDetailConfigureButton;
    private TextView carDetailVehicleTitle;
    private TextView carDetailVehicleDesc;
    private TextView carDetailVehicleGuidePrice;
    private RecyclerView carDetailCharacteristicList;
    private SimpleDraweeView carDetailVehicleImage;
    private RecyclerView carDetailMealList;
    private LinearLayout carDetailCallService;
    private TextView carDetailConfirmOrder;
    private TextView carDetailAmount;
    private TextView carDetailDeposit;
    private TextView carDetailUseCarAmount;
    private CheckBox useAgreementSwitch;
    private TextView useAgreementText;

    private YZHomeCharacteristicListAdapter2 homeCharacteristicListAdapter;
    private MealListAdapter mealListAdapter;

    private VehicleDeliveryAdapter deliveryAdapter;
    private VehicleServiceAdapter serviceAdapter;

    private RecyclerView mRvDeliveryType;

    private RecyclerView mRvService;

    private LinearLayout mLlAmount;
    private LinearLayout mLlService;

    /**
     * getDays parses beginTime with the pattern yyyy-MM-dd HH:mm, so the Intent must supply that
     * format. endTime is overwritten whenever a plan is selected, and that value is the one sent
     * with the order.
     */
    private String beginTime;
    private String endTime;
    private String carBrand;
    private String carModel;
    private String leaseDays;
    private int brandId;
    private int vehicleTypeId;

    /**
     * Starts as the Intent's "carId" (0 when absent, which skips the detail request) and is
     * replaced by the id in the loaded vehicle info.
     */
    private int carId;

    /**
     * Position of the selected plan in the plan list. It starts at 0, so the first plan is
     * selected once plans load, and it changes on item clicks.
     */
    private int mCurrentSelectIndex = 0;

    private AlertDialog selectMapDialog;

    /**
     * Filled from the Intent in initData, with -1 when an extra is absent. They are passed to
     * submitRentOrder as lng, then lat.
     */
    private double lat;
    private double lng;
    /**
     * Defaults to -1. The value 1 hides the delivery, service and amount blocks, and turns the
     * confirm button into a result that goes back to the caller.
     */
    private int activityType;
    /**
     * Base upfront amount set by updateTimeAndAmount. It stays 0 until a plan is selected, so
     * totals computed earlier hold only services and delivery.
     */
    private BigDecimal advance = new BigDecimal(0);

    /**
     * One list instance reused across responses and handed to the characteristic adapter; it is
     * cleared and refilled rather than replaced.
     */
    ArrayList<CharacteristicInfo> characteristicInfos = new ArrayList<>();

    private String cityName;
    private String cityCode;
    private String imUserName;
    private String address;

    private ScrollView mScrollView;

    private ViewPager realCarWindow;


    /**
     * Each result is posted with runOnUiThread because it touches views and the waiting dialog
     * that initData showed.
     */
    private DetailCallback getRentVehicleDetailsListener = new DetailCallback() {
        @Override
        public void onError(int code, String msg) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(msg);
            });
        }

        @Override
        public void onSuccess(RentOptionsResult data) {
            runOnUiThread(() -> {
                dismissWaitingDialog();

                // getVehicleDetails is used without a null check. Only the vehicle info, price
                // detail and rent info inside it are checked.
                RentVehicleDetailsBean vehicleDetailsBean = data.getVehicleDetails();

                // Kept for the call-service click. If it is empty, that click does nothing.
                imUserName = vehicleDetailsBean.getImUserName();
                VehicleInfo vehicleInfo = vehicleDetailsBean.getVehicleInfo();
                if (vehicleInfo != null) {
                    carId = vehicleInfo.getCarId();
                    carDetailVehicleImage.setImageURI(vehicleInfo.getVehicleImg());
                    carDetailVehicleTitle.setText(vehicleInfo.getTitle());

                    String engine = vehicleInfo.getEnergyType();
                    String displacement = vehicleInfo.getDisplacement();
                    String seatNumber = vehicleInfo.getSeatNumber();
                    int mileage = vehicleInfo.getMileage();
                    // When displacement is empty, mileage is shown instead. For example, mileage
                    // 400 with no displacement ends the text with "400Km".
                    carDetailVehicleDesc.setText(engine + " " + seatNumber + " " + (TextUtils.isEmpty(displacement) ? (mileage + "Km") : displacement));

                    String guidePrice = vehicleInfo.getRentalPrice();
                    carDetailVehicleGuidePrice.setText(getGuidePriceText(guidePrice));

                    // A null list keeps whatever items were already shown; only a non-null list
                    // replaces them.
                    if (vehicleInfo.getCharacteristicInfos() != null){
                        characteristicInfos.clear();
                        characteristicInfos.addAll(vehicleInfo.getCharacteristicInfos());
                    }
                    if (characteristicInfos != null && homeCharacteristicListAdapter != null){
                        homeCharacteristicListAdapter.setData(characteristicInfos);
                    }
                }

                ItemOption itemOption = data.getPriceDetail();
                // The merchant block is filled only when price details exist. The option's code is
                // loaded by Glide as the image source, its name goes into the address view and its
                // description into the name view.
                if (itemOption!=null) {
                    TextView tvMerchantAddress = (TextView) findViewById(R.id.mTvMerchantAddress);
                    TextView tvMerchantName = (TextView) findViewById(R.id.mTvMerchantName);
                    ImageView ivMerchantPic = (ImageView) findViewById(R.id.mIvMerchantPic);

                    Glide.with(YCZCarDetailActivity.this).load(itemOption.getCode()).into(ivMerchantPic);
                    tvMerchantAddress.setText(itemOption.getName());
                    tvMerchantName.setText(itemOption.getDescription());
                }

                RentInfo rentInfo = vehicleDetailsBean.getRentInfo();
                if (rentInfo != null) {
                    ArrayList<MealBean> mealBeans = rentInfo.getMealBeans();

                    // Plans are applied only when at least one exists. Otherwise
                    // updateTimeAndAmount does not run, so advance, payCategory and endTime keep
                    // their earlier values.
                    if (mealBeans != null && mealBeans.size() > 0) {
                        mealListAdapter.setData(mealBeans);
                        mealListAdapter.setSelectedIndex(mCurrentSelectIndex);

                        updateTimeAndAmount();
                    }
                }
                // The tag pager and both lists are rebuilt on every successful response, replacing
                // any earlier adapters.
                realCarWindow.setAdapter(new RealCarWindowAdapter(YCZCarDetailActivity.this, data.getTags()));
                mRvDeliveryType.setLayoutManager(new LinearLayoutManager(YCZCarDetailActivity.this));
                deliveryAdapter = new VehicleDeliveryAdapter(YCZCarDetailActivity.this, data.getReturnItems());
                deliveryAdapter.setVehicleDeliveryListener(YCZCarDetailActivity.this);
                mRvDeliveryType.setAdapter(deliveryAdapter);
                // Focus and nested scrolling are turned off so the inner list scrolls with the
                // outer ScrollView and does not take focus.
                mRvDeliveryType.setFocusable(false);
                mRvDeliveryType.setFocusableInTouchMode(false);
                mRvDeliveryType.setNestedScrollingEnabled(false);
                // Index 0 is passed to setSelect only after the adapter is attached and this
                // screen is set as its listener.
                deliveryAdapter.setSelect(0);

                mRvService.setLayoutManager(new LinearLayoutManager(YCZCarDetailActivity.this));
                serviceAdapter = new VehicleServiceAdapter(YCZCarDetailActivity.this, data.getServiceItems());
                serviceAdapter.setSelectedListener(YCZCarDetailActivity.this);
                mRvService.setAdapter(serviceAdapter);
                mRvService.setFocusable(false);
                mRvService.setFocusableInTouchMode(false);
                mRvService.setNestedScrollingEnabled(false);
                // getServiceItems must be non-null here. An empty list hides the service block;
                // otherwise the block is shown, even in activityType 1 mode where onCreate hid it.
                mLlService.setVisibility(data.getServiceItems().size() == 0 ? View.GONE : View.VISIBLE);
            });
        }
    };
    /**
     * Decides whether the call-service click may open a chat.
     */
    private ChatStatusCallback getChatStatusListener = new ChatStatusCallback() {
        @Override
        public void onGetChatStatusFailed(int errorCode, String errorMessage) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(errorMessage);
            });
        }

        @Override
        public void onGetChatStatusSuccess(String type, int fee, ArrayList<String> agentIds) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                // A chat opens only when fee is 1 and an agent list came back. Every other answer
                // shows the error toast.
                if (fee == 1 && agentIds != null) {
                    YCKUtils.startP2PChat(YCZCarDetailActivity.this, imUserName, agentIds);
                } else {
                    showErrorToast("无法与该用户交流");
                }
            });
        }
    };
    /**
     * Set by updateTimeAndAmount: 0 for plan types 1 to 3 and 1 for types 4 to 7. It stays 0 until
     * a plan is selected and is forwarded to ContractPaymentActivity.
     */
    private int payCategory;
    /**
     * Receives the new contract id from submitRentOrder.
     */
    private CountCallback createContractListener = new CountCallback() {
        @Override
        public void onSuccess(int contractId) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                Intent intent = new Intent(YCZCarDetailActivity.this, ContractPaymentActivity.class);
                intent.putExtra("payCategory",payCategory);
                LogUtils.logDebug(payCategory+"------payCategory1");
                intent.putExtra("contractId", contractId);
                startActivity(intent);
                // This screen also listens for this action, so any live instance registered for it
                // finishes too.
                sendBroadcast(new Intent("place_order_success_action"));
                finish();
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(errorMessage);
            });
        }
    };
    private int statusHeight;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private void listenPlaceOrderSuccessReceiver() {
        LogUtils.logVerbose("registerReceiver FACE_DETECT_FINISH_ACTION");
        IntentFilter intentFilter = new IntentFilter("place_order_success_action");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Finishes this screen whenever an order is placed, including from another instance of it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() FACE_DETECT_FINISH_ACTION");
            finish();
        }
    };

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must run only after listenPlaceOrderSuccessReceiver.
     */
    private void cancelPlaceOrderSuccessReceiver() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver FACE_DETECT_FINISH_ACTION");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yczcar_deatil);
        ImmersionBar.with(this).a(R.color.translate).a();
        statusHeight = StatusBarUtil.getStatusBarHeight(this);
        listenPlaceOrderSuccessReceiver();
        Intent intent = getIntent();
        // The Intent values must be read before initView, because initData inside it uses carId,
        // beginTime, endTime and leaseDays.
        carId = intent.getIntExtra("carId", 0);
        beginTime = intent.getStringExtra("beginTime");
        endTime = intent.getStringExtra("endTime");
        LogUtils.logDebug(endTime+"---endTime");
        carBrand = intent.getStringExtra("carBrand");
        brandId = intent.getIntExtra("brandId", 0);
        carModel = intent.getStringExtra("carModel");
        vehicleTypeId = intent.getIntExtra("vehicleTypeId", 0);
        leaseDays = intent.getStringExtra("leaseDays");
        cityName = intent.getStringExtra("cityName");
        cityCode = intent.getStringExtra("cityCode");
        activityType = intent.getIntExtra("activityType", -1);
        realCarWindow = (ViewPager) findViewById(R.id.mVpRealCarWindow);
        // initView must run before the branch below, since it assigns mLlService, mLlAmount and
        // carDetailConfirmOrder.
        initView();
        // The existing confirm-button comment marks type 1 as 续约. Delivery, services and the
        // amount block are hidden, and confirming returns the plan type instead of ordering.
        if (activityType == 1) {


            View llDelivery = findViewById(R.id.mLlDelivery);
            llDelivery.setVisibility(View.GONE);
            mLlService.setVisibility(View.GONE);
            carDetailConfirmOrder.setText("我要续约");
            mLlAmount.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        cancelPlaceOrderSuccessReceiver();
    }

    /**
     * Binds and configures every view, then calls initData midway: after the views it fills exist
     * and before the click listeners are attached.
     */
    private void initView() {
        mRvDeliveryType = (RecyclerView) findViewById(R.id.mRvDeliveryType);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        mRvService = (RecyclerView) findViewById(R.id.mRvService);
        mLlAmount = (LinearLayout) findViewById(R.id.mLlAmount);
        mLlService = (LinearLayout) findViewById(R.id.mLlService);
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleRight = (ImageView) findViewById(R.id.title_layout_right);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);

        carDetailCity = (TextView) findViewById(R.id.car_detail_city);
        carDetailBeginTime = (TextView) findViewById(R.id.car_detail_begin_time);
        carDetailEndTime = (TextView) findViewById(R.id.car_detail_end_time);
        carDetailDays = (TextView) findViewById(R.id.car_detail_days);

        carDetailConfigureButton = (ImageView) findViewById(R.id.car_detail_configure_button);

        carDetailVehicleTitle = (TextView) findViewById(R.id.car_detail_vehicle_title);
        carDetailVehicleDesc = (TextView) findViewById(R.id.car_detail_vehicle_desc);
        carDetailVehicleGuidePrice = (TextView) findViewById(R.id.car_detail_vehicle_guide_price);
        carDetailCharacteristicList = (RecyclerView) findViewById(R.id.car_detail_characteristic_list);
        // Characteristics are laid out in a single horizontal row.
        carDetailCharacteristicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        homeCharacteristicListAdapter = new YZHomeCharacteristicListAdapter2();
        carDetailCharacteristicList.setAdapter(homeCharacteristicListAdapter);
        carDetailVehicleImage = (SimpleDraweeView) findViewById(R.id.car_detail_vehicle_image);

        carDetailMealList = (RecyclerView) findViewById(R.id.car_detail_meal_list);
        carDetailMealList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the plan list scrolls as part of the outer ScrollView.
        carDetailMealList.setNestedScrollingEnabled(false);
        mealListAdapter = new MealListAdapter(this);
        carDetailMealList.setAdapter(mealListAdapter);

        carDetailCallService = (LinearLayout) findViewById(R.id.car_detail_call_service);
        carDetailConfirmOrder = (TextView) findViewById(R.id.car_detail_confirm_order);
        carDetailAmount = (TextView) findViewById(R.id.car_detail_amount);
        carDetailDeposit = (TextView) findViewById(R.id.car_detail_deposit);
        carDetailUseCarAmount = (TextView) findViewById(R.id.car_detail_use_car_amount);

        useAgreementSwitch = (CheckBox) findViewById(R.id.use_agreement_switch);
        useAgreementText = (TextView) findViewById(R.id.use_agreement_text);
        useAgreementText.setLongClickable(false);
        // The clicks themselves are handled by onClick on the whole TextView, which opens the web
        // page for this text.
        useAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence useAgreementTextString = getUseAgreementText();
        if (useAgreementTextString != null) {
            useAgreementText.setText(useAgreementTextString);
        }


        // Must come after the views above are assigned, because initData writes into
        // carDetailCity, carDetailBeginTime, carDetailEndTime and carDetailDays.
        initData();

        mLlAmount.setOnClickListener(this);

        findViewById(R.id.mTvCoverageDetail).setOnClickListener(this);
        findViewById(R.id.mTvSigningDetail).setOnClickListener(this);
        titleBack.setOnClickListener(this);
        carDetailConfigureButton.setOnClickListener(this);
        carDetailCallService.setOnClickListener(this);
        carDetailConfirmOrder.setOnClickListener(this);
        useAgreementText.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        // Selecting a plan stores its position and recomputes the end time, days and amounts for
        // that plan.
        mealListAdapter.setOnItemClickListener((view, position) -> {
            mCurrentSelectIndex = position;
            if (mealListAdapter != null) {
                mealListAdapter.setSelectedIndex(mCurrentSelectIndex);
                updateTimeAndAmount();
            }
        });
        useAgreementSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            carDetailConfirmOrder.setEnabled(isChecked);
        });
        // Called after the listener is set, so a change from unchecked to checked enables the
        // confirm button.
        useAgreementSwitch.setChecked(true);
    }

    /**
     * Reads the delivery address and coordinates from the Intent and shows the requested trip.
     * beginTime and endTime must be non-null. For example, "yyyy-MM-dd HH:mm" values are shown
     * with dots in place of the dashes.
     */
    private void initData() {
        address = getIntent().getStringExtra("address");
        lat = getIntent().getDoubleExtra("lat", -1);
        lng = getIntent().getDoubleExtra("lng", -1);
        carDetailCity.setText(address);
        carDetailBeginTime.setText(beginTime.replace("-", "."));
        carDetailEndTime.setText(endTime.replace("-", "."));
        carDetailDays.setText(leaseDays);
        // With no positive carId, no request is made and the detail views stay as laid out.
        if (carId > 0) {
            showWaitingDialog();
            RequestManager.getInstance().queryDriverTripStatus(carId, getRentVehicleDetailsListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            case R.id.use_agreement_text:
                Intent webView = new Intent(YCZCarDetailActivity.this, WebViewActivity.class);
                webView.putExtra("webView", 4);
                startActivity(webView);
                break;
            case R.id.car_detail_call_service:
                // Nothing happens until the details have supplied a user name.
                if (!TextUtils.isEmpty(imUserName)) {
                    getChatStatus(imUserName);
                }
                break;
            case R.id.mLlAmount:

                // The amount breakdown needs a selected plan and both adapters, so it works only
                // after the details have loaded.
                MealBean selectedMeal = mealListAdapter.getSelectedMeal();
                if (selectedMeal == null || deliveryAdapter == null || serviceAdapter == null) {
                    break;
                }
                Intent setMeal = new Intent(this, PackageFeeActivity.class);
                setMeal.putExtra("carId", carId);
                setMeal.putExtra("packageType", selectedMeal.getType());
                setMeal.putExtra("isDelivery", deliveryAdapter.isDelivery());
                // Services are looked up by their display names. These must match the names that
                // selected() maps to its status flags.
                setMeal.putExtra("isCleaningService", serviceAdapter.getCheck("车辆尊享清洁服务"));
                setMeal.putExtra("isChileSeat",serviceAdapter.getCheck("儿童座椅使用"));
                setMeal.putExtra("isComfortPackage",serviceAdapter.getCheck("套餐舒适包"));
                setMeal.putExtra("selectedEmergencyPackage",serviceAdapter.getCheck("应急包"));
                startActivity(setMeal);
                break;

            case R.id.car_detail_confirm_order:
                // Any status other than 1 sends the user to certificate review instead of placing
                // the order.
                if (AppPreferences.getInstance().getAuthenticationStatus() != 1) {
                    Intent CResult = new Intent(YCZCarDetailActivity.this, CertificateReviewActivity.class);
                    startActivity(CResult);
                    break;
                }
                if (mealListAdapter != null) {
                    MealBean mealBean = mealListAdapter.getSelectedMeal();
                    if (mealBean != null) {
                        // In renewal mode, the selected plan type goes back to the caller with
                        // RESULT_OK.
                        if (activityType == 1) {
                            // 续约
                            Intent intent = new Intent();
                            intent.putExtra("setMealType", mealBean.getType());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            int type = mealBean.getType();
                            LogUtils.logError("Hero","type =>"+type);
                            showWaitingDialog();
                            // compareTo is used so that a price such as "0.00" counts as zero;
                            // BigDecimal.equals would treat its scale as different.
                            int isVehicleDelivery = selectedVehicleDeliveryPrice.compareTo(new BigDecimal(0))==0?0:1;
                            // The amount sent is the text currently shown in carDetailAmount, so
                            // the order carries whatever the last recalculation displayed.
                            RequestManager.getInstance().submitRentOrder(carId, AppPreferences.getInstance().getCityAdCode(),address, lng, lat,
                                    beginTime, endTime, type, isVehicleDelivery, cleaningServiceStatus, childSeatStatus, comfortPackageStatus, emergencyPackageStatus,
                                    carDetailAmount.getText().toString(), createContractListener);
                        }
                    }
                }
                break;
            case R.id.mTvCoverageDetail:
                // 保障详情
                if (mealListAdapter.getSelectedMeal() == null) {
                    break;
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("carId", carId);
                // A meal is selected here; the check above returns early otherwise.
                intent.putExtra("packageType", mealListAdapter.getSelectedMeal().getType());
                intent.putExtra("webView", 8);
                startActivity(intent);
                break;
            case R.id.mTvSigningDetail:
                // 签约详情
                Intent intentSigning = new Intent(this, WebViewActivity.class);
                intentSigning.putExtra("carId", carId);
                intentSigning.putExtra("type", 1);
                intentSigning.putExtra("webView", 9);
                startActivity(intentSigning);
                break;
            case R.id.car_detail_configure_button:
                Intent configParam = new Intent(YCZCarDetailActivity.this, ConfigParamActivity.class);
                configParam.putExtra("vehicleTypeId", vehicleTypeId);
                startActivity(configParam);
                break;
        }
    }

    /**
     * 获取聊天状态.
     */
    private void getChatStatus(String imUserName) {
        // The dialog shown here is dismissed by either branch of getChatStatusListener.
        showWaitingDialog();
        RequestManager.getInstance().queryChatStatus(imUserName, getChatStatusListener);
    }


    /**
     * Recomputes the end time, days label, deposit, usage fee and total for the selected plan.
     * Types 1 to 3 charge rent for 1, 3 or 7 days and add services and delivery to the total.
     * Types 4 to 7 charge rent for 1, 3, 6 or 12 months as the usage fee, fix the upfront amount
     * at 500, and show only that amount.
     */
    private void updateTimeAndAmount() {
        if (mealListAdapter != null) {
            MealBean mealBean = mealListAdapter.getSelectedMeal();
            if (mealBean != null) {
                if (mealBean == null) {
                    return;
                }
                // getRent must be a numeric string, or the BigDecimal constructor throws
                // NumberFormatException.
                BigDecimal bond = new BigDecimal(mealBean.getBond());
                String rent = mealBean.getRent();
                int type = mealBean.getType();
                BigDecimal useCarAmount = new BigDecimal(0);
                BigDecimal deposit = new BigDecimal(1);
                int days = 0;
                BigDecimal days1 = new BigDecimal(1);
                BigDecimal big = new BigDecimal(rent);
                // Example with type 2 and rent "200": the usage fee is 600, advance is 600,
                // endTime is beginTime plus 3 days, and the total is 600 plus services plus
                // delivery, shown as "600.00" when both are 0.
                switch (type) {
                    case 1:
                        // 日租

                        days = 1;
                        days1 = new BigDecimal(1);

                        deposit = big.multiply(days1);
                        useCarAmount = big.multiply(days1);

                        endTime = getDays(days, 1);
                        payCategory=0;
                        advance = deposit;
                        carDetailAmount.setText(new DecimalFormat("0.00").format(advance.add(servicePrice).add(selectedVehicleDeliveryPrice)));
                        break;
                    case 2:
                        // 3 天

                        days = 3;

                        days1 = new BigDecimal(3);
                        deposit = big.multiply(days1);
                        useCarAmount = big.multiply(days1);

                        endTime = getDays(days, 1);
                        payCategory=0;
                        advance = deposit;
                        carDetailAmount.setText(new DecimalFormat("0.00").format(advance.add(servicePrice).add(selectedVehicleDeliveryPrice)));
                        break;
                    case 3:
                        // 周租
                        days = 7;
                        days1 = new BigDecimal(7);

                        deposit = big.multiply(days1);
                        useCarAmount = big.multiply(days1);

                        endTime = getDays(days, 1);
                        payCategory=0;
                        advance = deposit;
                        carDetailAmount.setText(new DecimalFormat("0.00").format(advance.add(servicePrice).add(selectedVehicleDeliveryPrice)));
                        break;
                    case 4:
                        // 月租
                        days = 30;
                        days1 = new BigDecimal(1);

                        deposit = big.multiply(days1);
                        useCarAmount = big.multiply(days1);

                        // The upfront amount replaces the rent product, so rent only shows up in
                        // useCarAmount. With rent "3000", the usage fee is 3000 and the total is
                        // "500.00".
                        deposit = new BigDecimal(500);

                        endTime = getDays(1, 0);
                        payCategory=1;
                        advance = deposit;
                        // For the monthly and longer plans, services and delivery are left out of
                        // the displayed total.
                        carDetailAmount.setText(new DecimalFormat("0.00").format(advance));
                        break;

                    case 5:
                        // 季租

                        days = 90;
                        days1 = new BigDecimal(3);

                        deposit = big.multiply(days1);
                        useCarAmount = big.multiply(days1);

                        deposit = new BigDecimal(500);

                        endTime = getDays(3, 0);
                        payCategory=1;
                        advance = deposit;
                        carDetailAmount.setText(new DecimalFormat("0.00").format(advance));
                        break;
                    case 6:
                        // 半年

                        days = 180;
                        days1 = new BigDecimal(6);

                        deposit = big.multiply(days1);
                        useCarAmount = big.multiply(days1);

                        deposit = new BigDecimal(500);

                        endTime = getDays(6, 0);
                        payCategory=1;
                        advance = deposit;
                        carDetailAmount.setText(new DecimalFormat("0.00").format(advance));
                        break;
                    case 7:
                        // 年

                        days = 360;
                        days1 = new BigDecimal(12);

                        deposit = big.multiply(days1);
                        useCarAmount = big.multiply(days1);

                        deposit = new BigDecimal(500);

                        endTime = getDays(12, 0);
                        payCategory=1;
                        advance = deposit;
                        carDetailAmount.setText(new DecimalFormat("0.00").format(advance));
                        break;
                }
                // selected and selectedVehicleDelivery read this label back and compare it with
                // "1天", "3天" and "7天" to choose their formula, so this format must stay as days
                // followed by 天.
                carDetailDays.setText(days + "天");

                // Example: a bond of 2000 gives "保证金2000.00元", with "2000.00" colored.
                carDetailDeposit.setText(getAmountText("保证金" + new DecimalFormat("0.00").format(bond) + "元", new DecimalFormat("0.00").format(bond)));
                // toString keeps the product's own scale, so rent "200" times 3 shows as "600",
                // not "600.00".
                carDetailUseCarAmount.setText(getAmountText("车辆使用费" + useCarAmount.toString() + "元", useCarAmount.toString()));
                // endTime is empty here when getDays could not parse beginTime.
                carDetailEndTime.setText(endTime.replace("-", "."));
            }
        }
    }

    /**
     * 从开始时间起若干天或若干月后的时间.
     *
     * @param day  天数或月数
     * @param type type : 0 代表未来n月; 1 代表未来n天
     */
    private String getDays(int day, int type) {
        // A fresh formatter on each call parses beginTime and formats the result with the same
        // pattern, so the returned string matches what the order expects.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = simpleDateFormat.parse(beginTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add clamps the day of the month. For example, one month after the 31st
            // lands on the last day of a shorter month.
            if (type == 0) {
                calendar.add(Calendar.MONTH, day);
            } else {
                calendar.add(Calendar.DATE, day);
            }
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Returns an empty string only when beginTime cannot be parsed.
        return "";
    }

    /**
     * Colors the first occurrence of amount inside str, so amount must occur in it. For example,
     * "保证金500.00元" with "500.00" colors indices 3 to 9.
     */
    private CharSequence getAmountText(String str, String amount) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        int i = str.indexOf(amount);
        int amountLength = i + String.valueOf(amount).length();

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0C5A92")), i, amountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * INCLUSIVE_EXCLUSIVE lets text inserted at the start of the span take the color. count must
     * occur in str, and only its first occurrence is colored.
     */
    private SpannableString getAppointmentsCountString(String str, String count) {
        SpannableString spannableString = new SpannableString(str);
        int start = str.indexOf(count);
        int end = start + count.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent_color)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Kept as fields so the row click handlers read the app chosen for their row when they run.
     * Each call resets them.
     */
    private PackageInfo firstApp = null;
    private PackageInfo secondApp = null;
    private PackageInfo thirdApp = null;

    /**
     * Builds a dialog with up to three installed apps and starts navigation to latLng with the one
     * the user taps.
     */
    private void showSelectMapDialog(List<PackageInfo> packageInfo, final LatLng latLng, final String address) {

        // Cleared first so apps from an earlier dialog cannot fill rows in this one.
        firstApp = null;
        secondApp = null;
        thirdApp = null;

        AlertDialog.Builder selectMapDialogBuilder = new AlertDialog.Builder(this);
        selectMapDialogBuilder.setTitle(R.string.select_map_dialog_title);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.select_map_dialog, null);
        PackageManager packageManager = getPackageManager();
        LinearLayout firstAppLayout = (LinearLayout) view.findViewById(R.id.first_app);
        ImageView firstAppIcon = (ImageView) view.findViewById(R.id.first_app_icon);
        TextView firstAppName = (TextView) view.findViewById(R.id.first_app_name);
        LinearLayout secondAppLayout = (LinearLayout) view.findViewById(R.id.second_app);
        ImageView secondAppIcon = (ImageView) view.findViewById(R.id.second_app_icon);
        TextView secondAppName = (TextView) view.findViewById(R.id.second_app_name);
        LinearLayout thirdAppLayout = (LinearLayout) view.findViewById(R.id.third_app);
        ImageView thirdAppIcon = (ImageView) view.findViewById(R.id.third_app_icon);
        TextView thirdAppName = (TextView) view.findViewById(R.id.third_app_name);

        LogUtils.logError("packageInfo", "packageInfo ==>" + packageInfo);

        // Lists of size 1 to 3 fill that many slots. Any other size leaves all three null, so no
        // row gets an icon, label or click handler.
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
        }

        if (firstApp != null) {
            firstAppIcon.setImageDrawable(firstApp.applicationInfo.loadIcon(packageManager));
            firstAppName.setText(firstApp.applicationInfo.loadLabel(packageManager));
            firstAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs from YCKApplication.mCurrentLatLng to the target, using the
                    // package name of the app in this row.
                    YCKUtils.startMapNavigation(YCZCarDetailActivity.this, YCKApplication.mCurrentLatLng, latLng, address, firstApp.packageName);
                    if (selectMapDialog != null) {
                        selectMapDialog.dismiss();
                    }
                }
            });
        }

        // The second and third rows are made visible only when an app fills them.
        if (secondApp != null) {
            secondAppLayout.setVisibility(View.VISIBLE);
            secondAppIcon.setImageDrawable(secondApp.applicationInfo.loadIcon(packageManager));
            secondAppName.setText(secondApp.applicationInfo.loadLabel(packageManager));
            secondAppLayout.setOnClickListener(v -> {
                YCKUtils.startMapNavigation(this, YCKApplication.mCurrentLatLng, latLng, address, secondApp.packageName);
                if (selectMapDialog != null) {
                    selectMapDialog.dismiss();
                }
            });
        }

        if (thirdApp != null) {
            thirdAppLayout.setVisibility(View.VISIBLE);
            thirdAppIcon.setImageDrawable(thirdApp.applicationInfo.loadIcon(packageManager));
            thirdAppName.setText(thirdApp.applicationInfo.loadLabel(packageManager));
            thirdAppLayout.setOnClickListener(v -> {
                YCKUtils.startMapNavigation(this, YCKApplication.mCurrentLatLng, latLng, address, thirdApp.packageName);
                if (selectMapDialog != null) {
                    selectMapDialog.dismiss();
                }
            });
        }

        selectMapDialogBuilder.setView(view);
        // Stored in a field so the row handlers can dismiss it after starting navigation.
        selectMapDialog = selectMapDialogBuilder.create();
        selectMapDialog.show();
    }

    /**
     * Sizes and colors the price inside "指导价:" plus the price. The price must be non-null. For
     * example, price "199" sits at indices 4 to 7 and is shown at 16dp.
     */
    private CharSequence getGuidePriceText(String guidePrice) {
        String referPrice = "指导价:" + guidePrice;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(referPrice);
        int TextSize = 16;
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(TextSize, true);
        int start = referPrice.indexOf(guidePrice);
        int end = start + guidePrice.length();

        spannableStringBuilder.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF12043")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Colors only the bracketed agreement title, at indices 7 to 13 of the text.
     */
    private CharSequence getUseAgreementText() {
        String text = "已阅读并同意 《使用协议》";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        String agreement = "《使用协议》";
        int start = text.indexOf(agreement);
        int end = start + agreement.length();

        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0C5A92")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;

    }

    /**
     * Running total of the checked services: a price is added when its service is checked and
     * subtracted when it is unchecked.
     */
    private BigDecimal servicePrice = new BigDecimal(0);
    /**
     * Each flag is 0 or 1, set in selected() by service name and sent with the order.
     */
    int cleaningServiceStatus = 0;
    int childSeatStatus = 0;
    int comfortPackageStatus = 0;
    int emergencyPackageStatus = 0;

    /**
     * 选中服务.
     *
     * @param price 服务价格
     * @param b     是否选中
     * @param name  服务名称
     */
    @Override
    public void selected(String price, boolean b, String name) {
        // A price is subtracted only while the amount text is non-empty. For example, checking
        // "50" and then unchecking it returns servicePrice to 0.
        if (!b) {
            if (!TextUtils.isEmpty(carDetailAmount.getText().toString())) {
                servicePrice = servicePrice.subtract(new BigDecimal(price));
            }
        } else {
            servicePrice = servicePrice.add(new BigDecimal(price));

        }

        // The 1-, 3- and 7-day plans include services and delivery in the total. For example,
        // advance 600, services 50 and delivery 30 show "680.00". Longer plans show advance alone.
        if (carDetailDays.getText().toString().equals("1天") || carDetailDays.getText().toString().equals("3天")
                || carDetailDays.getText().toString().equals("7天")) {
            String s = new DecimalFormat("0.00").format(advance.add(servicePrice).add(selectedVehicleDeliveryPrice));
            carDetailAmount.setText(s);
        } else {
            String s = new DecimalFormat("0.00").format(advance);
            carDetailAmount.setText(s);
        }
        // Names that match none of these leave every flag unchanged, though their price still
        // counts in servicePrice.
        if (name.equals("车辆尊享清洁服务")) {
            cleaningServiceStatus = b ? 1 : 0;
        } else if (name.equals("儿童座椅使用")) {
            childSeatStatus = b ? 1 : 0;
        } else if (name.equals("套餐舒适包")) {
            comfortPackageStatus = b ? 1 : 0;
        } else if (name.equals("应急包")) {
            emergencyPackageStatus = b ? 1 : 0;
        }

    }

    /**
     * The delivery price last reported by the delivery adapter. It is replaced on each pick, not
     * summed, and stays 0 until a pick arrives.
     */
    private BigDecimal selectedVehicleDeliveryPrice = new BigDecimal(0);

    /**
     * 选中车辆配送.
     *
     * @param price 配送价格
     */
    @Override
    public void selectedVehicleDelivery(String price) {
        // price must be a numeric string, or the BigDecimal constructor throws
        // NumberFormatException.
        selectedVehicleDeliveryPrice = new BigDecimal(price);
        if (carDetailDays.getText().toString().equals("1天") || carDetailDays.getText().toString().equals("3天")
                || carDetailDays.getText().toString().equals("7天")) {
            String s = new DecimalFormat("0.00").format(advance.add(servicePrice).add(selectedVehicleDeliveryPrice));
            carDetailAmount.setText(s);
        } else {
            String s = new DecimalFormat("0.00").format(advance);
            carDetailAmount.setText(s);
        }
    }
}
