/*
 * Shows the end-of-trip screen for one order: a map with the start-to-end route and the driven
 * track, and a sliding panel whose content depends on the order's state. On each start it loads
 * the order detail and polls for tip-banner text. The detail selects a cancelled layout, a paid
 * layout, or a pending layout with a fare list and a WeChat/Alipay choice. Paying runs from the
 * bottom button to server pay data, then to a WeChat request or an Alipay task, then to a server
 * query of the result, with a retry dialog if that query fails. The callbacks share the fields
 * amount, payType and the two map overlays.
 */
package com.telvalin.lease.telvalin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.overlay.DrivingRouteOverlay;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.FNRadioGroup;
import com.telvalin.lease.view.panel.PanelLayout;
import com.telvalin.lease.view.panel.RecyclerViewLayout;
import com.telvalin.lease.view.panel.ScrollLinearLayoutManager;
import com.telvalin.lease.wxapi.WXPayEntryActivity;
import com.telvalin.lease.telvalin.adapter.OrderSettlementDetailAdapter;
import com.telvalin.lease.telvalin.billingrules.BillingRulesActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderStatusInfo;
import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;
import com.telvalin.lease.telvalin.net.bean.PromptInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinCarInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinTrackInfo;
import com.telvalin.lease.telvalin.net.callback.DeliveryOrderCallback;
import com.telvalin.lease.telvalin.net.callback.DeliveryStatusCallback;
import com.telvalin.lease.telvalin.net.callback.ExecuteCallback;
import com.telvalin.lease.telvalin.net.callback.FareDetailsCallback;
import com.telvalin.lease.telvalin.net.callback.PayInfoCallback;
import com.telvalin.lease.telvalin.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.Map;

/**
 * 行程结束页
 */
