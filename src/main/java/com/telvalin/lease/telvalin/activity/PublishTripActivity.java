/*
 * Runs the passenger side of a shared-ride trip on one screen. A map shows the start-to-end route,
 * and below it sit stacked layouts for time choice, seats and price, trip confirmation, payment,
 * trip in progress, evaluation and cancellation, only one of which is visible at a time. With no
 * orderId extra, the user picks a time and seats; prices are estimated from a driving-route search
 * plus the thank fee, and submitting creates an order and hands off to WaitingDealActivity. With
 * an orderId, onStart loads the order and its status through RequestManager, and
 * updateViewForStatus maps each status number to a layout. Callback fields receive server results,
 * dismiss the waiting dialog and update the views, while payment goes through a WeChat request or
 * an Alipay task whose result comes back through mHandler.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.util.MaskUtil;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.RatingBar;
import com.telvalin.lease.view.SelectedTimeView;
import com.telvalin.lease.wxapi.WXPayEntryActivity;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.adapter.EvaluationOptionListAdapter;
import com.telvalin.lease.telvalin.adapter.ScreenResultAdapter;
import com.telvalin.lease.telvalin.net.callback.WeChatPayCallback;
import com.telvalin.lease.telvalin.net.callback.ReloadCallback;
import com.telvalin.lease.telvalin.net.callback.EvaluateOptionCallback;
import com.telvalin.lease.telvalin.net.callback.DismissCallback;
import com.telvalin.lease.telvalin.net.callback.LiftOrderCallback;
import com.telvalin.lease.telvalin.net.callback.DualActionCallback;
import com.telvalin.lease.telvalin.net.callback.SubmitCallback;
import com.telvalin.lease.telvalin.net.callback.LocationCallback;
import com.telvalin.lease.telvalin.net.callback.CloseCallback;
import com.telvalin.lease.telvalin.net.callback.IndexCallback;
import com.telvalin.lease.telvalin.net.callback.ChatStatusCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.EvaluateOptionInfo;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;
import com.telvalin.lease.telvalin.overlay.RouteOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Every registered button routes through the single onClick switch keyed on view id, and map
 * location updates arrive in onMyLocationChange because the activity registers itself with the map
 * in initMap.
 */
public class PublishTripActivity extends BaseActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener {
    private MapView publishTripMapView = null;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private UiSettings mMapUiSettings;
    /**
     * Never assigned in the shown code, so it keeps the boolean default of false;
     * onMyLocationChange moves the camera only while this is true.
     */
    private boolean isFirstGetLocation;

    private ImageView publishTripBackButton;
    private TextView publishTripTitle;
    private LinearLayout safetyCenterLayout;
    private ImageView safetyCenterButton;
    private LinearLayout publishTripMessageLayout;
    private TextView publishTripMessage;

    // 选择用车时间
    private LinearLayout publishTripTimeSelectLayout;
    private SelectedTimeView publishTripTimePickerView;
    private CheckBox publishTripAnytimeStartSwitch;
    private TextView publishTripConfirmTimeButton;

    // 选择座位数
    private LinearLayout publishTripSeatSelectLayout;
    private TextView publishTripSeatSelectDeparture;
    private TextView publishTripSeatSelectDestination;
    private TextView publishTripSeatSelectTime;
    private TextView publishTripSeatSelectTimeLabel;
    private RadioGroup publishTripSeatSelectSeatNumberLayout;
    private RadioButton publishTripSeatSelectOneSeat;
    private RadioButton publishTripSeatSelectTwoSeat;
    private RadioButton publishTripSeatSelectThreeSeat;
    private RadioButton publishTripSeatSelectAllSeat;
    private LinearLayout publishTripSeatSelectEstimatedPriceLayout;
    private TextView publishTripSeatSelectEstimatedPrice;
    private TextView publishTripSeatSelectUnsharedPrice;
    private TextView publishTripSeatSelectThankFee;
    private TextView publishTripSeatSelectLeaveMessage;
    private TextView publishTripSeatSelectPhoneNumber;
    private TextView publishTripSeatSelectConfirmButton;

    // 确认行程
    private LinearLayout publishTripConfirmTripLayout;

    private SimpleDraweeView publishTripDriverHeadPortrait;
    private TextView publishTripConfirmTripFee;
    private TextView publishTripConfirmTripPlateNumber;
    private TextView publishTripConfirmTripCarModel;
    private TextView publishTripConfirmTripDriverName;
    private TextView publishTripConfirmTripDriverScore;
    private ImageView publishTripConfirmTripTelephoneIcon;

    private TextView publishTripConfirmTripTime;
    private TextView publishTripConfirmTripDeparture;
    private TextView publishTripConfirmTripDestination;
    private LinearLayout publishTripConfirmTripExchange;
    private TextView publishTripConfirmTripExchangeMessageCount;
    private LinearLayout publishTripConfirmTripCancel;
    private TextView publishTripConfirmTripConfirmButton;

    // 支付小界面
    private LinearLayout publishTripPayLayout;
    private TextView publishTripPayDriverName;
    private TextView publishTripPayAmount;
    private LinearLayout publishTripPayCouponLayout;
    private TextView publishTripPayCouponPrice;
    private TextView publishTripPayMoreCoupon;
    private LinearLayout publishTripPayActualAmountLayout;
    private TextView publishTripPayActualAmount;
    private RelativeLayout publishTripPayWeChatLayout;
    private CheckBox cbPayWX;//微信支付选框
    private RelativeLayout publishTripPayAliLayout;
    private CheckBox cbPayAli;
    private LinearLayout publishTripPayMoreType;
    private ImageView publishTripPayMoreTypeArrow;
    private TextView publishTripPayConfirmButton;
    /**
     * Toggled only by the "more pay types" row; true means the Alipay row is visible and the arrow
     * shows the up icon.
     */
    private boolean aliPayIsShow;//判断支付宝选框是否展示

    private LinearLayout publishTripBegunLayout;
    private SimpleDraweeView publishTripBegunDriverHeadPortrait;
    private TextView publishTripBegunPlateNumber;
    private TextView publishTripBegunCarModel;
    private TextView publishTripBegunDriverName;
    private TextView publishTripBegunDriverScore;
    private ImageView publishTripBegunTelephoneIcon;
    private TextView publishTripBegunTripTime;
    private TextView publishTripBegunDeparture;
    private TextView publishTripBegunDestination;
    private LinearLayout publishTripBegunExchange;
    private TextView publishTripBegunExchangeMessageCount;
    private LinearLayout publishTripBegunCancel;
    private TextView publishTripBegunButton;

    // 评价界面
    private LinearLayout publishTripEvaluationLayout;
    private TextView publishTripEvaluationPlateNumber;
    private TextView publishTripEvaluationCarModel;
    private TextView publishTripEvaluationDriverName;
    private TextView publishTripEvaluationDriverScore;
    private RatingBar publishTripEvaluationRatingBar;
    private TextView publishTripEvaluationStarCount;
    private RadioButton publishTripEvaluationSatisfiedButton;
    private RadioButton publishTripEvaluationDissatisfiedButton;
    private RecyclerView publishTripEvaluationOptionList;
    private EvaluationOptionListAdapter evaluationOptionListAdapter;
    private TextView publishTripEvaluationButton;

    private LinearLayout publishTripCancelTripLayout;
    private TextView publishTripCancelType;//取消类型描述
    private TextView mTvNumberOfTravelCancel;//出行人数
    private LinearLayout mLinNumberOfTravelCancel;//出行人数Layout
    private TextView publishTripCancelTripTime;
    private TextView publishTripCancelTripDeparture;
    private TextView publishTripCancelTripDestination;
    private TextView publishTripCancelReappointment;
    private TextView publishTripCancelCallCustomer;

    //如果此项为-1，代表新订单。即初始化状态。
    private int lastOrderStatus = -1;
    /**
     * Running total of the thank fee in yuan. It is added on top of every fee estimate, grows
     * locally when the user appends more, and is replaced by the server's newAmount once an append
     * on an existing order succeeds.
     */
    private double thankFee;
    /**
     * Taken from the loaded order, then overwritten in place by the coupon-adjusted value when
     * couponId is above 0, so after updateUI it holds what the pay layout shows as the actual
     * amount.
     */
    private double amount;
    /**
     * Zero means no coupon chosen. onActivityResult sets it from the coupon page, and queryPayData
     * sends it with the pay request.
     */
    private int couponId = 0;
    private int isEmergencyContact;//是否添加紧急联系人 0否 1是
    private int couponType;//优惠券类型0：打折 1：立减
    private double reductionAmount;//立减金额
    private double discount;//折扣

    private LatLng onLatlng;
    private LatLng offLatlng;
    /**
     * Driving distance in kilometres, rounded to two decimals by the route callback. It stays 0.0
     * until a route result arrives, so any estimate computed before then uses a distance of zero.
     */
    private double driveDistance;
    /**
     * Whole minutes, from the route's duration in seconds divided by 60 with integer truncation.
     */
    private int driveDuration;

    /**
     * Read from the intent and later from the order's type. The value 2 makes the address labels
     * carry a "city•alias" form, and the value is passed into every fee calculation and into the
     * order submission.
     */
    private int isIntercity;
    private String departure;
    private String departureAlias;
    private String departureCity;
    private String departureCityCode;
    private String destination;
    private String destinationAlias;
    private String destinationCity;
    private String destinationCityCode;
    private String contactNumber;

    /**
     * Zero, the intent default, means a new trip with nothing to load. A positive id makes onStart
     * fetch the order and its status, and makes thank fee appends go to the server.
     */
    private int orderId;
    /**
     * Zero when the user wants an exact departure and 1 when the anytime switch is on. It picks
     * the seat page label and is sent with the new order.
     */
    private int departureType = 0;

    /**
     * Epoch milliseconds of the chosen departure. It is set only when the time confirm button is
     * pressed and is used by every fee calculation and by the submit call.
     */
    private long departureTime;

    /**
     * Shared-seat estimate: calculateBaseFee for the selected seat count plus thankFee.
     * unsharedEstimatedAmount is the same with a seat count of 99.
     */
    private BigDecimal estimatedAmount;
    private BigDecimal unsharedEstimatedAmount;

    /**
     * One, two or three seats, or 99 when the whole car is taken; with 99 the separate unshared
     * price line is hidden because it would equal the main estimate.
     */
    private int selectSeatNumber = 1;
    private String leaveMessage = "";

    private int optionId = 0;//0-取消行程 1-重新预约 2-我要租车
    private int payType = 1;//1微信支付 2支付宝支付