public class YCSProcessFinishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 地图的几个属性
     */
    private MapView mMapView;
    /**
     * Taken from mMapView once in initMap; the route overlay and the track overlay both draw on
     * this instance.
     */
    private AMap aMap;
    private MyLocationStyle myLocationStyle;//定位蓝点的显示风格参数。
    private UiSettings mMapUiSettings;
    /**
     * 蓝色圈圈对应的笔触颜色
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * 蓝色圈圈对应的填充色
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * 可拖动的下拉布局
     */
    PanelLayout mPanelLayout;
    /**
     * RecycleView 布局
     */
    RecyclerViewLayout mRvPanelSettlement;
    /**
     * Created only in the pending-payment branch of getDeliveryOrderDetail, with its header and
     * footer attached, so it stays null for cancelled or paid orders; queryDeliveryOrderSettlement
     * writes the fare rows into it.
     */
    OrderSettlementDetailAdapter mOrderSettlementDetailAdapter;
    /**
     * 线性布局管理器
     */
    ScrollLinearLayoutManager mScrollLinearLayoutManager;

    /**
     * header View的布局格式
     */
    TextView mTvSettlementTime;
    /**
     * These header views, like mTvSettlementTime above, are assigned only by getHeaderView and
     * stay null until the pending layout is built; the fare-details callback writes the grade
     * title, arrival time, amount and booking type into them.
     */
    TextView mTvSettlementTitle;
    TextView mTvSettlementAmount;
    TextView mTvSettlementIsAppointment;

    /**
     * footer View的布局格式
     */
    RelativeLayout mRlWeChat;
    /**
     * The two checkboxes are kept mutually exclusive by onClick; all footer fields are assigned
     * only in getFooterView, which also wires their clicks, so onClick can only reach them after
     * the footer exists.
     */
    CheckBox mCbWeChat;
    RelativeLayout mRlALi;
    CheckBox mCbAli;
    LinearLayout mLlBillingRules;

    /**
     * 面板的评价布局
     */
    LinearLayout mLlPanelEvaluate;
    LinearLayout mLlPanelEvaluateSuccess;
    LinearLayout mLlPanelEvaluateFinish;

    /**
     * The text of its checked button is copied into mTvEvaluatePanelContent whenever the order
     * detail arrives.
     */
    FNRadioGroup mRgCancelReason;
    /**
     * 结束状态图标
     */
    ImageView finishIcon;
    /**
     * Tapping this row opens FareDetailActivity for the same orderId; only the cancelled layout
     * hides it.
     */
    LinearLayout mLlPanelEvaluateAmount;
    TextView mTvEvaluatePanelAmount;
    TextView mTvEvaluatePanelColor;
    TextView mTvEvaluatePanelName;
    TextView mTvEvaluatePanelPlate;
    TextView mTvEvaluatePanelContent;
    TextView mTvEvaluatePanelCancelReason;


    /**
     * The bottom bar starts hidden and is shown only in the pending-payment layout, where tapping
     * it requests pay data for the current payType; the cancelled and paid layouts change its text
     * but keep it hidden.
     */
    RelativeLayout mRlProcessFinishBtm;
    TextView mTvProcessFinishBtm;

    /**
     * 该页面顶部的返回按钮
     */
    ImageView mIvActionBack;

    /**
     * 提示弹窗
     */
    LinearLayout mLayoutPop;
    /**
     * Title and subtitle lines of the tip banner; the status poll shows each line only when its
     * text is non-empty.
     */
    TextView mTvPopTitle;
    TextView mTvPopSubHeading;

    /**
     * 路线轨迹及起点至终点的路线的覆盖物
     */
    private RouteOverlay startAndStopOverlay;
    /**
     * 行驶轨迹的覆盖物
     */
    private DrivingRouteOverlay drivingRouteOverlay;

    /**
     * 订单Id
     */
    private int orderId;
    /**
     * 支付金额
     */
    private String amount;
    /**
     * 支付方式：1 微信支付，2 支付宝支付
     */
    private int payType;
    /**
     * 重试查询支付结果的对话框
     */
    AlertDialog retryQueryPayResultDialog;

    /**
     * Reads orderId, which is 0 if the extra is missing. Hands the saved state to the MapView
     * before initMap calls getMap, and sets payType 1, the WeChat choice, as the default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycsprocess_finish);
        orderId = getIntent().getIntExtra("orderId", 0);
        mMapView = findViewById(R.id.map);
        // The AMap MapView must get onCreate with the saved state before its map is used, so this
        // line has to stay ahead of initMap.
        mMapView.onCreate(savedInstanceState);

        initMap();
        initView();
        payType = 1;
    }

    /**
     * Each start reloads the detail and calls pollVehicleStatus again, so the panel is rebuilt
     * from fresh server data. A start includes a return from the fare-detail or billing-rules
     * screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getDeliveryOrderDetail();
        RequestManager.getInstance().pollVehicleStatus(orderId, queryDeliveryOrderStatusListener);

    }

    /**
     * The AMap MapView has to receive the host's resume, pause and destroy calls to run and
     * release its map; these three overrides only forward them.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The null check keeps a single AMap instance even if initMap runs again.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        YCKUtils.loadMapStyle(aMap);
        // Turns on the custom style that YCKUtils.loadMapStyle applied on the line above.
        aMap.setMapCustomEnable(true);

        mMapUiSettings = aMap.getUiSettings();

        //缩放控件
        mMapUiSettings.setZoomControlsEnabled(false);
        //定位按钮
        mMapUiSettings.setMyLocationButtonEnabled(false);
        //倾斜手势
        mMapUiSettings.setTiltGesturesEnabled(false);
        //旋转手势
        mMapUiSettings.setRotateGesturesEnabled(false);
        // The location marker uses STROKE_COLOR for its ring, FILL_COLOR for the accuracy circle,
        // a stroke width of 5 and the mark_location icon.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5.0f);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);

    }

    /**
     * 初始化UI
     */
    private void initView() {
        /**面板布局**/
        mPanelLayout = findViewById(R.id.panel_layout);

        /**标题**/
        TextView tvTitle = findViewById(R.id.title_layout_center);
        tvTitle.setText("行程结束");

        /**返回按钮以及客服热线**/
        mIvActionBack = findViewById(R.id.title_layout_back);
        // The back arrow and the right-hand title icon both go to onClick, which either finishes
        // the screen or calls customer service.
        mIvActionBack.setOnClickListener(this);
        ((ImageView) findViewById(R.id.title_layout_right)).setOnClickListener(this);

        /**RecycleView布局**/
        mRvPanelSettlement = findViewById(R.id.rv_panel_settlement);
        // Created here but attached to the RecyclerView only in the pending-payment layout; the
        // panel listeners below switch its vertical scrolling on and off.
        mScrollLinearLayoutManager = new ScrollLinearLayoutManager(this);


        /**面板状态布局**/
        mLlPanelEvaluate = findViewById(R.id.layout_panel_evaluate);
        mLlPanelEvaluateFinish = findViewById(R.id.ll_panel_evaluate_finish);
        mLlPanelEvaluateSuccess = findViewById(R.id.ll_panel_evaluate_success);

        /**取消原因：单选组**/
        mRgCancelReason = findViewById(R.id.rg_cancel_reason);
        mRgCancelReason.setChildMargin(50, 54, 0, 0);
        finishIcon = findViewById(R.id.finish_icon);

        /**待支付布局的控件**/
        mLlPanelEvaluateAmount = findViewById(R.id.ll_panel_evaluate_amount);
        mTvEvaluatePanelAmount = findViewById(R.id.tv_panel_evaluate_amount);
        mTvEvaluatePanelColor = findViewById(R.id.tv_panel_evaluate_color);
        mTvEvaluatePanelName = findViewById(R.id.tv_panel_evaluate_name);
        mTvEvaluatePanelPlate = findViewById(R.id.tv_panel_evaluate_plate);
        mTvEvaluatePanelContent = findViewById(R.id.tv_panel_evaluate_content);
        mTvEvaluatePanelCancelReason = findViewById(R.id.ll_panel_evaluate_driver_cancel_reason);
        mLlPanelEvaluateAmount.setOnClickListener(this);

        /**底部按钮布局**/
        mRlProcessFinishBtm = findViewById(R.id.rl_process_finish_btm);
        mTvProcessFinishBtm = findViewById(R.id.tv_process_finish_btm);
        mRlProcessFinishBtm.setOnClickListener(this);
        mRlProcessFinishBtm.setVisibility(View.GONE);

        mLayoutPop = findViewById(R.id.layout_pop_tips);
        mTvPopTitle = findViewById(R.id.tv_pop_title);
        mTvPopSubHeading = findViewById(R.id.tv_pop_subheading);

        /**地图的触摸事件监听**/
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mRvPanelSettlement.setCanScroll(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        mRvPanelSettlement.setCanScroll(true);
                        break;
                }
                return false;
            }
        });

        /**面板滑动监听**/
        mPanelLayout.addPanelSlideListener(new PanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(float panelOffset) {
                // When the slide offset reaches 0, both the list and its layout manager stop
                // scrolling.
                if (panelOffset == 0) {
                    mRvPanelSettlement.setCanScroll(false);
                    mScrollLinearLayoutManager.setmCanVerticalScroll(false);
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, PanelLayout.PanelState previousState, PanelLayout.PanelState newState) {
                // Scrolling is allowed only in the EXPANDED state; every other state turns it off
                // on both the RecyclerView and the layout manager.
                if (newState == PanelLayout.PanelState.EXPANDED) {
                    mRvPanelSettlement.setCanScroll(true);
                    mScrollLinearLayoutManager.setmCanVerticalScroll(true);
                }
                else {
                    mRvPanelSettlement.setCanScroll(false);
                    mScrollLinearLayoutManager.setmCanVerticalScroll(false);
                }
            }
        });
        // Tapping the faded area outside the panel collapses it.
        mPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPanelLayout.setState(PanelLayout.PanelState.COLLAPSED);
            }
        });
    }

    /**
     * Picking WeChat or Alipay only changes payType, the checkboxes and the button label. A server
     * request starts only from the bottom pay button.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            case R.id.rl_wx_pay_layout:
                payType = 1;
                mCbWeChat.setChecked(true);
                mCbAli.setChecked(false);
                // An empty amount or the literal text "null" becomes "0", so a missing amount
                // shows as 微信支付0元 instead of a blank or 微信支付null元.
                if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
                    amount = "0";
                }
                mTvProcessFinishBtm.setText("微信支付" + amount + "元");
                break;
            case R.id.ll_panel_evaluate_amount:
                Intent intent = new Intent(YCSProcessFinishActivity.this, FareDetailActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.rl_ali_pay_layout:
                // Same normalisation as the WeChat case; payType 2 is what the next pay request
                // sends.
                payType = 2;
                mCbAli.setChecked(true);
                mCbWeChat.setChecked(false);
                if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
                    amount = "0";
                }
                mTvProcessFinishBtm.setText("支付宝支付" + amount + "元");
                break;
            case R.id.ll_process_finish_billing_rules:
                startActivity(new Intent(YCSProcessFinishActivity.this, BillingRulesActivity.class));
                break;
            case R.id.rl_process_finish_btm:
                // The waiting dialog stays up until getDeliveryOrderPayInfoListener answers; the
                // current payType tells the server which channel's pay data to return.
                showWaitingDialog();
                RequestManager.getInstance().queryDeliveryOrderPayInfo(orderId, payType, getDeliveryOrderPayInfoListener);

                break;
        }
    }

    /**
     * 订单状态详情
     */
    @SuppressLint("SetTextI18n")
    private void getDeliveryOrderDetail() {
        // Shows the waiting dialog and fetches the order. On success it closes the dialog and
        // moves to the main thread, where it fills the car and driver text, draws the route and
        // track, and picks one of three panel layouts.
        showWaitingDialog();
        RequestManager.getInstance().queryDeliveryOrder(orderId, new DeliveryOrderCallback() {
            @Override
            public void onSuccess(DeliveryOrderInfo deliveryOrderInfo) {
                dismissWaitingDialog();
                final TelvaLinCarInfo telvaLinCarInfo = deliveryOrderInfo.getTelvaLinCarInfo();
                // View changes are posted to the main thread, as Android requires for UI updates.
                runOnUiThread(new Runnable() {
                    @SuppressLint({"StringFormatInvalid", "SetTextI18n", "StringFormatMatches"})
                    @Override
                    public void run() {
                        RadioButton radioButton = findViewById(mRgCancelReason.getCheckedRadioButtonId());
                        mTvEvaluatePanelContent.setText(radioButton.getText());
                        mTvEvaluatePanelPlate.setText(telvaLinCarInfo.getPlateNumber());
                        mTvEvaluatePanelColor.setText(telvaLinCarInfo.getBrandName() + telvaLinCarInfo.getCarModelName() + "-" + telvaLinCarInfo.getColor());
                        mTvEvaluatePanelName.setText(deliveryOrderInfo.getTelvaLinDriverInfo().getDriverName());
                        // statusPrompt is written to the cancel-reason view in every layout,
                        // before the branch below runs.
                        mTvEvaluatePanelCancelReason.setText(deliveryOrderInfo.getStatusPrompt());
                        //绘制出发地与终点的路线
                        double boardLat = deliveryOrderInfo.getBoardLat();
                        double boardLng = deliveryOrderInfo.getBoardLng();
                        double alightLat = deliveryOrderInfo.getAlightLat();
                        double alightLng = deliveryOrderInfo.getAlightLng();
                        if (startAndStopOverlay == null) {
                            startAndStopOverlay = new RouteOverlay(aMap);
                        }
                        // The route is drawn only when all four coordinates are above 0. For
                        // example, boardLat 0.0 skips both clearing and drawing, so any earlier
                        // markers stay on the map.
                        if (boardLat > 0 && boardLng > 0 && alightLat > 0 && alightLng > 0) {
                            startAndStopOverlay.clearMarkers();
                            startAndStopOverlay.showRouteWithInfo(new LatLng(boardLat, boardLng), new LatLng(alightLat, alightLng), "", "", "");
                        }
                        //绘制行驶轨迹
                        ArrayList<TelvaLinTrackInfo> trackInfos = deliveryOrderInfo.getTelvaLinTrackInfos();
                        if (trackInfos != null && trackInfos.size() > 0) {
                            // The track overlay is built once, with the endpoints of the first
                            // response that has a track; later responses reuse it and only redraw
                            // the points.
                            if (drivingRouteOverlay == null) {
                                drivingRouteOverlay = new DrivingRouteOverlay(YCSProcessFinishActivity.this, aMap, new LatLonPoint(boardLat, boardLng), new LatLonPoint(alightLat, alightLng));
                            }
                            drivingRouteOverlay.drawTrack(trackInfos);
                        }
                        int status = deliveryOrderInfo.getStatus();
                        /**
                         * 1. 已取消：只显示取消原因
                         */
                        if (status == 5 && deliveryOrderInfo.getIsLiability() == 0) {
                            mPanelLayout.setState(PanelLayout.PanelState.ANCHORED);
                            mIvActionBack.setVisibility(View.VISIBLE);
                            mRvPanelSettlement.setVisibility(View.GONE);
                            mRlProcessFinishBtm.setVisibility(View.GONE);
                            mLlPanelEvaluateAmount.setVisibility(View.GONE);
                            mLlPanelEvaluate.setVisibility(View.VISIBLE);
                            mLlPanelEvaluateFinish.setVisibility(View.VISIBLE);
                            finishIcon.setImageResource(R.mipmap.cancel_end);
                            mTvProcessFinishBtm.setText("匿名提交");
                            // Turning off touch keeps the panel fixed at the anchored position.
                            mPanelLayout.setTouchEnabled(false);
                        }
                        /**
                         * 2. 已支付：显示评价、套餐信息、金额等
                         */
                        else if (deliveryOrderInfo.getPaymentStatus() == 1) {
                            mPanelLayout.setState(PanelLayout.PanelState.ANCHORED);
                            mIvActionBack.setVisibility(View.VISIBLE);
                            mRvPanelSettlement.setVisibility(View.GONE);
                            mRlProcessFinishBtm.setVisibility(View.GONE);
                            mLlPanelEvaluateAmount.setVisibility(View.VISIBLE);
                            mLlPanelEvaluateFinish.setVisibility(View.VISIBLE);
                            mLlPanelEvaluate.setVisibility(View.VISIBLE);
                            mTvProcessFinishBtm.setText("匿名提交");
                            // A paid order with status 5 keeps the cancel_end icon; any other
                            // status shows trave_end.
                            if (status == 5) {
                                finishIcon.setImageResource(R.mipmap.cancel_end);
                            } else {
                                finishIcon.setImageResource(R.mipmap.trave_end);
                            }
                            // The amount is joined as returned, so an amount of 35.5 reads
                            // 已支付35.5元.
                            mTvEvaluatePanelAmount.setText("已支付" + deliveryOrderInfo.getAmount() + "元");
                            mPanelLayout.setTouchEnabled(false);
                        }
                        /**
                         * 3.待支付：显示套餐信息、金额等
                         */
                        else {
                            // Each time the detail loads in this state, a new adapter with new
                            // header and footer views is built, which replaces the header and
                            // footer view fields.
                            mIvActionBack.setVisibility(View.GONE);
                            mLlPanelEvaluate.setVisibility(View.GONE);
                            mRvPanelSettlement.setVisibility(View.VISIBLE);
                            mLlPanelEvaluateAmount.setVisibility(View.VISIBLE);
                            mRvPanelSettlement.setLayoutManager(mScrollLinearLayoutManager);
                            mOrderSettlementDetailAdapter = new OrderSettlementDetailAdapter(R.layout.item_process_finish_detail);
                            mOrderSettlementDetailAdapter.addHeaderView(getHeaderView());
                            mOrderSettlementDetailAdapter.addFooterView(getFooterView());
                            mRvPanelSettlement.setAdapter(mOrderSettlementDetailAdapter);
                            mRlProcessFinishBtm.setVisibility(View.VISIBLE);
                            // This call must come after the adapter and the header views exist,
                            // because its callback writes into both.
                            queryDeliveryOrderSettlement();
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the panel keeps its previous layout and only a toast is shown.
                dismissWaitingDialog();
                showErrorToast(errorMsg);
            }
        });
    }


    /**
     * 用于获取HeaderView布局
     *
     * @return View
     */
    @SuppressLint("InflateParams")
    private View getHeaderView() {
        // The view is inflated against the RecyclerView's parent with attachToRoot false, so its
        // layout params resolve without adding it there; the adapter then hosts it as the header.
        View view = getLayoutInflater().inflate(R.layout.item_process_finish_detail_header, (ViewGroup) mRvPanelSettlement.getParent(), false);
        mTvSettlementTime = view.findViewById(R.id.tv_order_settlement_header_time);
        mTvSettlementTitle = view.findViewById(R.id.tv_order_settlement_header_title);
        mTvSettlementAmount = view.findViewById(R.id.tv_oder_settlement_header_amount);
        mTvSettlementIsAppointment = view.findViewById(R.id.tv_header_is_appointment);
        return view;
    }

    /**
     * 用于获取FooterView布局
     *
     * @return View
     */
    @SuppressLint("InflateParams")
    private View getFooterView() {
        // Inflated the same way as the header. The billing-rules row and both payment rows get
        // onClick here, so those click cases cannot fire before this runs.
        View view = getLayoutInflater().inflate(R.layout.item_process_finish_detail_footer, (ViewGroup) mRvPanelSettlement.getParent(), false);
        mRlWeChat = view.findViewById(R.id.rl_wx_pay_layout);
        mCbWeChat = view.findViewById(R.id.cb_pay_wx);
        mRlALi = view.findViewById(R.id.rl_ali_pay_layout);
        mCbAli = view.findViewById(R.id.cb_pay_ali);
        mLlBillingRules = view.findViewById(R.id.ll_process_finish_billing_rules);
        mLlBillingRules.setOnClickListener(this);
        mRlWeChat.setOnClickListener(this);
        mRlALi.setOnClickListener(this);
        return view;
    }

    /**
     * 获取配置费用明细
     */
    @SuppressLint("SetTextI18n")
    private void queryDeliveryOrderSettlement() {
        // Loads the fare breakdown, then on the main thread fills the list, redraws the track and
        // route, zooms to the two endpoints, and fills the header and the pay-button label.
        RequestManager.getInstance().queryFareDetailsByOrder(new FareDetailsCallback() {
            @Override
            public void onSuccess(final FareDetailsInfo fareDetailsInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the adapter's fare rows with the rows in the response.
                        mOrderSettlementDetailAdapter.setNewData(fareDetailsInfo.getOrderSettlementListInfos());

                        //绘制出发地与终点的路线
                        double boardLat = fareDetailsInfo.getBoardLat();
                        double boardLng = fareDetailsInfo.getBoardLng();
                        double alightLat = fareDetailsInfo.getAlightLat();
                        double alightLng = fareDetailsInfo.getAlightLng();

                        //绘制行驶轨迹
                        ArrayList<TelvaLinTrackInfo> trackInfos = fareDetailsInfo.getTrackInfos();
                        if (trackInfos != null && trackInfos.size() > 0) {
                            // Shares the track overlay with getDeliveryOrderDetail; whichever
                            // response creates it first fixes its endpoints.
                            if (drivingRouteOverlay == null) {
                                drivingRouteOverlay = new DrivingRouteOverlay(YCSProcessFinishActivity.this, aMap, new LatLonPoint(boardLat, boardLng), new LatLonPoint(alightLat, alightLng));
                            }
                            drivingRouteOverlay.drawTrack(trackInfos);
                        }

                        if (startAndStopOverlay == null) {
                            startAndStopOverlay = new RouteOverlay(aMap);
                        }
                        // Unlike the detail callback, markers are cleared before the coordinate
                        // check, so invalid coordinates leave the map with no start or end
                        // markers.
                        startAndStopOverlay.clearMarkers();
                        if (boardLat > 0 && boardLng > 0 && alightLat > 0 && alightLng > 0) {
                            startAndStopOverlay.showRouteWithInfo(new LatLng(boardLat, boardLng), new LatLng(alightLat, alightLng), "", "", "");
                            //自适应出发地与终点的比例尺
                            startAndStopOverlay.zoomToBounds(new LatLng(boardLat, boardLng), new LatLng(alightLat, alightLng));
                        }

                        //设置等级及价格
                        switch (fareDetailsInfo.getCarGradeId()) {
                            case 1:
                                mTvSettlementTitle.setText("友送-经济型");
                                break;
                            case 2:
                                mTvSettlementTitle.setText("友送-舒适型");
                                break;
                            case 3:
                                mTvSettlementTitle.setText("友送-商务型");
                                break;
                            case 4:
                                mTvSettlementTitle.setText("友送-豪华型");
                                break;
                        }
                        mTvSettlementTime.setText(fareDetailsInfo.getArriveDestinationTime());
                        amount = fareDetailsInfo.getAmount();
                        // amount is kept for the label changes in onClick. Empty or "null" becomes
                        // "0", so "null" shows 0 in the header and 微信支付0元 on the button.
                        if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
                            amount = "0";
                        }
                        mTvSettlementAmount.setText(amount);
                        mTvProcessFinishBtm.setText("微信支付" + amount + "元");
                        // Only is_appointment 1 shows 预约用车; any other value, including 0, shows
                        // 实时用车.
                        mTvSettlementIsAppointment.setText(fareDetailsInfo.getIs_appointment()==1?"预约用车":"实时用车");
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without fare details the pay bar is hidden, so no payment can start here
                        // until a later load succeeds.
                        mRlProcessFinishBtm.setVisibility(View.GONE);
                        showErrorToast(errorMsg);
                    }
                });

            }
        });
    }

    /**
     * 支付接口回调
     */
    PayInfoCallback getDeliveryOrderPayInfoListener = new PayInfoCallback() {
        // The payType argument from the response chooses the channel, not the field of the same
        // name. A value of 1 builds a WeChat request, 2 starts an Alipay task, and any other value
        // only closes the dialog.
        @Override
        public void onSuccess(int payType, WeChatPayInfo weChatPayInfo, AliPayInfo aliPayInfo) {
            dismissWaitingDialog();
            switch (payType) {
                //微信支付
                case 1:
                    payByWechat(weChatPayInfo);
                    break;
                //支付宝支付
                case 2:
                    payByAli(aliPayInfo);
                    break;
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // The pay bar stays visible, so the user can tap it again after the error toast.
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

    /**
     * 支付宝支付
     */
    private void payByAli(final AliPayInfo aliPayInfo) {
        // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread; its result map
        // goes back to the main thread through mHandler as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(YCSProcessFinishActivity.this);
                //支付宝支付
                Map<String, String> result = alipay.payV2(aliPayInfo.getPayData(), true);//调用支付接口，获取支付结果
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Message code 1 is the only code mHandler acts on; every other code is ignored.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 定义 支付宝的回调 方法
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread here because the field is set while the activity is constructed. A result
        // status of 6001 only shows a toast; any other status, failures included, asks the server
        // through queryPayResult using the payType field.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "6001")) {
                        //取消支付，给出提示
                        dismissWaitingDialog();
                        showErrorToast(getString(R.string.pay_cancel_remind));
                    } else {
                        //支付宝支付成功的话，不能光以回调接口为准，一定要到服务器查询一下状态是成功才行。
                        queryPayResult(payType);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     */
    private void payByWechat(final WeChatPayInfo payInfo) {
        // Null pay info is only logged. If WeChat is not installed, a toast is posted on the app's
        // UI handler. Otherwise a PayReq is filled from the server's fields and sent, and the
        // method returns without waiting for the outcome.
        LogUtils.logVerbose("start pay! payType = 1");
        if (null != payInfo) {

            // payScene is static, so the value stays set across screens until other code changes
            // it.
            WXPayEntryActivity.payScene = 1;

            IWXAPI api = YCKApplication.getWxApi();
            if (!api.isWXAppInstalled()) {
                YCKApplication.getApp().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorToast(getString(R.string.pay_without_wechat_remind));
                    }
                });
            } else {
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = payInfo.getPartnerId();
                request.prepayId = payInfo.getPrepayId();
                // Sign=WXPay is the fixed package value the WeChat SDK uses for app payments.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = payInfo.getNonceStr();
                // Joining with an empty string turns the timestamp into the String that
                // PayReq.timeStamp holds.
                request.timeStamp = payInfo.getTimeStamp() + "";
                request.sign = payInfo.getPaySign();
                request.signType = payInfo.getSignType();
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
                api.sendReq(request);
            }
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }

    /**
     * 向服务器查询支付结果
     */
    private void queryPayResult(int payType) {
        // Shows the waiting dialog and asks the server for the payment outcome, which arrives in
        // getDeliveryOrderPayResultListener. Called after Alipay returns and from the retry
        // dialog.
        showWaitingDialog();
        RequestManager.getInstance().queryDeliveryStatus(payType, getDeliveryOrderPayResultListener);
    }

    /**
     * Gets the results of the poll started in onStart; of all the views, it updates only the tip
     * banner.
     */
    DeliveryStatusCallback queryDeliveryOrderStatusListener = new DeliveryStatusCallback() {
        @Override
        public void onSuccess(final DeliveryOrderStatusInfo deliveryOrderStatusInfo) {
            runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    if (deliveryOrderStatusInfo != null) {
                        PromptInfo promptInfo = deliveryOrderStatusInfo.getPromptInfo();
                        if (promptInfo != null) {
                            String title = promptInfo.getTitle();
                            String subHeading = promptInfo.getSubtitle();
                            // Four cases by which texts are non-empty: both empty hides the
                            // banner, one empty hides only that line, and both present shows both
                            // lines. A null response or null prompt leaves the banner as it was.
                            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(subHeading)) {
                                mLayoutPop.setVisibility(View.GONE);
                            } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(subHeading)) {
                                mLayoutPop.setVisibility(View.VISIBLE);
                                mTvPopTitle.setVisibility(View.GONE);
                                mTvPopSubHeading.setVisibility(View.VISIBLE);
                                mTvPopSubHeading.setText(promptInfo.getSubtitle());
                            } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(subHeading)) {
                                mLayoutPop.setVisibility(View.VISIBLE);
                                mTvPopTitle.setVisibility(View.VISIBLE);
                                mTvPopSubHeading.setVisibility(View.GONE);
                                mTvPopTitle.setText(promptInfo.getTitle());
                            } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subHeading)) {
                                mLayoutPop.setVisibility(View.VISIBLE);
                                mTvPopTitle.setVisibility(View.VISIBLE);
                                mTvPopSubHeading.setVisibility(View.VISIBLE);
                                mTvPopTitle.setText(promptInfo.getTitle());
                                mTvPopSubHeading.setText(promptInfo.getSubtitle());
                            }
                        }
                    }
                }
            });
        }

        // Poll errors are ignored, so the banner keeps its last content.
        @Override
        public void onError(int errorCode, String errorMsg) {

        }
    };

    /**
     * 支付结果查询：服务端回调接口
     */
    ExecuteCallback getDeliveryOrderPayResultListener = new ExecuteCallback() {
        // A confirmed payment switches the panel to the paid layout in place. This matches the
        // paid branch of getDeliveryOrderDetail, but always uses the trave_end icon and does not
        // update the amount text.
        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("支付成功");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPanelLayout.setState(PanelLayout.PanelState.ANCHORED);
                    mPanelLayout.setTouchEnabled(false);
                    mIvActionBack.setVisibility(View.VISIBLE);
                    mRvPanelSettlement.setVisibility(View.GONE);
                    mRlProcessFinishBtm.setVisibility(View.GONE);
                    mLlPanelEvaluateAmount.setVisibility(View.VISIBLE);
                    mLlPanelEvaluateFinish.setVisibility(View.VISIBLE);
                    mLlPanelEvaluate.setVisibility(View.VISIBLE);
                    mTvProcessFinishBtm.setText("匿名提交");
                    finishIcon.setImageResource(R.mipmap.trave_end);
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // A failed or unconfirmed query opens a retry dialog instead of showing an error
            // toast.
            dismissWaitingDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRetryQueryDialog();
                }
            });
        }
    };

    /**
     * 提示对话框
     */
    private void showRetryQueryDialog() {
        // The dialog cannot be cancelled, so back presses and outside taps do not close it and the
        // retry button is the only way out. Each call builds a new dialog and replaces the field.
        // Retry closes it and queries again with the current payType.
        AlertDialog.Builder builder = new AlertDialog.Builder(YCSProcessFinishActivity.this);
        View retryViewContent = getLayoutInflater().inflate(R.layout.pay_failed_tip_dialog, null);
        Button retryButton = retryViewContent.findViewById(R.id.retry_button);
        builder.setCancelable(false);
        builder.setView(retryViewContent);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (retryQueryPayResultDialog != null) {
                    retryQueryPayResultDialog.dismiss();
                }
                queryPayResult(payType);
            }
        });
        retryQueryPayResultDialog = builder.create();
        retryQueryPayResultDialog.show();
    }
}