    /**
     * Last status from either the order info or the status poll. The exchange buttons read it to
     * decide whether chatting is allowed.
     */
    private int mOrderStatus;//订单状态
    /**
     * Stays 0 until the rating bar reports a change; the evaluation submit sends whatever value it
     * holds.
     */
    private int mSelectedNumber = 0;//评价星级
    private String imUsername;

    /**
     * Filled by the evaluate-options callback and handed to the adapter only when the satisfied or
     * dissatisfied button becomes checked.
     */
    private ArrayList<EvaluateOptionInfo> mSatisfiedOptionInfos = new ArrayList<>();
    private ArrayList<EvaluateOptionInfo> mDissatisfiedOptionInfos = new ArrayList<>();
    AlertDialog thankFeeDialog;
    private AlertDialog leaveMessageDialog;
    private AlertDialog callPoliceDialog;
    private boolean isEvaluate;//是否评价
    private int evaluateType = 1;//评价类型（1-满意 2-不满意）
    private BottomSheetDialog cancelTripDialog;
    private BottomSheetDialog safetyCenterDialog;

    private RouteSearch mRouteSearch;
    private RouteOverlay startAndStopOverlay;//绘制直线
    /**
     * When true, onDestroy stops the order-list timer. Creating an order sets it false so the
     * timer keeps running after this screen finishes and WaitingDealActivity takes over.
     */
    private boolean isStopQueryOrderStatus = true;

    // 定位小蓝点的半径圆的描边颜色
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    // 定位小蓝点的半径圆的填充颜色
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Ten minutes in milliseconds; formatTime shows a default departure at least this far ahead.
     */
    private static final long RESERVE_TIME = 10 * 60 * 1000;
    /**
     * Fifteen minutes in milliseconds, the half-width of the window shown when departure time is
     * flexible.
     */
    private static final long TIME_BUFFER = 15 * 60 * 1000;


    /**
     * Receives the full order. On success it switches to the UI thread before calling updateUI,
     * because updateUI touches many views; on error it dismisses the waiting dialog and shows the
     * message.
     */
    private LiftOrderCallback queryOrderInfoListener = new LiftOrderCallback() {

        @Override
        public void onSuccess(final LiftOrderInfo info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    updateUI(info);
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Delivers the order status and tip text through onError, not onFailure. The status is stored
     * in mOrderStatus, and updateViewForStatus then picks the layout; onFailure does nothing, so a
     * failed status query leaves the screen unchanged.
     */
    private DualActionCallback queryOrderStatusListener = new DualActionCallback() {

        @Override
        public void onError(final int orderStatus, final String tips) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOrderStatus = orderStatus;
                    updateViewForStatus(orderStatus, tips);
                }
            });
        }

        @Override
        public void onFailure(int code, String message) {

        }
    };

    /**
     * A list returned empty or null leaves the previous contents in place, so options fetched
     * earlier are not wiped by an empty reply. The adapter is not refreshed here.
     */
    private EvaluateOptionCallback queryLiftOrderEvaluateOptionListener = new EvaluateOptionCallback() {

        @Override
        public void onSuccess(final ArrayList<EvaluateOptionInfo> satisfiedOptionInfos, final ArrayList<EvaluateOptionInfo> dissatisfiedOptionInfos) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    if (satisfiedOptionInfos != null && satisfiedOptionInfos.size() > 0) {
                        mSatisfiedOptionInfos.clear();
                        mSatisfiedOptionInfos.addAll(satisfiedOptionInfos);
                    }
                    if (dissatisfiedOptionInfos != null && dissatisfiedOptionInfos.size() > 0) {
                        mDissatisfiedOptionInfos.clear();
                        mDissatisfiedOptionInfos.addAll(dissatisfiedOptionInfos);
                    }
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * The route search is only used to learn distance and duration for pricing; bus, ride and walk
     * results are never requested, so their handlers are empty.
     */
    private RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            // Only a result code of 1000 is processed, and only the first path is used; any other
            // code leaves the previous distance and prices untouched.
            if (i == 1000) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null
                        && driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);

                    // Metres become kilometres through a float division, then rounding half-up to
                    // two places. For example, 12346 m gives 12.346, which becomes 12.35.
                    BigDecimal bigDecimal = new BigDecimal((float) drivePath.getDistance() / 1000);
                    driveDistance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    LogUtils.logError("Hero", "driveDistance ==>" + driveDistance);
                    // getDuration is in seconds and the integer cast truncates, so 1799 s becomes
                    // 29 minutes.
                    driveDuration = (int) (drivePath.getDuration() / 60);
                    // The estimates are recomputed here because the distance has just changed; the
                    // time and seat handlers may already have shown prices based on a distance of
                    // zero.
                    estimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, selectSeatNumber, departureTime).add(BigDecimal.valueOf(thankFee));
                    publishTripSeatSelectEstimatedPrice.setText(estimatedAmount.toString());
                    unsharedEstimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, 99, departureTime).add(BigDecimal.valueOf(thankFee));
                    publishTripSeatSelectUnsharedPrice.setText(getUnsharedEstimatedAmountText(unsharedEstimatedAmount.toString() + "元"));
                    // With all seats selected, the unshared price would repeat the main estimate,
                    // so that line is hidden.
                    if (selectSeatNumber == 99) {
                        publishTripSeatSelectUnsharedPrice.setVisibility(View.GONE);
                    } else {
                        publishTripSeatSelectUnsharedPrice.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }
    };

    /**
     * Chat opens only when the server reports a group was created (isCreateGroup equals 1) and
     * returns team ids; otherwise the user is told chatting with this user is not possible.
     */
    private ChatStatusCallback getChatStatusListener = new ChatStatusCallback() {

        @Override
        public void onGetChatStatusSuccess(String imUsername, final int isCreateGroup, final ArrayList<String> teamId) {
            dismissWaitingDialog();
            if (isCreateGroup == 1 && teamId != null) {
                YCKUtils.startP2PChat(PublishTripActivity.this, imUsername, teamId);
            } else {
                showErrorToast("无法与该用户交流");
            }
        }

        @Override
        public void onGetChatStatusFailed(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * After a successful evaluation the screen closes, so the evaluated state is never shown from
     * this path.
     */
    private SubmitCallback saveLiftOrderEvaluateListener = new SubmitCallback() {

        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("订单已评价");
            finish();
        }

        @Override
        public void onFailure(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Called after the "on board" request succeeds. The button is switched to the in-trip text and
     * disabled so it cannot be sent twice, matching what status 7 shows in updateViewForStatus.
     */
    private ReloadCallback modifyOrderStatusListener = new ReloadCallback() {

        @Override
        public void onFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    publishTripBegunButton.setText("行程进行中");
                    publishTripBegunButton.setEnabled(false);
                }
            });
        }

        @Override
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * The payType argument from the server chooses the flow. Only 1 (WeChat) and 2 (Alipay) are
     * handled, and any other value does nothing after the dialog is dismissed.
     */
    private WeChatPayCallback getLiftOrderPayDataListener = new WeChatPayCallback() {

        @Override
        public void onSuccess(int payType, WeChatPayInfo wxPayInfo, AliPayInfo aliPayInfo) {
            dismissWaitingDialog();
            switch (payType) {
                case 1:
                    payByWechat(wxPayInfo);
                    break;
                case 2:
                    payByAli(aliPayInfo);
                    break;
            }
        }

        @Override
        public void onError(final int errorCode, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(message);
                    // Error code 9 forces the trip-begun layout with an enabled "on board" button,
                    // the same layout that statuses 4 to 6 show, rather than leaving the user on
                    // the pay layout.
                    if (errorCode == 9) {
                        publishTripTimeSelectLayout.setVisibility(View.GONE);
                        publishTripSeatSelectLayout.setVisibility(View.GONE);
                        publishTripConfirmTripLayout.setVisibility(View.GONE);
                        publishTripPayLayout.setVisibility(View.GONE);
                        publishTripEvaluationLayout.setVisibility(View.GONE);
                        publishTripCancelTripLayout.setVisibility(View.GONE);
                        publishTripBegunLayout.setVisibility(View.VISIBLE);
                        publishTripBegunButton.setText("我已上车");
                        publishTripBegunButton.setEnabled(true);
                    }
                }
            });
        }
    };

    /**
     * The what value of the message the Alipay worker thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity. handleMessage therefore runs on that thread
     * even though the Alipay result is produced on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // A result status of "6001" ends the flow with the pay-cancel reminder. Every
                    // other status, including failures, goes on to queryPayResult, which lets the
                    // server decide the outcome.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        dismissWaitingDialog();
                        showErrorToast(getString(R.string.pay_cancel_remind));
                    } else {
                        queryPayResult();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Result of the payment check started by queryPayResult. Success only shows a toast; the
     * layout changes when a later status update arrives.
     */
    private DismissCallback queryLiftOrderPayStatusListener = new DismissCallback() {

        @Override
        public void onFinish() {
            dismissWaitingDialog();
            showSuccessToast("支付成功");
        }

        @Override
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Result of submitting a new order. The returned id and the current thank fee are handed to
     * WaitingDealActivity, and this screen finishes.
     */
    private IndexCallback createOrderListener = new IndexCallback() {

        @Override
        public void onSuccess(int orderID) {
            dismissWaitingDialog();
            // Cleared before finish so that onDestroy leaves the order-list timer running for the
            // next screen.
            isStopQueryOrderStatus = false;
            Intent intent = new Intent(PublishTripActivity.this, WaitingDealActivity.class);
            intent.putExtra("orderId", orderID);
            intent.putExtra("thankFee", thankFee);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailure(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Result of appending a thank fee to an existing order. The server's newAmount replaces the
     * locally added total, so the displayed estimate follows the server's figure.
     */
    private LocationCallback appendTipFeeListener = new LocationCallback() {

        @Override
        public void onSuccess(final double newAmount, double extraAmount) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast("感谢费追加成功");
                    // The click handler has already added the increment to thankFee. Overwriting
                    // it here with newAmount means the server's total wins; for example, a local 8
                    // becomes 10 if the server reports 10.
                    thankFee = newAmount;
                    estimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, selectSeatNumber, departureTime).add(BigDecimal.valueOf(thankFee));
                    publishTripSeatSelectEstimatedPrice.setText(estimatedAmount.toString());
                    unsharedEstimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, 99, departureTime).add(BigDecimal.valueOf(thankFee));
                    publishTripSeatSelectUnsharedPrice.setText(getUnsharedEstimatedAmountText(unsharedEstimatedAmount.toString() + "元"));
                    if (thankFeeDialog != null && thankFeeDialog.isShowing()) {
                        thankFeeDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Runs after any cancel request. The order-list timer is always stopped first, then optionId
     * (set by the cancel sheet) chooses what happens next.
     */
    private CloseCallback cancelOrderListener = new CloseCallback() {

        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().cancelOrderListTimer();
                    dismissWaitingDialog();
                    Intent intent = new Intent();
                    // 0 opens CancelReasonActivity for this order. 1 resets the screen to the time
                    // picker with a fresh default time and drops the order, so that a new trip is
                    // booked. 2 broadcasts lift_order_canceled_by_rent_car_action and closes the
                    // screen.
                    switch (optionId) {
                        case 0:
                            intent.setClass(PublishTripActivity.this, CancelReasonActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            break;
                        case 1:
                            publishTripSeatSelectLayout.setVisibility(View.GONE);
                            publishTripPayLayout.setVisibility(View.GONE);
                            publishTripBegunLayout.setVisibility(View.GONE);
                            publishTripEvaluationLayout.setVisibility(View.GONE);
                            publishTripConfirmTripLayout.setVisibility(View.GONE);
                            publishTripCancelTripLayout.setVisibility(View.GONE);
                            publishTripTimeSelectLayout.setVisibility(View.VISIBLE);
                            publishTripTimePickerView.initData();
                            publishTripConfirmTimeButton.setText(formatTime());
                            orderId = 0;
                            lastOrderStatus = -1;
                            break;
                        case 2:
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("lift_order_canceled_by_rent_car_action");
                            sendBroadcast(intentBroadcast);
                            finish();
                            break;
                    }
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Watches incoming IM messages and recounts unread messages once for each message in the batch
     * that comes from this trip's driver session, so a batch of three such messages triggers three
     * recounts.
     */
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    // imUsername is null until order info arrives; the equals call is made on the
                    // message's session id, so a null imUsername just never matches.
                    if (messages.get(i).getSessionId().equals(imUsername)) {
                        LogUtils.logError("Hero", "收到这货的新消息了");
                        getUnReadCount();
                    }
                }
            }
        }
    };

    /**
     * Reads the trip endpoints and addresses from the intent, forwards onCreate to the MapView as
     * its API requires, then builds the map and views. The message observer is registered here,
     * and onDestroy removes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_trip);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        Intent intent = getIntent();
        // A missing extra yields 0, which marks a new trip; coordinates default to 0.0, so the
        // first route overlay may span to 0,0 until updateUI replaces them for an existing order.
        orderId = intent.getIntExtra("orderId", 0);
        double onLatitude = intent.getDoubleExtra("onLatitude", 0.0);
        double onLongitude = intent.getDoubleExtra("onLongitude", 0.0);
        onLatlng = new LatLng(onLatitude, onLongitude);
        departure = intent.getStringExtra("addressOn");
        departureAlias = intent.getStringExtra("departureAlias");
        departureCity = intent.getStringExtra("departureCity");
        departureCityCode = intent.getStringExtra("departureCityCode");
        double offLatitude = intent.getDoubleExtra("offLatitude", 0.0);
        double offLongitude = intent.getDoubleExtra("offLongitude", 0.0);
        offLatlng = new LatLng(offLatitude, offLongitude);
        destination = intent.getStringExtra("addressOff");
        destinationAlias = intent.getStringExtra("destinationAlias");
        destinationCity = intent.getStringExtra("destinationCity");
        destinationCityCode = intent.getStringExtra("destinationCityCode");
        // Intent default is 0. For existing orders updateUI later overwrites this with the order's
        // own type.
        isIntercity = intent.getIntExtra("isIntercity", 0);
        publishTripMapView = (MapView) findViewById(R.id.publish_trip_map_view);
        // publishTripMapView must be assigned before initMap, which reads the map from it.
        publishTripMapView.onCreate(savedInstanceState);
        initMap();
        initView();
        registerObservers(true);
    }

    /**
     * Configures the map: custom style on, location dot shown with a custom icon and colours, and
     * zoom, location-button, tilt and rotate controls off. It then draws the start-to-end overlay
     * from the intent coordinates and creates the RouteSearch whose listener feeds pricing.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = publishTripMapView.getMap();
        }
        // 加载个性化地图样式文件
        YCKUtils.loadMapStyle(aMap);
        aMap.setMapCustomEnable(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        mMapUiSettings = aMap.getUiSettings();
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setMyLocationButtonEnabled(false);
        mMapUiSettings.setTiltGesturesEnabled(false);
        mMapUiSettings.setRotateGesturesEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        //持续定位时的间隔(ms)
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_location));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.setOnMyLocationChangeListener(this);
        // drawAcr needs onLatlng and offLatlng, which onCreate sets before calling initMap.
        drawAcr();
        // queryDrivePath uses mRouteSearch, and onStart calls it after onCreate, so the search
        // object exists by then.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(onRouteSearchListener);
    }

    /**
     * Binds every view, attaches onClick to the buttons, and installs the listeners for the time
     * picker, anytime switch, seat choice, rating and satisfaction buttons. Those listeners keep
     * departureType, selectSeatNumber, the prices, evaluateType and the option list in step with
     * the user's choices.
     */
    private void initView() {
        publishTripBackButton = (ImageView) findViewById(R.id.publish_trip_back_button);
        publishTripTitle = (TextView) findViewById(R.id.publish_trip_title);
        safetyCenterLayout = (LinearLayout) findViewById(R.id.safety_center_layout);
        safetyCenterButton = (ImageView) findViewById(R.id.safety_center_button);
        publishTripMessageLayout = (LinearLayout) findViewById(R.id.publish_trip_message_layout);
        publishTripMessage = (TextView) findViewById(R.id.publish_trip_message);
        publishTripTimeSelectLayout = (LinearLayout) findViewById(R.id.publish_trip_time_select_layout);
        publishTripTimePickerView = (SelectedTimeView) findViewById(R.id.publish_trip_time_picker_view);
        // The picker is initialised before its selected time is read, and before the confirm
        // button text is set below.
        publishTripTimePickerView.initData();
        publishTripAnytimeStartSwitch = (CheckBox) findViewById(R.id.publish_trip_anytime_start_switch);
        publishTripConfirmTimeButton = (TextView) findViewById(R.id.publish_trip_confirm_time_button);
        // The confirm button starts with formatTime's default, rather than the picker's text,
        // until the picker reports a change.
        publishTripConfirmTimeButton.setText(formatTime());
        publishTripSeatSelectLayout = (LinearLayout) findViewById(R.id.publish_trip_seat_select_layout);
        publishTripSeatSelectDeparture = (TextView) findViewById(R.id.publish_trip_seat_select_departure);
        publishTripSeatSelectDestination = (TextView) findViewById(R.id.publish_trip_seat_select_destination);
        publishTripSeatSelectTime = (TextView) findViewById(R.id.publish_trip_seat_select_time);
        publishTripSeatSelectTimeLabel = (TextView) findViewById(R.id.publish_trip_seat_select_time_label);
        publishTripSeatSelectSeatNumberLayout = (RadioGroup) findViewById(R.id.publish_trip_seat_select_seat_number_layout);
        publishTripSeatSelectOneSeat = (RadioButton) findViewById(R.id.publish_trip_seat_select_one_seat);
        publishTripSeatSelectTwoSeat = (RadioButton) findViewById(R.id.publish_trip_seat_select_two_seat);
        publishTripSeatSelectThreeSeat = (RadioButton) findViewById(R.id.publish_trip_seat_select_three_seat);
        publishTripSeatSelectAllSeat = (RadioButton) findViewById(R.id.publish_trip_seat_select_all_seat);
        publishTripSeatSelectEstimatedPriceLayout = (LinearLayout) findViewById(R.id.publish_trip_seat_select_estimated_price_layout);
        publishTripSeatSelectEstimatedPrice = (TextView) findViewById(R.id.publish_trip_seat_select_estimated_price);
        publishTripSeatSelectUnsharedPrice = (TextView) findViewById(R.id.publish_trip_seat_select_unshared_price);
        publishTripSeatSelectThankFee = (TextView) findViewById(R.id.publish_trip_seat_select_thank_fee);
        publishTripSeatSelectLeaveMessage = (TextView) findViewById(R.id.publish_trip_seat_select_leave_message);
        publishTripSeatSelectPhoneNumber = (TextView) findViewById(R.id.publish_trip_seat_select_phone_number);
        publishTripSeatSelectConfirmButton = (TextView) findViewById(R.id.publish_trip_seat_select_confirm_button);
        publishTripConfirmTripLayout = (LinearLayout) findViewById(R.id.publish_trip_confirm_trip_layout);
        publishTripDriverHeadPortrait = (SimpleDraweeView) findViewById(R.id.publish_trip_driver_head_portrait);
        publishTripConfirmTripFee = (TextView) findViewById(R.id.publish_trip_confirm_trip_fee);
        publishTripConfirmTripPlateNumber = (TextView) findViewById(R.id.publish_trip_confirm_trip_plate_number);
        publishTripConfirmTripCarModel = (TextView) findViewById(R.id.publish_trip_confirm_trip_car_model);
        publishTripConfirmTripDriverName = (TextView) findViewById(R.id.publish_trip_confirm_trip_driver_name);
        publishTripConfirmTripDriverScore = (TextView) findViewById(R.id.publish_trip_confirm_trip_driver_score);
        publishTripConfirmTripTelephoneIcon = (ImageView) findViewById(R.id.publish_trip_confirm_trip_telephone_icon);
        publishTripConfirmTripTime = (TextView) findViewById(R.id.publish_trip_confirm_trip_time);
        publishTripConfirmTripDeparture = (TextView) findViewById(R.id.publish_trip_confirm_trip_departure);
        publishTripConfirmTripDestination = (TextView) findViewById(R.id.publish_trip_confirm_trip_destination);
        publishTripConfirmTripExchange = (LinearLayout) findViewById(R.id.publish_trip_confirm_trip_exchange);
        publishTripConfirmTripExchangeMessageCount = (TextView) findViewById(R.id.publish_trip_confirm_trip_exchange_message_count);
        publishTripConfirmTripCancel = (LinearLayout) findViewById(R.id.publish_trip_confirm_trip_cancel);
        publishTripConfirmTripConfirmButton = (TextView) findViewById(R.id.publish_trip_confirm_trip_confirm_button);
        publishTripPayLayout = (LinearLayout) findViewById(R.id.publish_trip_pay_layout);
        publishTripPayDriverName = (TextView) findViewById(R.id.publish_trip_pay_driver_name);
        publishTripPayAmount = (TextView) findViewById(R.id.publish_trip_pay_amount);
        publishTripPayCouponLayout = (LinearLayout) findViewById(R.id.publish_trip_pay_coupon_layout);
        publishTripPayCouponPrice = (TextView) findViewById(R.id.publish_trip_pay_coupon_price);
        publishTripPayMoreCoupon = (TextView) findViewById(R.id.publish_trip_pay_more_coupon);
        publishTripPayActualAmountLayout = (LinearLayout) findViewById(R.id.publish_trip_pay_actual_amount_layout);
        publishTripPayActualAmount = (TextView) findViewById(R.id.publish_trip_pay_actual_amount);
        publishTripPayWeChatLayout = (RelativeLayout) findViewById(R.id.publish_trip_pay_weChat_layout);
        cbPayWX = (CheckBox) findViewById(R.id.cb_pay_wx);
        publishTripPayAliLayout = (RelativeLayout) findViewById(R.id.publish_trip_pay_ali_layout);
        cbPayAli = (CheckBox) findViewById(R.id.cb_pay_ali);
        publishTripPayMoreType = (LinearLayout) findViewById(R.id.publish_trip_pay_more_type);
        publishTripPayMoreTypeArrow = (ImageView) findViewById(R.id.publish_trip_pay_more_type_arrow);
        publishTripPayConfirmButton = (TextView) findViewById(R.id.publish_trip_pay_confirm_button);
        publishTripBegunLayout = (LinearLayout) findViewById(R.id.publish_trip_begun_layout);
        publishTripBegunDriverHeadPortrait = (SimpleDraweeView) findViewById(R.id.publish_trip_begun_driver_head_portrait);
        publishTripBegunPlateNumber = (TextView) findViewById(R.id.publish_trip_begun_plate_number);
        publishTripBegunCarModel = (TextView) findViewById(R.id.publish_trip_begun_car_model);
        publishTripBegunDriverName = (TextView) findViewById(R.id.publish_trip_begun_driver_name);
        publishTripBegunDriverScore = (TextView) findViewById(R.id.publish_trip_begun_driver_score);
        publishTripBegunTelephoneIcon = (ImageView) findViewById(R.id.publish_trip_begun_telephone_icon);
        publishTripBegunTripTime = (TextView) findViewById(R.id.publish_trip_begun_trip_time);
        publishTripBegunDeparture = (TextView) findViewById(R.id.publish_trip_begun_departure);
        publishTripBegunDestination = (TextView) findViewById(R.id.publish_trip_begun_destination);
        publishTripBegunExchange = (LinearLayout) findViewById(R.id.publish_trip_begun_exchange);
        publishTripBegunExchangeMessageCount = (TextView) findViewById(R.id.publish_trip_begun_exchange_message_count);
        publishTripBegunCancel = (LinearLayout) findViewById(R.id.publish_trip_begun_cancel);
        publishTripBegunButton = (TextView) findViewById(R.id.publish_trip_begun_button);
        publishTripEvaluationLayout = (LinearLayout) findViewById(R.id.publish_trip_evaluation_layout);
        publishTripEvaluationPlateNumber = (TextView) findViewById(R.id.publish_trip_evaluation_plate_number);
        publishTripEvaluationCarModel = (TextView) findViewById(R.id.publish_trip_evaluation_car_model);
        publishTripEvaluationDriverName = (TextView) findViewById(R.id.publish_trip_evaluation_driver_name);
        publishTripEvaluationDriverScore = (TextView) findViewById(R.id.publish_trip_evaluation_driver_score);
        publishTripEvaluationRatingBar = (com.telvalin.lease.view.RatingBar) findViewById(R.id.publish_trip_evaluation_rating_bar);
        publishTripEvaluationStarCount = (TextView) findViewById(R.id.publish_trip_evaluation_star_count);
        publishTripEvaluationSatisfiedButton = (RadioButton) findViewById(R.id.publish_trip_evaluation_satisfied_button);
        publishTripEvaluationDissatisfiedButton = (RadioButton) findViewById(R.id.publish_trip_evaluation_dissatisfied_button);
        publishTripEvaluationOptionList = (RecyclerView) findViewById(R.id.publish_trip_evaluation_option_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        publishTripEvaluationOptionList.setLayoutManager(llm);
        evaluationOptionListAdapter = new EvaluationOptionListAdapter();
        publishTripEvaluationOptionList.setAdapter(evaluationOptionListAdapter);
        publishTripEvaluationButton = (TextView) findViewById(R.id.publish_trip_evaluation_button);
        publishTripCancelTripLayout = (LinearLayout) findViewById(R.id.publish_trip_cancel_trip_layout);
        publishTripCancelType = (TextView) findViewById(R.id.publish_trip_cancel_type);
        publishTripCancelTripTime = (TextView) findViewById(R.id.publish_trip_cancel_trip_time);
        publishTripCancelTripDeparture = (TextView) findViewById(R.id.publish_trip_cancel_trip_departure);
        publishTripCancelTripDestination = (TextView) findViewById(R.id.publish_trip_cancel_trip_destination);
        publishTripCancelReappointment = (TextView) findViewById(R.id.publish_trip_cancel_reappointment);
        publishTripCancelCallCustomer = (TextView) findViewById(R.id.publish_trip_cancel_call_customer);
        mTvNumberOfTravelCancel = (TextView) findViewById(R.id.mTvNumberOfTravelCancel);
        mLinNumberOfTravelCancel = (LinearLayout) findViewById(R.id.mLinNumberOfTravelCancel);
        publishTripBackButton.setOnClickListener(this);
        publishTripConfirmTimeButton.setOnClickListener(this);
        publishTripSeatSelectConfirmButton.setOnClickListener(this);
        publishTripConfirmTripConfirmButton.setOnClickListener(this);
        publishTripPayConfirmButton.setOnClickListener(this);
        publishTripPayMoreCoupon.setOnClickListener(this);
        publishTripBegunButton.setOnClickListener(this);
        publishTripSeatSelectEstimatedPriceLayout.setOnClickListener(this);
        publishTripSeatSelectThankFee.setOnClickListener(this);
        publishTripSeatSelectLeaveMessage.setOnClickListener(this);
        publishTripConfirmTripFee.setOnClickListener(this);
        publishTripConfirmTripCancel.setOnClickListener(this);
        publishTripBegunCancel.setOnClickListener(this);
        publishTripConfirmTripTelephoneIcon.setOnClickListener(this);
        publishTripBegunTelephoneIcon.setOnClickListener(this);
        publishTripBegunExchange.setOnClickListener(this);
        publishTripConfirmTripExchange.setOnClickListener(this);
        publishTripPayActualAmountLayout.setOnClickListener(this);
        publishTripPayWeChatLayout.setOnClickListener(this);
        publishTripPayAliLayout.setOnClickListener(this);
        publishTripPayMoreType.setOnClickListener(this);
        publishTripEvaluationButton.setOnClickListener(this);
        safetyCenterButton.setOnClickListener(this);
        publishTripCancelReappointment.setOnClickListener(this);
        publishTripCancelCallCustomer.setOnClickListener(this);
        // With the anytime switch on, the button shows a window 15 minutes either side of the
        // pick; otherwise it shows the picker's own text. Both get the "出发" suffix.
        publishTripTimePickerView.setOnTimeValueChangedListener(new SelectedTimeView.OnTimeValueChangeListener() {
            @Override
            public void onTimeValueChanged(final long timestamp, final String timeText) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (publishTripAnytimeStartSwitch.isChecked()) {
                            publishTripConfirmTimeButton.setText(getPublishTripConfirmTimeButtonText(timestamp) + "出发");
                        } else {
                            publishTripConfirmTimeButton.setText(timeText + "出发");
                        }
                    }
                });
            }
        });
        // Flipping the switch both sets departureType (1 on, 0 off) and immediately rewrites the
        // button text from the picker's current selection, so text and type never disagree.
        publishTripAnytimeStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    departureType = 1;
                    long timestamp = publishTripTimePickerView.getSelectTime();
                    publishTripConfirmTimeButton.setText(getPublishTripConfirmTimeButtonText(timestamp) + "出发");
                } else {
                    departureType = 0;
                    String timeText = publishTripTimePickerView.getSelectTimeText();
                    publishTripConfirmTimeButton.setText(timeText + "出发");
                }
            }
        });
        // Maps the checked radio button to a seat count (1, 2, 3, or 99 for the whole car) and
        // recomputes both estimates. The unshared estimate always uses 99, so it does not change
        // with the choice, but it is hidden when 99 is picked.
        publishTripSeatSelectSeatNumberLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonID = group.getCheckedRadioButtonId();
                if (radioButtonID == publishTripSeatSelectOneSeat.getId()) {
                    selectSeatNumber = 1;
                }
                if (radioButtonID == publishTripSeatSelectTwoSeat.getId()) {
                    selectSeatNumber = 2;
                }
                if (radioButtonID == publishTripSeatSelectThreeSeat.getId()) {
                    selectSeatNumber = 3;
                }
                if (radioButtonID == publishTripSeatSelectAllSeat.getId()) {
                    selectSeatNumber = 99;
                }
                // departureTime is 0 until the time confirm button is pressed, so the estimate
                // here uses whatever time has been confirmed most recently.
                estimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, selectSeatNumber, departureTime).add(BigDecimal.valueOf(thankFee));
                publishTripSeatSelectEstimatedPrice.setText(estimatedAmount.toString());
                unsharedEstimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, 99, departureTime).add(BigDecimal.valueOf(thankFee));
                publishTripSeatSelectUnsharedPrice.setText(getUnsharedEstimatedAmountText(unsharedEstimatedAmount.toString() + "元"));
                if (selectSeatNumber == 99) {
                    publishTripSeatSelectUnsharedPrice.setVisibility(View.GONE);
                } else {
                    publishTripSeatSelectUnsharedPrice.setVisibility(View.VISIBLE);
                }
            }
        });
        // The float rating is truncated, so 4.5 stars records 4.
        publishTripEvaluationRatingBar.setOnStarChangeListener(new com.telvalin.lease.view.RatingBar.OnStarChangeListener() {

            @Override
            public void onStarChanged(float rating, int previousRating) {
                mSelectedNumber = (int) rating;
                publishTripEvaluationStarCount.setText(mSelectedNumber + "星");
            }
        });
        // Checking one satisfaction button sets evaluateType (1 satisfied, 2 dissatisfied) and
        // swaps the adapter to the matching option list. Unchecking does nothing, so only the
        // newly checked button acts.
        publishTripEvaluationSatisfiedButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evaluateType = 1;
                    if (evaluationOptionListAdapter != null) {
                        evaluationOptionListAdapter.setData(mSatisfiedOptionInfos);
                    }
                }
            }
        });
        publishTripEvaluationDissatisfiedButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evaluateType = 2;
                    if (evaluationOptionListAdapter != null) {
                        evaluationOptionListAdapter.setData(mDissatisfiedOptionInfos);
                    }
                }
            }
        });
        // Taps only move the adapter's selection; the chosen options are read back from the
        // adapter when the evaluation is submitted.
        evaluationOptionListAdapter.setOnItemClickListener(new ScreenResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.logError("Hero", "position ==>" + position);
                if (evaluationOptionListAdapter != null) {
                    evaluationOptionListAdapter.setSelectedIndex(position);
                }
            }
        });
    }

    /**
     * Called on each status delivery. The safety center row (statuses 3 to 8) and the tips banner
     * are refreshed every time, while the layout switch below runs only when the status differs
     * from lastOrderStatus.
     */
    private void updateViewForStatus(int orderStatus, String tips) {
        // Statuses 3 through 8 show the safety center; 0 to 2 and 9 hide it.
        if (orderStatus > 2 && orderStatus < 9) {
            safetyCenterLayout.setVisibility(View.VISIBLE);
        } else {
            safetyCenterLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(tips)) {
            publishTripMessageLayout.setVisibility(View.GONE);
        } else {
            publishTripMessageLayout.setVisibility(View.VISIBLE);
            publishTripMessage.setText(tips);
        }
        // Without this check, each repeated delivery of status 1 or 2 would start another
        // WaitingDealActivity, and status 8 or 9 would refetch evaluate options.
        if (lastOrderStatus != orderStatus) {
            switch (orderStatus) {
                case 0: // 已取消
                    // A cancelled order needs no further polling, so the timer is stopped before
                    // showing the cancelled layout.
                    RequestManager.getInstance().cancelOrderListTimer();
                    publishTripTimeSelectLayout.setVisibility(View.GONE);
                    publishTripSeatSelectLayout.setVisibility(View.GONE);
                    publishTripPayLayout.setVisibility(View.GONE);
                    publishTripBegunLayout.setVisibility(View.GONE);
                    publishTripEvaluationLayout.setVisibility(View.GONE);
                    publishTripConfirmTripLayout.setVisibility(View.GONE);
                    publishTripCancelTripLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2: // 等待车主接单
                    // This screen is not finished here; lastOrderStatus is still updated below, so
                    // the same status does not launch a second waiting screen.
                    Intent intent = new Intent(this, WaitingDealActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("thankFee", thankFee);
                    startActivity(intent);
                    break;
                case 3: // 确认行程
                    publishTripTimeSelectLayout.setVisibility(View.GONE);
                    publishTripSeatSelectLayout.setVisibility(View.GONE);
                    publishTripPayLayout.setVisibility(View.GONE);
                    publishTripBegunLayout.setVisibility(View.GONE);
                    publishTripEvaluationLayout.setVisibility(View.GONE);
                    publishTripCancelTripLayout.setVisibility(View.GONE);
                    publishTripConfirmTripLayout.setVisibility(View.VISIBLE);
                    break;
                // Statuses 4, 5 and 6 all show the begun layout with an enabled "on board" button,
                // which requests status 7.
                case 4:
                case 5:
                case 6:
                    publishTripTimeSelectLayout.setVisibility(View.GONE);
                    publishTripSeatSelectLayout.setVisibility(View.GONE);
                    publishTripConfirmTripLayout.setVisibility(View.GONE);
                    publishTripPayLayout.setVisibility(View.GONE);
                    publishTripEvaluationLayout.setVisibility(View.GONE);
                    publishTripCancelTripLayout.setVisibility(View.GONE);
                    publishTripBegunLayout.setVisibility(View.VISIBLE);
                    publishTripBegunButton.setText("我已上车");
                    publishTripBegunButton.setEnabled(true);
                    break;
                case 7: // 行程中
                    publishTripTimeSelectLayout.setVisibility(View.GONE);
                    publishTripSeatSelectLayout.setVisibility(View.GONE);
                    publishTripConfirmTripLayout.setVisibility(View.GONE);
                    publishTripPayLayout.setVisibility(View.GONE);
                    publishTripEvaluationLayout.setVisibility(View.GONE);
                    publishTripCancelTripLayout.setVisibility(View.GONE);
                    publishTripBegunLayout.setVisibility(View.VISIBLE);
                    publishTripBegunButton.setText("行程进行中");
                    publishTripBegunButton.setEnabled(false);
                    break;
                case 8:
                case 9: // 订单已结束
                    publishTripTimeSelectLayout.setVisibility(View.GONE);
                    publishTripSeatSelectLayout.setVisibility(View.GONE);
                    publishTripConfirmTripLayout.setVisibility(View.GONE);
                    publishTripPayLayout.setVisibility(View.GONE);
                    publishTripBegunLayout.setVisibility(View.GONE);
                    publishTripCancelTripLayout.setVisibility(View.GONE);
                    publishTripEvaluationLayout.setVisibility(View.VISIBLE);
                    // Polling stops once the trip has ended. Evaluate options are fetched only
                    // when the order is not yet evaluated; isEvaluate comes from updateUI, so it
                    // is false if the status arrives before the order info.
                    RequestManager.getInstance().cancelOrderListTimer();
                    if (!isEvaluate) {
                        showWaitingDialog();
                        RequestManager.getInstance().queryEvaluateOptions(queryLiftOrderEvaluateOptionListener);
                    }
                    break;
            }
            // Recorded only after a switch runs, so an unhandled status value still becomes the
            // last seen status.
            lastOrderStatus = orderStatus;
        }

    }

    /**
     * Copies the loaded order into fields and views: fee, type, status, IM user, driver and car
     * details, amounts, time and both endpoints. It then redraws the overlay and line and restarts
     * the route search so estimates use the order's own coordinates. A null info is ignored.
     */
    private void updateUI(LiftOrderInfo info) {
        if (info != null) {
            thankFee = info.getTipFee();
            isIntercity = info.getOrderType();
            mOrderStatus = info.getStatus();
            imUsername = info.getImUsername();
            // Unread messages are counted only when the order has an IM user to compare against.
            if (!TextUtils.isEmpty(imUsername)) {
                getUnReadCount();
            }
            isEvaluate = info.getIsEvaluate() == 1;
            // The read-only evaluated view is shown only for status 8 or above when the server
            // marks the order as evaluated (getIsEvaluate equals 1).
            if (mOrderStatus >= 8 && isEvaluate) {
                updateEvaluatedView(info);
            }
            int seatNum = info.getSeatNumber();
            publishTripCancelType.setText(info.getCancelDescription());
            // A seat count of 99 reads as exclusive use; anything else reads as "出行N人", for
            // example 2 gives "出行2人".
            mTvNumberOfTravelCancel.setText(seatNum == 99 ? "独享" : "出行" + seatNum + "人");
            isEmergencyContact = info.getIsEmergencyContact();
            if (info.getIsHaveCoupon() == 1) {
                publishTripPayCouponLayout.setVisibility(View.VISIBLE);
            } else {
                publishTripPayCouponLayout.setVisibility(View.GONE);
            }
            contactNumber = info.getContactNumber();
            String headPortrait = "";
            if (!TextUtils.isEmpty(headPortrait)) {
                publishTripDriverHeadPortrait.setImageURI(headPortrait);
                publishTripBegunDriverHeadPortrait.setImageURI(headPortrait);
            }
            String plateNumber = info.getPlateNo();
            publishTripConfirmTripPlateNumber.setText(plateNumber);
            publishTripBegunPlateNumber.setText(plateNumber);
            publishTripEvaluationPlateNumber.setText(plateNumber);
            String vehicleInfo = info.getVehicleInfo();
            publishTripConfirmTripCarModel.setText(vehicleInfo);
            publishTripBegunCarModel.setText(vehicleInfo);
            publishTripEvaluationCarModel.setText(vehicleInfo);
            String driverName = info.getSurname();
            publishTripConfirmTripDriverName.setText(driverName);
            publishTripPayDriverName.setText("预付" + driverName);
            publishTripBegunDriverName.setText(driverName);
            publishTripEvaluationDriverName.setText(driverName);
            String driverScore = info.getLiftScore();
            publishTripConfirmTripDriverScore.setText(driverScore);
            publishTripBegunDriverScore.setText(driverScore);
            publishTripEvaluationDriverScore.setText(driverScore);
            amount = info.getAmount();
            publishTripConfirmTripFee.setText(getAmountText(amount));
            publishTripPayAmount.setText(amount + "元");
            publishTripConfirmTripConfirmButton.setText("确认行程，预付" + amount + "元");
            // 计算优惠后的订单金额：立减或打折
            if (couponId > 0) {
                // Type 1 subtracts a fixed amount, so 30 minus 5 gives 25.00. Any other type
                // multiplies by discount, so with a discount of 0.9, 30 gives 27.00. Both round
                // half-up to two places. The confirm button text set above still shows the
                // pre-coupon amount.
                if (couponType == 1) {
                    BigDecimal priceDecimal = new BigDecimal(amount);
                    BigDecimal reductionAmountDecimal = new BigDecimal(reductionAmount);
                    amount = priceDecimal.subtract(reductionAmountDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                } else {
                    BigDecimal priceDecimal = new BigDecimal(amount);
                    BigDecimal discountDecimal = new BigDecimal(discount);
                    amount = priceDecimal.multiply(discountDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }
            publishTripPayActualAmount.setText(String.valueOf(amount));
            // This local String shadows the long departureTime field, which keeps the user-picked
            // timestamp; the order's own time is only displayed.
            String departureTime = info.getDepartureTime();
            publishTripConfirmTripTime.setText(departureTime);
            publishTripCancelTripTime.setText(departureTime);
            publishTripBegunTripTime.setText(departureTime);
            departure = info.getDepartureAddress();
            departureAlias = info.getDepartureAlias();
            departureCity = info.getDepartureCity();
            departureCityCode = info.getDepartureCityCode();
            double onLatitude = info.getDepartureLat();
            double onLongitude = info.getDepartureLng();
            onLatlng = new LatLng(onLatitude, onLongitude);
            destination = info.getDestinationAddress();
            destinationAlias = info.getDestinationAlias();
            destinationCity = info.getDestinationCity();
            destinationCityCode = info.getDestinationCityCode();
            double offLatitude = info.getDestinationLat();
            double offLongitude = info.getDestinationLng();
            offLatlng = new LatLng(offLatitude, offLongitude);
            // Intercity orders (type 2) prefix each alias with its city and "•", or fall back to
            // the bare alias when the city is empty; other types show only the alias.
            if (isIntercity == 2) {
                publishTripConfirmTripDeparture.setText(TextUtils.isEmpty(departureCity) ? departureAlias : (departureCity + "•" + departureAlias));
                publishTripBegunDeparture.setText(TextUtils.isEmpty(departureCity) ? departureAlias : (departureCity + "•" + departureAlias));
                publishTripCancelTripDeparture.setText(TextUtils.isEmpty(departureCity) ? departureAlias : (departureCity + "•" + departureAlias));
                publishTripConfirmTripDestination.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : (destinationCity + "•" + destinationAlias));
                publishTripBegunDestination.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : (destinationCity + "•" + destinationAlias));
                publishTripCancelTripDestination.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : (destinationCity + "•" + destinationAlias));
            } else {
                publishTripConfirmTripDeparture.setText(departureAlias);
                publishTripBegunDeparture.setText(departureAlias);
                publishTripCancelTripDeparture.setText(departureAlias);
                publishTripConfirmTripDestination.setText(destinationAlias);
                publishTripBegunDestination.setText(destinationAlias);
                publishTripCancelTripDestination.setText(destinationAlias);
            }
            // These locals shadow the fields with the same coordinates; the fields were already
            // updated above so that queryDrivePath uses them.
            LatLng onLatlng = new LatLng(info.getDepartureLat(), info.getDepartureLng());
            LatLng offLatlng = new LatLng(info.getDestinationLat(), info.getDestinationLng());
            if (startAndStopOverlay == null) {
                startAndStopOverlay = new RouteOverlay(aMap, onLatlng, offLatlng);
            } else {
                startAndStopOverlay.showRoute(onLatlng, offLatlng);
            }
            startAndStopOverlay.zoomToBounds(onLatlng, offLatlng);
            aMap.addPolyline(new PolylineOptions().add(onLatlng, offLatlng).geodesic(true).color(Color.parseColor("#FF0C5A92")));
            // The route search is started again with the order's endpoints; its callback
            // recomputes distance and estimates.
            queryDrivePath();
        }
    }

    /**
     * Puts the evaluation layout into a read-only state: stored score and satisfaction choice,
     * both buttons and the rating bar disabled, and the stored option records shown with item
     * clicks removed. The submit button is disabled with "订单已评价".
     */
    private void updateEvaluatedView(LiftOrderInfo info) {
        int score = (int) info.getScore();
        publishTripEvaluationRatingBar.setSelectedNumber(score);
        publishTripEvaluationStarCount.setText(score + "星");
        if (info.getIsFavourableComment() == 1) {
            publishTripEvaluationSatisfiedButton.setChecked(true);
            publishTripEvaluationDissatisfiedButton.setChecked(false);
        } else {
            publishTripEvaluationDissatisfiedButton.setChecked(true);
            publishTripEvaluationSatisfiedButton.setChecked(false);
        }
        publishTripEvaluationDissatisfiedButton.setEnabled(false);
        publishTripEvaluationSatisfiedButton.setEnabled(false);
        publishTripEvaluationRatingBar.setRatingBarEnabled(false);
        ArrayList<EvaluateOptionInfo> evaluateRecords = info.getEvaluateRecords();
        if (evaluateRecords != null && evaluateRecords.size() > 0) {
            evaluationOptionListAdapter.setData(evaluateRecords);
            evaluationOptionListAdapter.setOnItemClickListener(null);
        }
        publishTripEvaluationButton.setText("订单已评价");
        publishTripEvaluationButton.setEnabled(false);
    }

    /**
     * Keeps the two checkboxes mutually exclusive to match payType; values other than 1 or 2 leave
     * them as they are.
     */
    private void updatePayType() {
        switch (payType) {
            case 1:
                cbPayWX.setChecked(true);
                cbPayAli.setChecked(false);
                break;
            case 2:
                cbPayWX.setChecked(false);
                cbPayAli.setChecked(true);
                break;
        }
    }

    private void queryOrderInfo() {
        showWaitingDialog();
        RequestManager.getInstance().queryLiftOrder(orderId, queryOrderInfoListener);
    }

    /**
     * Starts an asynchronous driving-route search between the current endpoints; results land in
     * onRouteSearchListener. It returns early if either endpoint is null.
     */
    private void queryDrivePath() {
        LogUtils.logError("Hero", "queryDrivePath onLatlng = " + onLatlng + " onLatlng = " + offLatlng);
        if (onLatlng == null || offLatlng == null) {
            return;
        }
        LatLonPoint mStartPoint = new LatLonPoint(onLatlng.latitude, onLatlng.longitude);
        LatLonPoint mEndPoint = new LatLonPoint(offLatlng.latitude, offLatlng.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // 驾车路径规划策略 2
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * The result comes back through queryOrderStatusListener, which passes the status to
     * updateViewForStatus.
     */
    private void queryOrderStatus() {
        RequestManager.getInstance().queryOrderStatus(orderId, queryOrderStatusListener);
    }

    private void getChatStatus(String imUsername) {
        showWaitingDialog();
        RequestManager.getInstance().queryChatStatus(imUsername, getChatStatusListener);
    }

    private void queryPayData() {
        showWaitingDialog();
        RequestManager.getInstance().queryPayData(orderId, payType, couponId, getLiftOrderPayDataListener);
    }

    /**
     * Asks the server, through queryInviteRecord with the pay type, to confirm the payment;
     * queryLiftOrderPayStatusListener reports the result.
     */
    private void queryPayResult() {
        showWaitingDialog();
        RequestManager.getInstance().queryInviteRecord(payType, queryLiftOrderPayStatusListener);
    }

    /**
     * A single switch for the message observer: true adds it in onCreate and false removes it in
     * onDestroy.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver, register);
    }

    /**
     * One dispatcher for every clickable view, keyed on view id; related buttons that share
     * behaviour, such as the two telephone icons, fall through to the same case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_trip_back_button: // 返回
                finish();
                break;
            case R.id.safety_center_button: // 安全中心
                showSafetyCenterDialog();
                break;
            case R.id.publish_trip_confirm_time_button: // 确认选择时间
                // Confirming the time fixes departureTime from the picker, fills the seat page's
                // addresses, time, time label and masked phone, computes both estimates, and moves
                // from the time layout to the seat layout.
                String timeText = publishTripTimePickerView.getSelectTripTimeText();
                departureTime = publishTripTimePickerView.getSelectTime();
                if (isIntercity == 2) {
                    publishTripSeatSelectDeparture.setText(departureCity + "•" + departureAlias);
                    publishTripSeatSelectDestination.setText(destinationCity + "•" + destinationAlias);
                } else {
                    publishTripSeatSelectDeparture.setText(departureAlias);
                    publishTripSeatSelectDestination.setText(destinationAlias);
                }
                publishTripSeatSelectTime.setText(timeText);
                if (departureType == 0) {
                    publishTripSeatSelectTimeLabel.setText("准时出发");
                } else {
                    publishTripSeatSelectTimeLabel.setText("前后15分钟");
                }
                // The stored phone number is shown masked instead of in full.
                publishTripSeatSelectPhoneNumber.setText("联系电话 " + MaskUtil.maskMobile(AppPreferences.getInstance().getPhoneNum()));
                estimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, selectSeatNumber, departureTime).add(BigDecimal.valueOf(thankFee));
                unsharedEstimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, 99, departureTime).add(BigDecimal.valueOf(thankFee));
                publishTripSeatSelectEstimatedPrice.setText(estimatedAmount.toString());
                publishTripSeatSelectUnsharedPrice.setText(getUnsharedEstimatedAmountText(unsharedEstimatedAmount.toString() + "元"));
                publishTripTimeSelectLayout.setVisibility(View.GONE);
                publishTripSeatSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_trip_seat_select_estimated_price_layout:  // 费用明细
            case R.id.publish_trip_confirm_trip_fee:
            case R.id.publish_trip_pay_actual_amount_layout:
                Intent chargeDetailsIntent = new Intent(this, ChargeDetailsActivity.class);
                // For a new order (-1) or a status below 3, the local estimates, distance, seats
                // and thank fee go along. Otherwise only orderId is sent.
                if (lastOrderStatus < 3) { // 预估
                    chargeDetailsIntent.putExtra("amount", estimatedAmount.doubleValue());
                    chargeDetailsIntent.putExtra("unsharedFee", unsharedEstimatedAmount.doubleValue());
                    chargeDetailsIntent.putExtra("driveDistance", driveDistance);
                    chargeDetailsIntent.putExtra("seatNumber", selectSeatNumber);
                    chargeDetailsIntent.putExtra("thankFee", thankFee);
                }
                chargeDetailsIntent.putExtra("orderId", orderId);
                startActivity(chargeDetailsIntent);
                break;
            case R.id.publish_trip_seat_select_thank_fee:
                showThankFeeDialog();
                break;
            case R.id.publish_trip_confirm_trip_telephone_icon: // 拨打电话
            case R.id.publish_trip_begun_telephone_icon:
                // Empty numbers and the literal text "null" are both skipped, so no call is placed
                // for a missing contact.
                if (!TextUtils.isEmpty(contactNumber) && !"null".equals(contactNumber)) {
                    callOther(contactNumber);
                }
                break;
            case R.id.publish_trip_confirm_trip_exchange: // 交流
            case R.id.publish_trip_begun_exchange:
                // Chat is allowed only for statuses 3 to 7: 0 means cancelled, 1 to 2 means no
                // driver yet, and 8 or above means ended. Each blocked case gets its own message.
                if (mOrderStatus == 0) {
                    showErrorToast("订单已取消，无法发起交流");
                } else if (mOrderStatus > 0 && mOrderStatus < 3) {
                    showErrorToast("还没有车主接单，无法发起交流");
                } else if (mOrderStatus >= 8) {
                    showErrorToast("订单已结束，无法发起交流");
                } else {
                    if (!TextUtils.isEmpty(imUsername)) {
                        getChatStatus(imUsername);
                    }
                }
                break;
            case R.id.publish_trip_seat_select_leave_message:
                showLeaveMessageDialog();
                break;
            case R.id.publish_trip_seat_select_confirm_button: // 提交订单
                // The estimate is recomputed just before submitting, so the amount sent matches
                // the current seats, distance, time and thank fee even if a view is stale.
                estimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, selectSeatNumber, departureTime).add(BigDecimal.valueOf(thankFee));
                showWaitingDialog();
                // Longitude is passed before latitude for both endpoints. The departure time is
                // sent in the format produced by YCKUtils.formatDateMinute.
                RequestManager.getInstance().submitPayment(
                        YCKUtils.formatDateMinute(departureTime),
                        departureType,
                        onLatlng.longitude,
                        onLatlng.latitude,
                        departure,
                        departureAlias,
                        departureCityCode,
                        offLatlng.longitude,
                        offLatlng.latitude,
                        destination,
                        destinationAlias,
                        destinationCityCode,
                        selectSeatNumber,
                        thankFee,
                        leaveMessage,
                        isIntercity,
                        estimatedAmount,
                        createOrderListener);
                break;
            case R.id.publish_trip_confirm_trip_cancel:
            case R.id.publish_trip_begun_cancel: // 取消行程
                showCancelTripDialog();
                break;
            case R.id.publish_trip_cancel_reappointment: // 重新预约
                // Reset to the time picker with a fresh default time, the same reset that cancel
                // option 1 performs after a successful cancel.
                publishTripSeatSelectLayout.setVisibility(View.GONE);
                publishTripPayLayout.setVisibility(View.GONE);
                publishTripBegunLayout.setVisibility(View.GONE);
                publishTripEvaluationLayout.setVisibility(View.GONE);
                publishTripConfirmTripLayout.setVisibility(View.GONE);
                publishTripCancelTripLayout.setVisibility(View.GONE);
                publishTripTimeSelectLayout.setVisibility(View.VISIBLE);
                publishTripTimePickerView.initData();
                publishTripConfirmTimeButton.setText(formatTime());
                orderId = 0;
                lastOrderStatus = -1;
                break;
            case R.id.publish_trip_cancel_call_customer: // 联系客服
                callService();
                break;
            // Only switches to the pay layout; the payment request is sent later by the pay
            // confirm button.
            case R.id.publish_trip_confirm_trip_confirm_button: // 选支付方式
                publishTripTimeSelectLayout.setVisibility(View.GONE);
                publishTripSeatSelectLayout.setVisibility(View.GONE);
                publishTripBegunLayout.setVisibility(View.GONE);
                publishTripEvaluationLayout.setVisibility(View.GONE);
                publishTripConfirmTripLayout.setVisibility(View.GONE);
                publishTripCancelTripLayout.setVisibility(View.GONE);
                publishTripPayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.publish_trip_pay_weChat_layout:
                payType = 1;
                updatePayType();
                break;
            case R.id.publish_trip_pay_ali_layout:
                payType = 2;
                updatePayType();
                break;
            case R.id.publish_trip_pay_more_type://展示更多支付方式
                // Each tap toggles the Alipay row and the arrow icon together, keeping
                // aliPayIsShow in step with what is visible.
                if (aliPayIsShow) {
                    publishTripPayAliLayout.setVisibility(View.GONE);
                    publishTripPayMoreTypeArrow.setImageResource(R.mipmap.down_arrow_icon);
                    aliPayIsShow = false;
                } else {
                    publishTripPayAliLayout.setVisibility(View.VISIBLE);
                    publishTripPayMoreTypeArrow.setImageResource(R.mipmap.up_arrow_icon);
                    aliPayIsShow = true;
                }
                break;
            case R.id.publish_trip_begun_button: // 我已上车 行程进行中
                showWaitingDialog();
                // Sends the current status and the target 7; on success modifyOrderStatusListener
                // switches the button to the in-trip state.
                RequestManager.getInstance().modifyOrderStatus(orderId, lastOrderStatus, 7, modifyOrderStatusListener);
                break;
            case R.id.publish_trip_evaluation_button: // 评价订单
                LogUtils.logError("Hero", "mSelectedNumber ==>" + mSelectedNumber);
                // Each selected option becomes an object holding only its evaluateId, for example
                // [{"evaluateId":3}]. A JSONException on put is logged and that option is skipped.
                JSONArray optionArray = new JSONArray();
                if (evaluationOptionListAdapter != null) {
                    ArrayList<EvaluateOptionInfo> evaluateOptionInfos = evaluationOptionListAdapter.getSelectEvaluateOptions();
                    if (evaluateOptionInfos != null) {
                        for (EvaluateOptionInfo info : evaluateOptionInfos) {
                            LogUtils.logError("Hero", "evaluateContent ==>" + info.getEvaluateContent());
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("evaluateId", info.getEvaluateId());
                                optionArray.put(jsonObject);
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }
                showWaitingDialog();
                // Sends evaluateType (1 or 2), the star count (0 if never touched) and the option
                // array; success closes the screen.
                RequestManager.getInstance().submitEvaluate(orderId, evaluateType, mSelectedNumber, optionArray, saveLiftOrderEvaluateListener);
                break;
            case R.id.publish_trip_pay_confirm_button: // 确认支付
                queryPayData();
                break;
            case R.id.publish_trip_pay_more_coupon: // 更多优惠劵
                Intent couponIntent = new Intent(this, CouponActivity.class);
                couponIntent.putExtra("formPublishTrip", true);
                // Request code 100 must match the check in onActivityResult, which also expects
                // result code 100.
                startActivityForResult(couponIntent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts a coupon only for request and result code 100 with data present. Missing extras
     * default to 0, and the price line shows either the reduction in yuan or the discount with
     * "折". The payable amount is recomputed only when updateUI runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                couponId = data.getIntExtra("couponId", 0);
                couponType = data.getIntExtra("couponType", 0);
                reductionAmount = data.getDoubleExtra("reductionAmount", 0);
                discount = data.getDoubleExtra("discount", 0);
                if (couponType == 1) {
                    publishTripPayCouponPrice.setText(reductionAmount + "元");
                } else {
                    publishTripPayCouponPrice.setText(discount + "折");
                }
            }
        }
    }

    /**
     * Appends "元>" to the amount and sizes the text from "元" to the end at 15 dip. For example,
     * "25.5元>" leaves "25.5" at the view's own size.
     */
    private CharSequence getAmountText(double amount) {
        String text = amount + "元>";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new AbsoluteSizeSpan(15, true), text.indexOf("元"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Builds the flexible window text. If departure is less than 15 whole minutes away, the left
     * end reads "现在"; otherwise it is departure minus 15 minutes. The right end is departure plus
     * 15 minutes.
     */
    private String getPublishTripConfirmTimeButtonText(long timestamp) {
        String leftTime;
        // Integer division truncates, so 14 minutes 59 seconds counts as 14 and gives "现在"; a past
        // timestamp is negative and also gives "现在".
        long t = (timestamp - System.currentTimeMillis()) / 1000 / 60;
        if (t < 15) {
            leftTime = "现在";
        } else {
            leftTime = YCKUtils.formatRelativeDay(timestamp - TIME_BUFFER);
        }
        String rightTime = YCKUtils.formatRelativeDay(timestamp + TIME_BUFFER);
        // Returns an empty string only when both ends format to empty. If just one is empty, the
        // text keeps the " - " separator.
        return TextUtils.isEmpty(leftTime) && TextUtils.isEmpty(rightTime) ? "" : leftTime + " - " + rightTime;
    }

    /**
     * Prefixes "独享价" and colours only the amount part, for example "独享价30.00元" with "30.00元"
     * coloured.
     */
    private CharSequence getUnsharedEstimatedAmountText(String amount) {
        String text = "独享价" + amount;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Because the prefix is fixed text, the first match of the amount starts right after it at
        // index 3.
        int startIndex = text.indexOf(String.valueOf(amount));
        int endIndex = startIndex + String.valueOf(amount).length();
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0C5A92")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Sends the cancel request through queryRentInfo with the current optionId;
     * cancelOrderListener then acts on that same optionId.
     */
    private void cancelTrip() {
        showWaitingDialog();
        RequestManager.getInstance().queryRentInfo(orderId, optionId, cancelOrderListener);
    }

    /**
     * Shows an input dialog for an extra thank fee. A valid entry adds to the running total, goes
     * to the server when an order exists, and otherwise just reprices locally. The dialog is kept
     * in thankFeeDialog so either path can dismiss it.
     */
    private void showThankFeeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TranslucentDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.thank_fee_dialog, null);
        final EditText thankFeeInput = (EditText) view.findViewById(R.id.thank_fee_input);
        final TextView confirmThankFee = (TextView) view.findViewById(R.id.confirm_thank_fee);
        TextView tips = (TextView) view.findViewById(R.id.thank_fee_tips);
        // When a fee already exists, the tip warns that submitting again adds to it rather than
        // replacing it.
        if (thankFee > 0) {
            tips.setText("已增加感谢费" + thankFee + "元，再次提交将继续追加感谢费，请您注意哦~");
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
        builder.setView(view);
        thankFeeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only while the input has text, which is why the
                // empty-text branch in the click handler is a fallback.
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
                String text = thankFeeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // Amounts above 10000 are rejected before thankFee changes, so a refused entry
                    // leaves the running total intact.
                    BigDecimal newThankFee;
                    try {
                        newThankFee = new BigDecimal(text);
                    } catch (NumberFormatException e) {
                        showErrorToast("请输入金额");
                        return;
                    }
                    if (newThankFee.doubleValue() > 10000) {
                        showErrorToast("金额太大");
                    } else {
                        // 金额校验通过后才累加感谢费
                        thankFee = new BigDecimal(thankFee).add(newThankFee).doubleValue();
                        // For an existing order, the server receives the increment as typed, not
                        // the new total; appendTipFeeListener later replaces thankFee with the
                        // server's amount. For a new order, the local total is final and the
                        // estimates are recomputed here.
                        if (orderId > 0) {
                            showWaitingDialog();
                            RequestManager.getInstance().appendTipFee(orderId, text, appendTipFeeListener);
                        } else {
                            showSuccessToast("感谢费追加成功");
                            estimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, selectSeatNumber, departureTime).add(BigDecimal.valueOf(thankFee));
                            publishTripSeatSelectEstimatedPrice.setText(estimatedAmount.toString());
                            unsharedEstimatedAmount = YCKUtils.calculateBaseFee(isIntercity, driveDistance, 99, departureTime).add(BigDecimal.valueOf(thankFee));
                            publishTripSeatSelectUnsharedPrice.setText(getUnsharedEstimatedAmountText(unsharedEstimatedAmount.toString() + "元"));
                            if (thankFeeDialog != null && thankFeeDialog.isShowing()) {
                                thankFeeDialog.dismiss();
                            }
                        }
                    }
                } else {
                    showErrorToast("请输入金额");
                }
            }
        });
        thankFeeDialog = builder.create();
        thankFeeDialog.show();
    }

    /**
     * Edits the optional note sent with a new order. Any saved note is prefilled with the cursor
     * at its end, a counter shows "length/15", and confirming stores the trimmed text.
     */
    private void showLeaveMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TranslucentDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.leave_message_dialog, null);
        final EditText messageInput = (EditText) view.findViewById(R.id.message_input);
        final TextView messageTextCount = (TextView) view.findViewById(R.id.message_text_count);
        TextView confirmLeaveMessage = (TextView) view.findViewById(R.id.confirm_leave_message);
        // The counter is set for a prefilled note because setText here runs before the text
        // watcher is attached.
        if (!TextUtils.isEmpty(leaveMessage)) {
            messageInput.setText(leaveMessage);
            int msgLength = leaveMessage.length();
            messageInput.setSelection(msgLength);
            messageTextCount.setText(msgLength + "/15");
        }
        builder.setView(view);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                messageTextCount.setText(length + "/15");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmLeaveMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed text replaces the stored note, so confirming an empty box clears it.
                leaveMessage = messageInput.getText().toString().trim();
                if (leaveMessageDialog != null && leaveMessageDialog.isShowing()) {
                    leaveMessageDialog.dismiss();
                }
            }
        });
        leaveMessageDialog = builder.create();
        leaveMessageDialog.show();
    }

    /**
     * Default departure text: now plus ten minutes, rounded up to the next multiple of five
     * minutes, marked today or tomorrow. For example, 14:53 gives 15:03, which becomes 15:05, so
     * "今天15:05出发". Hours are not zero-padded.
     */
    private String formatTime() {
        long timestampIn10Mins = System.currentTimeMillis() + RESERVE_TIME;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampIn10Mins);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // A minute already on a multiple of five is kept; otherwise it goes up, so 3 becomes 5 and
        // 58 becomes 60.
        int formattedMinute = minute % 5 == 0 ? minute : minute + (5 - minute % 5);
        // A rounded minute of 60 carries into the next hour, wrapping 23 to 0. For example, 23:58
        // becomes 0:00.
        if (formattedMinute == 60) {
            if (hour == 23) {
                hour = 0;
            } else {
                hour += 1;
            }
            formattedMinute = 0;
        }
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String dayText = "今天";
        // "明天" is used only when the current hour is 23 and the rounded hour is 0. A default that
        // crosses midnight from an earlier hour would still read "今天".
        if (currentHour == 23 && hour == 0) {
            dayText = "明天";
        }
        return dayText + hour + ":" + (formattedMinute < 10 ? ("0" + formattedMinute) : formattedMinute) + "出发";
    }

    /**
     * Bottom sheet with close, emergency call and emergency contact actions. Each action dismisses
     * the sheet before moving on, and the contact button text reflects isEmergencyContact from the
     * loaded order.
     */
    private void showSafetyCenterDialog() {
        safetyCenterDialog = new BottomSheetDialog(this, R.style.TranslucentDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.safety_center_dialog, null);
        ImageView closeButton = (ImageView) view.findViewById(R.id.safety_center_dialog_close_button);
        ImageView callPoliceButton = (ImageView) view.findViewById(R.id.safety_center_dialog_call_police_button);
        TextView addContactButton = (TextView) view.findViewById(R.id.safety_center_dialog_add_emergency_contact_button);
        safetyCenterDialog.setContentView(view);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (safetyCenterDialog != null && safetyCenterDialog.isShowing()) {
                    safetyCenterDialog.dismiss();
                }
            }
        });
        callPoliceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallPoliceDialog();
                if (safetyCenterDialog != null && safetyCenterDialog.isShowing()) {
                    safetyCenterDialog.dismiss();
                }
            }
        });
        //是否添加紧急联系人（0否 1是）
        if (isEmergencyContact==1) {
            addContactButton.setText("已添加");
        }else {
            addContactButton.setText("去添加>");
        }
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (safetyCenterDialog != null && safetyCenterDialog.isShowing()) {
                    safetyCenterDialog.dismiss();
                }
                startActivity(new Intent(PublishTripActivity.this, EmergencyContactActivity.class));
            }
        });
        // Touches outside the sheet do not close it; only the close button or an action does.
        safetyCenterDialog.setCanceledOnTouchOutside(false);
        safetyCenterDialog.show();
    }

    /**
     * Confirmation dialog for the emergency call; cancel only dismisses it.
     */
    private void showCallPoliceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TranslucentDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.call_police_dialog, null);
        TextView cancelButton = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView sureButton = (TextView) view.findViewById(R.id.tv_dialog_sure);
        builder.setView(view);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callPoliceDialog != null && callPoliceDialog.isShowing()) {
                    callPoliceDialog.dismiss();
                }
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is sent with no callback, and the call is placed right away
                // regardless of how the report turns out.
                RequestManager.getInstance().reportCallPolice(orderId);
                callOther("110");
                if (callPoliceDialog != null && callPoliceDialog.isShowing()) {
                    callPoliceDialog.dismiss();
                }
            }
        });
        callPoliceDialog = builder.create();
        callPoliceDialog.show();
    }

    /**
     * Bottom sheet of alternatives to cancelling: add a thank fee, cancel to rent a car (option
     * 2), cancel and rebook (option 1), plain cancel, or keep waiting. A new dialog is built on
     * every call and replaces the field.
     */
    private void showCancelTripDialog() {
        cancelTripDialog = new BottomSheetDialog(this, R.style.TranslucentDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.cancel_trip_dialog, null);
        TextView cancelTripAppendThankFee = (TextView) view.findViewById(R.id.cancel_trip_append_thank_fee);
        TextView cancelTripRentCar = (TextView) view.findViewById(R.id.cancel_trip_rent_car);
        TextView cancelTripRelease = (TextView) view.findViewById(R.id.cancel_trip_release);
        TextView cancelTripConfirmCancel = (TextView) view.findViewById(R.id.cancel_trip_confirm_cancel);
        TextView cancelTripWait = (TextView) view.findViewById(R.id.cancel_trip_wait);
        cancelTripAppendThankFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }
                showThankFeeDialog();
            }
        });
        cancelTripRentCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }
                // optionId must be set before cancelTrip, because both the request and
                // cancelOrderListener read it.
                optionId = 2;
                cancelTrip();
            }
        });
        cancelTripRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }
                optionId = 1;
                cancelTrip();
            }
        });
        cancelTripConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever optionId currently holds, which is 0 unless an earlier choice in
                // the sheet changed it.
                cancelTrip();
            }
        });
        cancelTripWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }
            }
        });
        cancelTripDialog.setContentView(view);
        cancelTripDialog.setCanceledOnTouchOutside(false);
        cancelTripDialog.show();
    }

    /**
     * Stops the order-list timer unless an order was just created (which clears
     * isStopQueryOrderStatus), then removes the IM message observer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isStopQueryOrderStatus) {
            RequestManager.getInstance().cancelOrderListTimer();
        }
        registerObservers(false);
    }

    /**
     * The MapView's pause, resume and save-state calls are forwarded from the matching activity
     * callbacks, as the map view requires.
     */
    @Override
    protected void onPause() {
        super.onPause();
        publishTripMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        publishTripMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        publishTripMapView.onSaveInstanceState(outState);
    }

    /**
     * Ignores null fixes and fixes with a zero latitude or longitude. Only while
     * isFirstGetLocation is true does it centre the camera at zoom 19 on the fix, then it clears
     * the flag so later fixes leave the camera alone.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null
                && location.getLatitude() != 0
                && location.getLongitude() != 0) {
            if (isFirstGetLocation) {
                LatLng locLatlng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locLatlng, 19));
                aMap.setMyLocationStyle(myLocationStyle);
                isFirstGetLocation = false;
            }
        }
    }

    /**
     * Draws or updates the start and end markers through RouteOverlay, zooms to fit both points,
     * and adds a straight geodesic line between them. The same steps run in updateUI with the
     * order's coordinates.
     */
    private void drawAcr() {
        if (startAndStopOverlay == null) {
            startAndStopOverlay = new RouteOverlay(aMap, onLatlng, offLatlng);
        } else {
            startAndStopOverlay.showRoute(onLatlng, offLatlng);
        }
        startAndStopOverlay.zoomToBounds(onLatlng, offLatlng);
        aMap.addPolyline(new PolylineOptions().add(onLatlng, offLatlng).geodesic(true).color(Color.parseColor("#FF0C5A92")));
    }

    /**
     * Runs on every start, including returns from other screens. The route search restarts each
     * time, and an existing order reloads its details and status, so the screen refreshes after,
     * for example, the coupon or chat screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        queryDrivePath();
        if (orderId > 0) {
            queryOrderInfo();
            queryOrderStatus();
        }
    }

    /**
     * After a 500 ms delay, queries recent IM contacts and sums unread counts from those whose
     * sender account is the driver's imUsername, then updates the badges. Nothing changes unless
     * the query returns code 200 with a list.
     */
    private void getUnReadCount() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // recents参数即为最近联系人列表（最近会话列表）
                        if (code == 200 && recents != null) {
                            int unReadMsg = 0;
                            for (RecentContact rc : recents) {
                                // Summing covers every recent contact from this account; for
                                // example, counts of 2 and 1 show a badge of 3.
                                if (rc.getFromAccount().equals(imUsername)) {
                                    unReadMsg += rc.getUnreadCount();
                                }
                            }
                            initUnreadNum(unReadMsg);
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Both the confirm-trip and trip-begun badges get the same count and are hidden when it is 0.
     */
    private void initUnreadNum(int unReadMessageCount) {
        publishTripConfirmTripExchangeMessageCount.setText(String.valueOf(unReadMessageCount));
        publishTripConfirmTripExchangeMessageCount.setVisibility(unReadMessageCount > 0 ? View.VISIBLE : View.GONE);
        publishTripBegunExchangeMessageCount.setText(String.valueOf(unReadMessageCount));
        publishTripBegunExchangeMessageCount.setVisibility(unReadMessageCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 支付宝支付
     */
    private void payByAli(final AliPayInfo info) {
        // A null pay info is only logged. Otherwise payV2 runs on a new thread, and its result map
        // is posted to mHandler with SDK_PAY_FLAG so the outcome is handled on mHandler's thread.
        if (info != null) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PublishTripActivity.this);
                    Map<String, String> result = alipay.payV2(info.getPayData(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }

    /**
     * 微信支付
     */
    private void payByWechat(final WeChatPayInfo info) {
        // A null pay info is only logged. The payType in the log text is always 1 here.
        LogUtils.logVerbose("start pay! payType = " + 1);
        if (info != null) {
            // The static payScene on WXPayEntryActivity is set to 1 before any request is sent,
            // including when the app check below fails.
            WXPayEntryActivity.payScene = 1;
            final IWXAPI msgApi = YCKApplication.getWxApi();
            // 判断是否安装微信
            if (!msgApi.isWXAppInstalled()) {
                // When the WeChat app is not installed, the reminder is posted through the
                // application's UI handler and no payment request is sent.
                YCKApplication.getApp().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorToast(getString(R.string.pay_without_wechat_remind));
                    }
                });
            } else {
                // The request is filled from the server's prepay data (partner id, prepay id,
                // nonce, timestamp as text, signature and sign type) with the fixed package value
                // "Sign=WXPay". The app is registered with the API before sendReq.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = info.getPartnerId();
                request.prepayId = info.getPrepayId();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = info.getNonceStr();
                request.timeStamp = String.valueOf(info.getTimeStamp());
                request.sign = info.getPaySign();
                request.signType = info.getSignType();
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                msgApi.sendReq(request);
            }
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }
}
