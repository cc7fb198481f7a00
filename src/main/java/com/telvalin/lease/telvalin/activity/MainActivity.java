/*
 * Runs the home map screen, which has two modes over one AMap map. In SEND_CAR mode the user picks
 * a delivery point with a center pin inside service fences, then picks a time. In RENT_CAR mode
 * nearby cars appear as markers and in a paging list. onStart registers this activity with
 * CarLeaseManager, SendCarManager, UserManager and AdvertManager, and their callbacks go through
 * runOnUiThread or ApiConfig.getUiHandler2 before touching views. The first usable location fix
 * centers the camera and queries cars; picking a car sets mSelectCarIndex, redraws markers and
 * starts a walking-route search. Order-status results choose the next screen, and server prompts
 * are queued by priority and shown one by one once order info has loaded.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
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
import android.support.annotation.NonNull;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.QueryCarsCallback;
import com.telvalin.lease.controller.QueryReserveCarInfoCallback;
import com.telvalin.lease.controller.QueryReturnAreaCallback;
import com.telvalin.lease.controller.ReserveCarCallback;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarLocation2;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.DriverInfo;
import com.telvalin.lease.model.Option;
import com.telvalin.lease.model.ServiceArea;
import com.telvalin.lease.model.Store;
import com.telvalin.lease.notification.AdvertCallback;
import com.telvalin.lease.notification.AdvertManager;
import com.telvalin.lease.notification.PriorityDialog;
import com.telvalin.lease.overlay.CarOverlay;
import com.telvalin.lease.overlay.CenterPinController;
import com.telvalin.lease.overlay.FencePolygonManager;
import com.telvalin.lease.overlay.ReturnAreaOverlay;
import com.telvalin.lease.overlay.WalkRouteOverlay;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.qrcode.ScanQRCodeActivity;
import com.telvalin.lease.receiver.PushMessageData;
import com.telvalin.lease.record.order.OrderRecordListActivity;
import com.telvalin.lease.record.peccancy.PeccancyListActivity;
import com.telvalin.lease.sendcar.CameraChangeListener;
import com.telvalin.lease.sendcar.DeliveryInfo;
import com.telvalin.lease.sendcar.SendCarActivity;
import com.telvalin.lease.sendcar.SendCarCallback;
import com.telvalin.lease.sendcar.SendCarManager;
import com.telvalin.lease.user.AuthenticationActivity;
import com.telvalin.lease.user.BeenSubmittedActivity;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.user.UserInfoUpdateListener;
import com.telvalin.lease.user.UserManager;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.AnimationUtils2;
import com.telvalin.lease.util.MainDialogUtil;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.CustomViewPager;
import com.telvalin.lease.telvalin.adapter.CarInfoPageAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The map, route search, four managers and the time picker all call back into this one instance,
 * so every callback below reads and writes the same selection, mode and flag fields.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, RouteSearch.OnRouteSearchListener, QueryCarsCallback, QueryReserveCarInfoCallback, QueryReturnAreaCallback, SendCarCallback, CameraChangeListener, UserInfoUpdateListener {

	private final String TAG = "MainActivity";
	private MapView mMapView = null;

	private AMap aMap;
	private LatLng mSelectSendLatlng;
	private String mSelectSendArea;
	private MyLocationStyle myLocationStyle;
	private UiSettings mMapUiSettings;
	/**
	 * In this file it is assigned only on the first usable location fix. After that it serves as
	 * the camera target, the car-query center and the walking-route start. Being static, it keeps
	 * its value across instances of this activity.
	 */
	public static LatLng mCurrentLatLng;
	/**
	 * Refreshed on every fix whose latitude and longitude are both nonzero, unlike mCurrentLatLng,
	 * which is set once.
	 */
	public static LatLng mUploadLatLng;
	private NaviLatLng startLatlng;
	/**
	 * Gates the one-time camera move and style setup in onMyLocationChange.
	 */
	boolean isFirstGetLocation = true;
	private ArrayList<CarInfo> carInfos;
	/**
	 * True means a car query is still owed, and the next location fix sends it and clears the
	 * flag. onStart, closeCarListWithAnimate and getParkingcars with a null position set it back
	 * to true.
	 */
	private boolean isNeedLoadParkingCar = true;
	private int mSelectSendAreaId;
	/**
	 * Turns true on the first onQueryReserveCarInfoSuccess and false on network loss. While it is
	 * false and a login token exists, onClick drops every click.
	 */
	private boolean isUpdateOrderInfoSuccess = false;
	/**
	 * -1 means no car is selected. Any other value indexes carInfos, and getSelectCar checks it
	 * against the list size.
	 */
	private int mSelectCarIndex = -1;
	/**
	 * While true, the ViewPager's touch listener consumes touches, so the user cannot page to
	 * another car until onWalkRouteSearched clears it.
	 */
	private boolean isQueringWalkPath = false;

	private static final int MAP_PERMISSION_REQUEST_CODE = 12;
	private static final int TAKE_PHOTO_PERMISSION_REQUEST_CODE = 11;
	public static final int REQUEST_PERMISSION_SETTING = 13;

	/**
	 * 选择今日派车时使用的时间标记
	 */
	private final long DEFAULT_RESERVE_TODAY = 1;
	/**
	 * -1 means no valid time, and DEFAULT_RESERVE_TODAY (1) means today and is sent to
	 * confirmOrder as 0. Any other positive value comes from the time picker and is sent
	 * unchanged. updateConfirmSendCarBtn enables confirm only when the value is above 0.
	 */
	private long mSelecetSendTime;
	private Handler handler = new Handler();

	//租车/派车入口	
	private static final int RENT_CAR = 1;
	private static final int SEND_CAR = 2;
	/**
	 * Starts in SEND_CAR. showLoadCarSuccess switches to RENT_CAR, and updateBottom and
	 * closeCarListWithAnimate switch back. onMyLocationChange and the banner logic branch on it.
	 */
	private int mCurrentMode = SEND_CAR;
	/**
	 * Set in onActivityResult when a POI comes back and read by the next onStart, which then skips
	 * its refresh. onResume clears it.
	 */
	private boolean fromSearch = false;

	//租车和派车同页面，顶部主布局
	private View mainTopLayout;
	private ImageView topActivitieClose;
	private SimpleDraweeView topActivitieImage;
	private RelativeLayout topActivitieLayout;
	private LinearLayout sendAddressLayout;
	private View loadingCarView;
	private View loadCarSuccessView;
	private View loadCarFailView;
	private Button mConfirmRentCarBtn;
	private Button mBackBtn;
	private ProgressBar reserveLoading;
	/**
	 * True while a reservation request is in flight. It blocks clicks, back navigation and
	 * car-query results so the list being reserved from is not replaced.
	 */
	private boolean isRentingCar = false;
	/**
	 * Last camera zoom seen in onCameraChangeFinish. Every CarOverlay build or update receives it.
	 */
	private float mZoom;

	/**
	 * onStart and onNewIntent register this with CarLeaseManager, and onDestroy removes it.
	 */
	private ReserveCarCallback reserveCarListener = new ReserveCarCallback() {
		@Override
		public void onReserveCarSuccess() {
			// Only the button reset is posted to the UI thread. The order hand-off below runs on
			// the calling thread, and closeCarListWithAnimate posts its own view work.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateRentingCar(false);
				}
			});
			// getSelectCar is read here, before the posted runnable in closeCarListWithAnimate
			// resets mSelectCarIndex to -1, so the reserved car is still selected at this point.
			CarLeaseManager.getInstance().setCurrentOrder(getSelectCar());
			startControlPanelActivity(false);
			closeCarListWithAnimate(false);
		}

		@Override
		public void onReserveCarFail(@NonNull final String errorCode) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Codes are grouped by the reaction they get, and any unlisted code gets the
					// same dialog as 1017 to 1019. After every branch, updateRentingCar(false)
					// releases the button and paging.
					switch (errorCode) {
						case "1017":
						case "1018":
						case "1019":
							showOtherReservedDialog();
							break;
						case "1022":
							Intent intent = new Intent(MainActivity.this, PayDepositActivity.class);
							startActivity(intent);
							break;
						case "1023":
							UserManager.getInstance().showBlackListDialog(MainActivity.this);
							break;

						case "1030":
						case "1024":
						case "1025":
							// These codes do not show a message; they reload order state, and
							// onQueryReserveCarInfoSuccess then routes to the matching screen.
							CarLeaseManager.getInstance().startUpdateOrderInfo(MainActivity.this);
							closeCarListWithAnimate(false);
							break;

						case "666":
							showErrorToast(getString(R.string.common_net_error_remind));
							break;

						case "1052":
							UserManager.getInstance().showPeccancyDialog(MainActivity.this);
							// After the peccancy dialog, the user state in UserManager is set to
							// 2.
							UserManager.getInstance().setUserState(2);
							break;
						case "1060":
							UserManager.getInstance().showRestrictionDialog(MainActivity.this);
							break;
						case "1035":
						case "1036":
						case "1055":
							// These codes show a toast, close the list and put the send-car bottom
							// back with updateBottom(true).
							YCKUtils.showErrorToast(MainActivity.this, getString(R.string.no_authentication_toast_text), 5);
							closeCarListWithAnimate(false);
							updateBottom(true);
							break;

						default:
							showOtherReservedDialog();
							break;
					}
					updateRentingCar(false);
				}
			});
		}
	};
	private Button sendCostomerService;
	//租车/派车入口--预约入口
	private TextView sendAreaText;
	private TextView sendTimeText;
	private View sendTimeLayout;
	private Button mConfirmSendCarBtn;
	private DeliveryInfo mSendDeliverInfo;
	//租车/派车入口--预约布局
	private FencePolygonManager sendCarAreaOverlay;
	private CenterPinController sendCarTudingOverlay;
	private ReturnAreaOverlay returnAreaOverlay;
	private View sendCarBottomLayout;

	private WalkRouteOverlay walkRouteOverlay;
	private WalkRouteResult mWalkRouteResult;
	private RouteSearch mRouteSearch;

	//租车布局
	private TextView mCarPositionText;
	private Button pickUpTopLayout;
	private Button userCenter;
	private Button scan;
	private View rentListLocationBtn;
	private View sendLocationBtn;
	private Button getCarListBtn;
	private Button getNearbyCarBtn;
	private CustomViewPager viewPager;
	private View rentCarLayout;
	private CarInfoPageAdapter carInfoPageAdapter;
	private CarOverlay rentCarOverlay;

	/**
	 * Colors for the location accuracy circle: a blue stroke at alpha 180 of 255 and a fill at
	 * alpha 10, so the fill is barely visible.
	 */
	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
	private DrawerLayout mDrawerLayout;
	private RelativeLayout userPeccancyRecord;

	//侧边栏布局
	private ScrimInsetsFrameLayout mainSlideLayout;
	private SimpleDraweeView userIcon;
	private RelativeLayout settingView;
	private TextView userPhone;
	private TextView userStateText;
	private RelativeLayout orderView;
	private RelativeLayout accountView;
	private LinearLayout invitingAwardsLayout;
	private LinearLayout helpCenterLayout;
	private RelativeLayout noticeLayout;
	private ImageView noticeRedPoint;
	/**
	 * Taken from CarSpec.getYear in updateView. A value of 3 shows the state image instead of the
	 * text. A click on the state text opens BeenSubmittedActivity for 2 and AuthenticationActivity
	 * for any other value.
	 */
	private int userStatue;
	private ImageView userStateImage;

	private boolean isShowCarList = true;
	/**
	 * Whether CarOverlay draws car markers. onCameraChangeFinish sets it from the zoom, and every
	 * updateRentCarMarks call overwrites it with its own argument.
	 */
	private boolean isShowCar = false;

	/**
	 * Fills the drawer's phone and status views from a fresh CarSpec. A null CarSpec leaves them
	 * unchanged.
	 */
	private void updateView(final CarSpec carSpec) {
		ApiConfig.getUiHandler2().post(new Runnable() {
			@Override
			public void run() {
				if (carSpec != null) {
					final String phone = AppPreferences.getInstance().getPhoneNumber();
					userPhone.setText(phone);
					userStatue = carSpec.getYear();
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
	 * Shows the phone number saved in AppPreferences, so the drawer has a value before getUserInfo
	 * returns. It writes userPhone, so it must run after initLayout.
	 */
	private void updateViewForLocalDate() {
		final String phone = AppPreferences.getInstance().getPhoneNumber();
		userPhone.setText(phone);
		AppPreferences.getInstance().getBalance();
		AppPreferences.getInstance().getUserStatus();
		AppPreferences.getInstance().getDepositStatus();
	}

	/**
	 * Looks up and wires every view and sizes the drawer. It must run after setContentView and
	 * before any other method touches these fields, since they stay null until then.
	 */
	private void initLayout() {

		//侧滑栏
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Swiping cannot open the drawer; only the user_center button opens it, and only for a
		// logged-in user.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		mainSlideLayout = (ScrimInsetsFrameLayout) findViewById(R.id.main_slide_layout);
		WindowManager wm = (WindowManager) getWindowManager();
		// The drawer width is two thirds of the screen width in integer math, dividing first. A
		// 1080-pixel display gives 1080 / 3 * 2 = 720, and a 1000-pixel one gives 333 * 2 = 666
		// because the remainder is dropped.
		int width = wm.getDefaultDisplay().getWidth() / 3 * 2;
		int height = wm.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams params = mainSlideLayout.getLayoutParams();
		params.width = width;
		params.height = height;
		mainSlideLayout.setLayoutParams(params);

		mDrawerLayout.setScrimColor(getResources().getColor(R.color.drawer_layout_scrim_color));
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View v) {
				super.onDrawerClosed(v);
			}

			@Override
			public void onDrawerOpened(View v) {
				super.onDrawerOpened(v);
			}
		});

		//侧边栏布局初始化
		userIcon = (SimpleDraweeView) findViewById(R.id.user_icon);
		userPhone = (TextView) findViewById(R.id.user_phone);
		userStateText = (TextView) findViewById(R.id.user_state_text);
		userStateText.setOnClickListener(this);
		userStateImage = (ImageView) findViewById(R.id.user_state_image);
		accountView = (RelativeLayout) findViewById(R.id.rl_user_center_account);
		accountView.setOnClickListener(this);

		orderView = (RelativeLayout) findViewById(R.id.rl_user_center_order);
		orderView.setOnClickListener(this);

		userPeccancyRecord = (RelativeLayout) findViewById(R.id.rl_user_center_peccancy);
		userPeccancyRecord.setOnClickListener(this);

		settingView = (RelativeLayout) findViewById(R.id.rl_user_center_setting);
		settingView.setOnClickListener(this);

		invitingAwardsLayout = (LinearLayout) findViewById(R.id.inviting_awards_layout);
		invitingAwardsLayout.setOnClickListener(this);

		helpCenterLayout = (LinearLayout) findViewById(R.id.help_center_layout);
		helpCenterLayout.setOnClickListener(this);

		userCenter = (Button) findViewById(R.id.user_center);
		userCenter.setOnClickListener(this);

		scan = (Button) findViewById(R.id.scan);
		scan.setOnClickListener(this);

		rentListLocationBtn = findViewById(R.id.rent_car_location);
		rentListLocationBtn.setOnClickListener(this);

		sendLocationBtn = findViewById(R.id.send_car_location);
		sendLocationBtn.setOnClickListener(this);

		getCarListBtn = (Button) findViewById(R.id.get_car);
		getCarListBtn.setOnClickListener(this);

		sendCostomerService = (Button) findViewById(R.id.send_costomer_service);
		sendCostomerService.setOnClickListener(this);

		getNearbyCarBtn = (Button) findViewById(R.id.get_nearby_car);
		getNearbyCarBtn.setOnClickListener(this);

		mCarPositionText = (TextView) findViewById(R.id.car_position_text);

		// rentCarLayout must be found before initCarList, which looks up the ViewPager inside it.
		rentCarLayout = findViewById(R.id.bottom_rent_car_detail);
		loadingCarView = rentCarLayout.findViewById(R.id.loading_car);
		loadCarSuccessView = rentCarLayout.findViewById(R.id.load_car_success);
		mConfirmRentCarBtn = (Button) loadCarSuccessView.findViewById(R.id.confirm_use);
		mConfirmRentCarBtn.setOnClickListener(this);
		reserveLoading = (ProgressBar) loadCarSuccessView.findViewById(R.id.reserve_loading);

		loadCarFailView = rentCarLayout.findViewById(R.id.load_car_fail);
		mBackBtn = (Button) loadCarFailView.findViewById(R.id.return_btn);
		mBackBtn.setOnClickListener(this);

		noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
		noticeLayout.setOnClickListener(this);
		noticeRedPoint = (ImageView) findViewById(R.id.notice_red_point);

		topActivitieLayout = (RelativeLayout) findViewById(R.id.top_activitie_layout);
		topActivitieClose = (ImageView) findViewById(R.id.top_activitie_close);
		topActivitieImage = (SimpleDraweeView) findViewById(R.id.top_activitie_image);
		// Closing the banner also clears isShowTopActivitie, so updateMode, onStart and
		// closeCarListWithAnimate keep it hidden until a new advert result sets the flag again.
		topActivitieClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				topActivitieLayout.setVisibility(View.GONE);
				isShowTopActivitie = false;
			}
		});
		//首先加载租车布局
		initCarList();

		mainTopLayout = findViewById(R.id.main_top);

		mainTopLayout.setAnimation(AnimationUtils2.slideInFromTop());
		mainTopLayout.setVisibility(View.VISIBLE);
		sendAddressLayout = (LinearLayout) findViewById(R.id.send_address);
		sendCarBottomLayout = findViewById(R.id.bottom_send_car_detail);

		sendAreaText = (TextView) findViewById(R.id.send_address_text);
		sendTimeText = (TextView) findViewById(R.id.send_time_text);
		sendTimeLayout = findViewById(R.id.send_time);
		sendTimeLayout.setOnClickListener(this);
		sendAddressLayout.setOnClickListener(this);

		mConfirmSendCarBtn = (Button) findViewById(R.id.bottom_btn);
		mConfirmSendCarBtn.setText(R.string.confirm_use_send_car);
		mConfirmSendCarBtn.setOnClickListener(this);

		mConfirmRentCarBtn.setEnabled(true);
	}

	/**
	 * Reports the stored push registration id to AdvertManager, and an empty or null id sends
	 * nothing. It is called for logged-out users in onStart and after each order-info success.
	 */
	private void updateDeviceToken() {
		final String deviceToken = AppPreferences.getInstance().getRegistrationId();
		if (!TextUtils.isEmpty(deviceToken)) {
			AdvertManager.getInstance().reportEvent(deviceToken);
		}
	}

	/**
	 * 初始化车辆列表
	 */
	private void initCarList() {
		// Returning isQueringWalkPath from onTouch consumes every touch while a walking route is
		// being computed, so the page cannot change in the middle of a query.
		viewPager = (CustomViewPager) rentCarLayout.findViewById(R.id.view_pager);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return isQueringWalkPath;
			}
		});
		// The pageChangeListener field is built by its initializer, which runs before onCreate, so
		// it is not null here.
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	/**
	 * A positive time from getSendCarTimeMillis means today is offered, so the label shows the
	 * today text and mSelecetSendTime becomes the marker 1. Zero or a negative value asks the user
	 * to pick a time and stores -1, which keeps confirm disabled.
	 */
	private void initSendCarTime(final DeliveryInfo deliveryInfo) {
		long time = YCKUtils.getSendCarTimeMillis(deliveryInfo);
		sendTimeText.setTextColor(getResources().getColor(R.color.send_time_text_normal_color));
		if (time <= 0) {
			sendTimeText.setText(R.string.send_car_select_time);
			mSelecetSendTime = -1L;
		} else {
			sendTimeText.setText(getString(R.string.send_car_default_today_time));
			mSelecetSendTime = DEFAULT_RESERVE_TODAY;
		}
		updateConfirmSendCarBtn();
	}

	/**
	 * Colors the text from its first full-width opening parenthesis to the end. For a
	 * ten-character string with that parenthesis at index 4, the span covers [4, 10). The resource
	 * must contain the parenthesis, because indexOf would return -1 and substring(-1) throws.
	 */
	private CharSequence getSendTimeText(long time) {
		String result = getString(R.string.send_car_default_today_time);
		final String desc = result.substring(result.indexOf("（"), result.length());
		SpannableStringBuilder builder = new SpannableStringBuilder(result);
		final int startIndex = result.indexOf(desc);
		final int endIndex = startIndex + desc.length();
		final ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.send_time_desc_text_normal_color));
		builder.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	/**
	 * Confirm is enabled only when a point, an address name and a time above 0 are all set. The
	 * check is posted with runOnUiThread, so callers on any thread can use it.
	 */
	private void updateConfirmSendCarBtn() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSelectSendLatlng != null && !TextUtils.isEmpty(mSelectSendArea) && mSelecetSendTime > 0L) {
					mConfirmSendCarBtn.setEnabled(true);
				} else {
					mConfirmSendCarBtn.setEnabled(false);
				}
			}
		});
	}
	/**
	 * The deadline is divided by 60000 with integer division before it reaches
	 * CenterPinController. For example, 1,800,000 gives 30 and 1,799,999 gives 29.
	 */
	private void initSendCarView(final DeliveryInfo deliveryInfo) {
		initSendCarArea(deliveryInfo.getItems(), deliveryInfo.getDeadline() / 60000L);
		initSendCarTime(deliveryInfo);
	}

	/**
	 * 显示“我要用车”和“预约”布局
	 */
	private void updateBottom(boolean needAnim) {
		// With needAnim false the method does nothing, not even the switch to SEND_CAR mode.
		if (needAnim) {
			mCurrentMode = SEND_CAR;
			if (mSendDeliverInfo != null) {
				initSendCarView(mSendDeliverInfo);
			}
			sendCostomerService.setEnabled(true);
			sendCarBottomLayout.setAnimation(AnimationUtils2.slideInFromBottom());
			mainTopLayout.setAnimation(AnimationUtils2.slideInFromTop());
			rentCarLayout.setVisibility(View.GONE);
			mainTopLayout.setVisibility(View.VISIBLE);
			sendCarBottomLayout.setVisibility(View.VISIBLE);
			// Index -1 clears the selection and removes any walking route, and false hides the car
			// markers.
			updateRentCarMarks(-1, false);
		}
	}

	/**
	 * Puts the screen back in the send-car view at zoom 19 around mCurrentLatLng. It asks for
	 * return areas, answered in onQueryReturnAreaSuccess, and for send-car areas, answered through
	 * the callback registered with SendCarManager.
	 */
	private void updateMode(boolean needAnim) {
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 19));
		sendLocationBtn.setVisibility(View.VISIBLE);
		LogUtils.logError(TAG, "2 aMap.clear markCount = " + aMap.getMapScreenMarkers().size());

		if (needAnim) {
			sendCarBottomLayout.setAnimation(AnimationUtils2.slideInFromRight());
			sendCarBottomLayout.setVisibility(View.VISIBLE);
		} else {
			sendCarBottomLayout.setVisibility(View.VISIBLE);
		}

		CarLeaseManager.getInstance().queryReturnAreas(this);
		SendCarManager.getInstance().querySendCarArea();
		if (isShowTopActivitie) {
			topActivitieLayout.setVisibility(View.VISIBLE);
		} else {
			topActivitieLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the fence overlay and center pin on first use and reuses them later, replacing only
	 * the fences; the pin is shown again either way. Only the first CenterPinController receives
	 * the deadline, because later calls do not pass it on.
	 */
	private void initSendCarArea(final ArrayList<ServiceArea> items, final long deadline) {
		if (sendCarAreaOverlay == null) {
			sendCarAreaOverlay = new FencePolygonManager(aMap, items);
		} else {
			sendCarAreaOverlay.setFences(items);
		}
		if (sendCarTudingOverlay == null) {
			sendCarTudingOverlay = new CenterPinController(aMap, this, sendCarAreaOverlay, deadline);
			sendCarTudingOverlay.showCenterPin();
		} else {
			sendCarTudingOverlay.showCenterPin();
		}
	}

	/**
	 * 派车更新uploadLatLng
	 */
	@Override
	public void onMyLocationChange(Location location) {
		if (location != null) {
			// A fix with latitude or longitude exactly 0 is dropped before any state changes.
			if (location.getLatitude() != 0 && location.getLongitude() != 0) {
				mUploadLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			} else {
				return;
			}

			// Only the first usable fix sets mCurrentLatLng and moves the camera. Later fixes
			// update only mUploadLatLng, so the query center and route start stay at that first
			// point.
			if (isFirstGetLocation) {
				mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 19.0F));
				aMap.setMyLocationStyle(myLocationStyle);
				isFirstGetLocation = false;
			}
			// The owed car query is sent once, and it is owed again after onStart or after the car
			// list closes.
			if (isNeedLoadParkingCar) {
				isNeedLoadParkingCar = false;
				getParkingcars(mCurrentLatLng);
			}
			// In send-car mode, the fences and pin are rebuilt whenever the pin reports it is not
			// in an area. In rent mode the pin's markers are removed and the reference dropped, so
			// initSendCarArea creates a new pin later.
			if (mCurrentMode == SEND_CAR) {
				if (sendCarTudingOverlay != null && !sendCarTudingOverlay.isInArea() && mSendDeliverInfo != null) {
					initSendCarView(mSendDeliverInfo);
				}
			} else {
				if (sendCarTudingOverlay != null) {
					sendCarTudingOverlay.removeMarkers();
					sendCarTudingOverlay = null;
				}
			}
		}
	}

	/**
	 * 请求附近车辆
	 */
	private void getParkingcars(final LatLng currentLatLng) {

		// With a null position nothing is sent, and the query stays owed so the next location fix
		// retries it. Results arrive in onQueryCarsSuccess or onQueryCarsFail.
		if (currentLatLng != null) {
			CarLeaseManager.getInstance().queryCars(currentLatLng, this);
		} else {
			isNeedLoadParkingCar = true;
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// getMap is called only once, and later calls reuse the stored map.
		if (aMap == null) {
			aMap = mMapView.getMap();
		}

		YCKUtils.loadMapStyle(aMap);//加载样式
		aMap.setMapCustomEnable(true);

		aMap.setOnMarkerClickListener(this); // 对marker标注点点击响应事件
		aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
		mMapUiSettings = aMap.getUiSettings();
		mMapUiSettings.setZoomControlsEnabled(false);
		mMapUiSettings.setMyLocationButtonEnabled(false);
		mMapUiSettings.setTiltGesturesEnabled(false);
		mMapUiSettings.setRotateGesturesEnabled(false);
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(STROKE_COLOR);
		myLocationStyle.strokeWidth(5f);
		myLocationStyle.radiusFillColor(FILL_COLOR);
		// Asks the map for a location update about every 2000 ms. Each one arrives in
		// onMyLocationChange.
		myLocationStyle.interval(2000);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.mipmap.mark_location));
		myLocationStyle.myLocationType(5);
		aMap.setMyLocationStyle(myLocationStyle);
		// RouteSearch is created here, so initMap must run before any car selection reaches
		// queryWalkPath.
		aMap.setOnMyLocationChangeListener(this);
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
	}

	private boolean isUpdateInfoSuccess() {
		// Logged-out users, meaning an empty token, always pass.
		if (TextUtils.isEmpty(AppPreferences.getInstance().getToken())) {
			return true;
		}
		// A logged-in user passes only after order info has loaded. Until then, each blocked
		// attempt shows a network toast if the device is offline.
		if (!isUpdateOrderInfoSuccess) {
			checkNet();
		}
		return isUpdateOrderInfoSuccess;
	}

	@Override
	public void onClick(View v) {

		// The drawer closes on every click, before the gate below, so even a dropped click closes
		// it.
		mDrawerLayout.closeDrawers();
		// Every click is dropped while order info has not loaded or a reservation is in flight.
		if (!isUpdateInfoSuccess() || isRentingCar) {
			return;
		}
		switch (v.getId()) {
			case R.id.help_center_layout:
				Intent intent02 = new Intent(this, WebViewActivity.class);
				intent02.putExtra("webView", 2);
				startActivity(intent02);
				break;

			case R.id.inviting_awards_layout:
				Intent intent03 = new Intent(this, WebViewActivity.class);
				intent03.putExtra("webView", 11);
				startActivity(intent03);
				break;

			case R.id.rl_user_center_account:
				Intent intent04 = new Intent(this, MyAccountActivity.class);
				startActivity(intent04);
				break;

			case R.id.rl_user_center_order:
				Intent intent05 = new Intent(this, OrderRecordListActivity.class);
				startActivity(intent05);
				break;
			case R.id.rl_user_center_setting:
				Intent intent07 = new Intent(this, SettingActivity.class);
				startActivity(intent07);
				break;
			case R.id.rl_user_center_peccancy:
				Intent intent08 = new Intent(this, PeccancyListActivity.class);
				startActivity(intent08);
				break;
			case R.id.user_center:
				if (UserManager.getInstance().isLoggedIn()) {
					mDrawerLayout.openDrawer(Gravity.START);
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;

			case R.id.user_state_text:
				if (userStatue == 2) {
					Intent intent = new Intent(this, BeenSubmittedActivity.class);
					startActivity(intent);
				} else {
					Intent intent1 = new Intent(this, AuthenticationActivity.class);
					startActivity(intent1);
				}
				break;

			case R.id.rent_car_location:
			case R.id.get_location:
			case R.id.send_car_location:
				// These buttons recenter on the first-fix position and keep the current zoom.
				if (aMap != null && mCurrentLatLng != null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrentLatLng));
				}
				break;
			case R.id.confirm_use:
				if (UserManager.getInstance().isLoggedIn()) {
					if (getSelectCar() != null) {
						// The button and paging are locked before the request, and
						// reserveCarListener unlocks them on success or failure. Without login the
						// user is sent to LoginActivity instead.
						updateRentingCar(true);
						CarLeaseManager.getInstance().reserveCar(getSelectCar().getCarId());
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.get_car:
				// Opens the car list at the first car, or its failure view when none is near.
				if (carInfos != null && carInfos.size() > 0) {
					// onPageSelected(0) is called directly so mSelectCarIndex is 0 before
					// showLoadCarSuccess, whose setCurrentItem uses that field. The call also
					// redraws markers and starts the walking-route query.
					pageChangeListener.onPageSelected(0);
					showLoadCarSuccess(0);
				} else {
					// With a null or empty list, the failure view opens and showLoadCarFail
					// empties carInfos.
					showLoadCarFail();
					showCarListWithAnimate();
				}
				break;
			case R.id.return_btn:
			case R.id.get_nearby_car:
				closeCarListWithAnimate(true);
				break;

			case R.id.scan:
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// The scanner opens later from onRequestPermissionsResult if the camera
					// permission is granted.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_PERMISSION_REQUEST_CODE);
					return;
				} else {
					Intent in = new Intent();
					in.setClass(this, ScanQRCodeActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}
				break;
			case R.id.notice_layout:
				startActivity(new Intent(this, NoticeCenterActivity.class));
				break;
			case R.id.send_address:
				Intent sendInstance = new Intent(this, SearchPoiActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("pointType", 0);
				sendInstance.putExtras(bundle);
				// onActivityResult matches request code 100 to read the chosen POI.
				startActivityForResult(sendInstance, 100);
				break;

			case R.id.send_time:
				if (mSendDeliverInfo != null) {
					MainDialogUtil.getInstance().showSendCarTimePicker(this, mSendDeliverInfo, this);
				}
				break;
			case R.id.bottom_btn:
				//请求派车入口
				if (UserManager.getInstance().isLoggedIn()) {
					if (mSelectSendLatlng != null) {
						// The today marker 1 is sent as time 0, and a picked time is sent
						// unchanged. The results come back in confirmOrderSuccess or
						// confirmOrderFail.
						if (mSelecetSendTime == DEFAULT_RESERVE_TODAY) {
							showWaitingDialog();
							SendCarManager.getInstance().confirmOrder(0, mSelectSendAreaId, mSelectSendLatlng.latitude, mSelectSendLatlng.longitude, mSelectSendArea);
						} else {
							showWaitingDialog();
							SendCarManager.getInstance().confirmOrder(mSelecetSendTime, mSelectSendAreaId, mSelectSendLatlng.latitude, mSelectSendLatlng.longitude, mSelectSendArea);
						}
					}
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;

			case R.id.send_costomer_service:
				// The button stays disabled until updateBottom(true) turns it back on.
				sendCostomerService.setEnabled(false);
				Intent intent10 = new Intent(this, WebViewActivity.class);
				intent10.putExtra("webView", 2);
				startActivity(intent10);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with a poi extra are handled. Setting fromSearch makes the following
		// onStart skip its refresh, so the camera move and label below stay.
		if (data != null && data.getParcelableExtra("poi") != null) {
			//表示从搜索界面获取到的poi
			fromSearch = true;
			Poi poi = data.getParcelableExtra("poi");
			// Only request 100 moves the camera to the POI and shows its name, and any other
			// request code with a POI just sets fromSearch.
			if (requestCode == 100) {
				startLatlng = new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
				//修改地图中心点
				aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(startLatlng.getLatitude(), startLatlng.getLongitude())));
				String name = poi.getName();
				sendAreaText.setText(name);
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A car marker selects its car and opens the car list at it.
		int index = rentCarOverlay == null ? -1 : rentCarOverlay.indexOf(marker);
		if (index >= 0) {
			pageChangeListener.onPageSelected(index);
			showLoadCarSuccess(index);
		}
		// Returning false for markers that are not cars leaves those clicks to the map's default
		// handling.
		return index >= 0;
	}

	@Override
	public void onQueryCarsFail(@NonNull String errorCode) {
		LogUtils.logError(TAG, "onQueryParkingCarsFail errorCode: " + errorCode);
		// While a reservation is in flight the current list is kept. Otherwise carInfos becomes
		// null, so a later get_car shows the failure view.
		if (!isRentingCar) {
			carInfos = null;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showErrorToast(MainActivity.this.getString(R.string.common_net_error_remind));
				}
			});
		}
	}

	@Override
	public void onQueryCarsSuccess(@NonNull final ArrayList<CarInfo> carInfos, @NonNull ArrayList<CarLocation2> carLocations) {
		if (!isRentingCar) {
			boolean isCarInfoChange = !carInfos.equals(this.carInfos);
			LogUtils.logError(TAG, "onQueryParkingCarsSuccess carInfos.size = " + carInfos.size() + " isCarInfoChanges = " + isCarInfoChange);
			// The new list always replaces carInfos. On the UI thread the selection resets to -1,
			// which hides car markers and removes any walking route.
			MainActivity.this.carInfos = carInfos;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSelectCarIndex = -1;
					updateRentCarMarks(mSelectCarIndex, false);
				}
			});
			isNeedLoadParkingCar = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The reserve callback is registered again, and logged-in users get a fresh order-state
		// query behind a waiting dialog.
		CarLeaseManager.getInstance().setReserveCallback(reserveCarListener);
		if (UserManager.getInstance().isLoggedIn()) {
			showWaitingDialog();
			CarLeaseManager.getInstance().startUpdateOrderInfo(this);
		}
		LogUtils.logError("MainActivity", "onNewIntent");
	}

	/**
	 * 首页展示我的当前订单
	 */
	@Override
	public void onQueryReserveCarInfoSuccess(CarInfo s, String carStatus, long times, final String remind) {
		LogUtils.logError("updateOrderInfo", "onQueryReserveCarInfoSuccess bookStatus = " + carStatus);
		updateDeviceToken();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitingDialog();
			}
		});
		// The status string picks the screen: "5" and "4" open the control panel with isUsed true
		// and false, and "6" opens the web payment page with the lock time as its URL extra. "3"
		// queues a cancel-service dialog at priority 1 and stops order updates, and "7" opens the
		// send-car screen. Any other value stays here.
		switch (carStatus) {
			case "5":
				startControlPanelActivity(true);
				break;
			case "4":
				startControlPanelActivity(false);
				break;
			case "6":
				Intent intent1 = new Intent(this, WebPayActivity.class);
				intent1.putExtra("webView", 8);
				String lockTime = CarLeaseManager.getInstance().getLockTime();
				intent1.putExtra("webViewUrl", lockTime);
				startActivity(intent1);
				break;
			case "3":
				if (!TextUtils.isEmpty(remind)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addDialogToPriorityQueue(MainDialogUtil.getInstance().createCancelServiceDialog(MainActivity.this, remind), 1);
						}
					});
				}
				CarLeaseManager.getInstance().stopOrderUpdate();
				break;
			case "7":
				LogUtils.logVerbose("start SendActivity!!!!!!");
				Intent intent = new Intent(this, SendCarActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
		// Only the first success opens the click gate and starts showing queued dialogs. Later
		// successes skip this block.
		if (!isUpdateOrderInfoSuccess) {
			isUpdateOrderInfoSuccess = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showQueueDialog();
				}
			});
		}
	}

	@Override
	public void onQueryReserveCarInfoFail(final String errorCode) { //查询预约失败
		LogUtils.logError(TAG, "onQueryReserveCarInfoFail errorcode = " + errorCode);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitingDialog();
			}
		});
	}

	/**
	 * 查询还车区域成功
	 */
	@Override
	public void onQueryReturnAreaSuccess(final ArrayList<ServiceArea> serviceAreaArrayList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The overlay is created once, and later results only replace its areas.
				if (returnAreaOverlay == null) {
					returnAreaOverlay = new ReturnAreaOverlay(aMap, serviceAreaArrayList);
				} else {
					returnAreaOverlay.setAreas(serviceAreaArrayList);
				}
			}
		});
	}

	/**
	 * 查询还车区域失败
	 */
	@Override
	public void onQueryReturnAreaFail(String errorCode) {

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
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
		// Cleared for every result code, so paging unlocks even when the search fails.
		isQueringWalkPath = false;
		if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
			if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
				if (walkRouteResult.getPaths().size() > 0) {
					mWalkRouteResult = walkRouteResult;
					// Only the first path is used. Its formatted distance goes to the pager, and
					// the old route is removed before the new one is drawn, so at most one route
					// overlay is on the map.
					WalkPath walkPath = mWalkRouteResult.getPaths()
							.get(0);
					carInfoPageAdapter.setCarDistance(YCKUtils.formatDistance(walkPath.getDistance()));
					if (walkRouteOverlay != null) {
						walkRouteOverlay.removeRoute();
					}
					walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, mWalkRouteResult.getStartPos(), mWalkRouteResult.getTargetPos());
					walkRouteOverlay.initRoute();
					walkRouteOverlay.showWalkRoute();
				} else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
				}
			}
		}
	}

	@Override
	public void confirmOrderFail(final String errorCode) {
		dismissWaitingDialog();
		LogUtils.logVerbose("SendCar confirmOrderFail errorCode = " + errorCode);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each code leads to a dialog, a screen or an order-state reload, and codes not
				// listed get the same network toast as 666.
				switch (errorCode) {
					case "1043":
						MainDialogUtil.getInstance().showSendCarAreaError(MainActivity.this);
						break;
					case "1044":
						MainDialogUtil.getInstance().showSendCarTimeError(MainActivity.this);
						break;

					case "1035":
						UserManager.getInstance().showUnAuditDialog(MainActivity.this);
						break;
					case "1036":
						UserManager.getInstance().showAuditingDialog(MainActivity.this);
						break;
					case "1055":
						Intent intent01 = new Intent(MainActivity.this, ManualAuditActivity.class);
						startActivity(intent01);
						closeCarListWithAnimate(false);
						break;
					case "1022":
						Intent intent = new Intent(MainActivity.this, PayDepositActivity.class);
						startActivity(intent);
						break;
					case "1052":
						UserManager.getInstance().showPeccancyDialog(MainActivity.this);
						UserManager.getInstance().setUserState(2);
						break;
					case "1025":
					case "1024":
					case "1030":
						showWaitingDialog();
						CarLeaseManager.getInstance().startUpdateOrderInfo(MainActivity.this);
						break;

					case "666":
						showErrorToast(MainActivity.this.getString(R.string.common_net_error_remind));
						break;

					case "1023":
						UserManager.getInstance().showBlackListDialog(MainActivity.this);
						break;

					case "1060":
						UserManager.getInstance().showRestrictionDialog(MainActivity.this);
						break;

					default:
						showErrorToast(MainActivity.this.getString(R.string.common_net_error_remind));
						break;
				}
			}
		});
	}

	private boolean isCarListShowing() {
		// Both conditions are needed: closeCarListWithAnimate and showLoadCarFail set the adapter
		// to null, so this turns false after closing even if the success view is still marked
		// visible.
		return loadCarSuccessView.getVisibility() == View.VISIBLE && carInfoPageAdapter != null;
	}

	@Override
	public void confirmOrderSuccess() {
		Intent intent = new Intent(this, SendCarActivity.class);
		startActivity(intent);
	}

	@Override
	public void querySendCarAreaSuccess(DeliveryInfo deliveryInfo) {
		// The info is stored before the UI post, so updateBottom, closeCarListWithAnimate and
		// later location fixes can rebuild the send view from it.
		mSendDeliverInfo = deliveryInfo;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initSendCarView(mSendDeliverInfo);
			}
		});

	}

	@Override
	public void querySendCarAreaFail(String errorCode) {

	}

	@Override
	public void onAddressChange(boolean available, String addressText, LatLng latLng, int areaId, float distance) {
		LogUtils.logVerbose("onAddressChange() available = " + available + " addressText = " + addressText + " latLng = " + latLng + " areaId = " + areaId);

		sendAreaText.setText(addressText);
		// An unavailable address clears the point and name, which disables confirm, but its text
		// is still shown in a grey color. mSelectSendAreaId keeps its last value in that case.
		if (available) {
			mSelectSendLatlng = latLng;
			mSelectSendArea = addressText;
			mSelectSendAreaId = areaId;
			sendAreaText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
		} else {
			mSelectSendLatlng = null;
			mSelectSendArea = null;
			sendAreaText.setTextColor(getResources().getColor(R.color.manual_audit_bottom_text_color));
		}
		updateConfirmSendCarBtn();
	}

	@Override
	public void onTimeChange(boolean available, String timeText, long selectTime) {
		LogUtils.logVerbose("onTimeChange() available = " + available + " timeText = " + timeText + " time = " + selectTime);

		// An unavailable time stores -1, which disables confirm, and leaves the old label text in
		// place, greyed.
		if (available) {
			mSelecetSendTime = selectTime;
			sendTimeText.setText(timeText);
			sendTimeText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
		} else {
			mSelecetSendTime = -1L;
			sendTimeText.setTextColor(getResources().getColor(R.color.manual_audit_bottom_text_color));
		}
		updateConfirmSendCarBtn();
	}

	@Override
	public void onCameraChange() {
		// While the camera moves, the address shows a placeholder and confirm is disabled.
		// mSelectSendLatlng is not cleared, so confirm comes back only when onAddressChange calls
		// updateConfirmSendCarBtn.
		mSelectSendArea = getString(R.string.getting_location_remind);
		sendAreaText.setTextColor(getResources().getColor(R.color.manual_audit_bottom_text_color));
		sendAreaText.setText(mSelectSendArea);
		mConfirmSendCarBtn.setEnabled(false);
	}

	private String getJSONString(JSONObject object, String key, String defaultStr) {
		// Any exception, such as a missing key, leaves the caller's default as the result.
		try {
			defaultStr = object.getString(key);
		} catch (Exception e) {
		}
		return defaultStr;
	}

	private PushMessageData resolveJson(Bundle bundle) {
		PushMessageData pushMessageData = new PushMessageData();
		// Each field falls back to an empty string when its key is absent. If the extra is not
		// valid JSON, the JSONException is logged and a PushMessageData with no fields set is
		// returned.
		try {
			JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
			LogUtils.logError("zhangsan", "json ==>" + json);
			pushMessageData.setAppType(getJSONString(json, "appType", ""));
			pushMessageData.setPhoneNumber(getJSONString(json, "phoneNumber", ""));
			pushMessageData.setRedirectUrl(getJSONString(json, "redirectUrl", ""));

		} catch (JSONException e) {
			Log.e(TAG, "Get message extra JSON error!");
		}
		return pushMessageData;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open car list first, unless a reservation is in flight, in which case the
		// default back handling runs.
		if (rentCarLayout.getVisibility() == View.VISIBLE && !isRentingCar) {
			closeCarListWithAnimate(true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Index -1 means no selection: the walking route is removed and paging unlocked, while a valid
	 * index starts a walking-route query. The first call that finds cars only builds the overlay
	 * and queries no route. With no map, only isShowCar is stored.
	 */
	private void updateRentCarMarks(final int position, boolean isShowCar) {
		this.isShowCar = isShowCar;
		if (aMap == null) {
			return;
		}
		if (rentCarOverlay == null) {
			if (carInfos != null && carInfos.size() > 0) {
				rentCarOverlay = new CarOverlay(aMap, carInfos, isShowCar, mZoom);
			}
		} else {
			if (carInfos != null && carInfos.size() > 0) {
				rentCarOverlay.updateCars(carInfos, position, isShowCar, mZoom);
			} else {
				rentCarOverlay.clear();
			}
			if (position < 0) {
				isQueringWalkPath = false;
				if (walkRouteOverlay != null) {
					walkRouteOverlay.removeRoute();
				}
			} else {
				queryWalkPath();
			}
		}
	}

	private CarInfo getSelectCar() {
		// Returns null for a null list, for -1, and for an index past the end, such as one left
		// over after a shorter result replaced carInfos.
		if (carInfos != null && mSelectCarIndex >= 0 && mSelectCarIndex < carInfos.size()) {
			return carInfos.get(mSelectCarIndex);
		} else {
			return null;
		}
	}

	private void queryWalkPath() {
		final CarInfo carInfo = getSelectCar();
		LogUtils.logError(TAG, "queryWalkPath () mCurrentCar = " + carInfo + " mSelectCarIndex = " + mSelectCarIndex);
		// The route runs from mCurrentLatLng to the car, so mCurrentLatLng must be set before a
		// car is selected. The result arrives later in onWalkRouteSearched, which clears
		// isQueringWalkPath.
		if (carInfo != null) {
			isQueringWalkPath = true;
			LatLonPoint startPos = new LatLonPoint(mCurrentLatLng.latitude, mCurrentLatLng.longitude);
			LatLonPoint endPos = new LatLonPoint(carInfo.getLat(), carInfo.getLng());
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPos, endPos);
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
			mRouteSearch.calculateWalkRouteAsyn(query);
		}
	}

	private void updateRentingCar(boolean isRentingCar) {
		this.isRentingCar = isRentingCar;
		// True locks the confirm button, swaps its text for a spinner and stops pager scrolling.
		// False reverses the text, spinner, enabled state and scrolling.
		if (this.isRentingCar) {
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

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen closes the car list without waiting for results and stops order
		// updates. Only the user-info listener is removed here, and the other callbacks stay
		// registered until onDestroy.
		closeCarListWithAnimate(false);
		CarLeaseManager.getInstance().stopOrderUpdate();
		UserManager.getInstance().removeUserInfoChangeListener(this);
		YCKUtils.dismissLoadingDialog();
		dismissWaitingDialog();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.logError(TAG, "onPageSelected () position = " + position);
			// The index is stored first, because updateRentCarMarks leads to queryWalkPath, which
			// reads it through getSelectCar.
			mSelectCarIndex = position;
			updateRentCarMarks(position, true);
			// carInfos must not be null here. Index 2 in a list of 5 calls formatCountRatio(3, 5),
			// since the label is 1-based.
			mCarPositionText.setText(YCKUtils.formatCountRatio(position + 1, carInfos.size()));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private void showLoadCarSuccess(final int position) {
		// Switches to rent mode, shows the success view, and creates the adapter once, after which
		// it only swaps the list.
		mCurrentMode = RENT_CAR;
		loadingCarView.setVisibility(View.GONE);
		loadCarSuccessView.setVisibility(View.VISIBLE);
		loadCarFailView.setVisibility(View.GONE);
		if (carInfoPageAdapter == null) {
			carInfoPageAdapter = new CarInfoPageAdapter(carInfos);
			viewPager.setAdapter(carInfoPageAdapter);

		} else {
			carInfoPageAdapter.setCarInfos(carInfos);
		}
		// setCurrentItem uses mSelectCarIndex rather than position, and both callers set the two
		// equal first through onPageSelected.
		viewPager.setCurrentItem(mSelectCarIndex);
		mCarPositionText.setText(YCKUtils.formatCountRatio(position + 1, carInfos.size()));
		showCarListWithAnimate();
	}

	private void showLoadCarFail() {
		loadingCarView.setVisibility(View.GONE);
		loadCarSuccessView.setVisibility(View.GONE);
		loadCarFailView.setVisibility(View.VISIBLE);
		// Clears the car markers and the adapter, and empties carInfos in place, so the next
		// get_car finds no cars until a new query result replaces the list.
		if (rentCarOverlay != null) {
			rentCarOverlay.clear();
		}
		if (carInfoPageAdapter != null) {
			carInfoPageAdapter = null;
		}
		if (carInfos != null) {
			carInfos.clear();
		}
	}

	public void checkPermissions() {
		// Runtime permissions exist only on API 23 and later. All three are requested, but only
		// when coarse location is missing, so a granted location with the other two denied sends
		// no request.
		if (Build.VERSION.SDK_INT >= 23) {
			String[] mPermissionList = new String[]{
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};
			if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(mPermissionList, MAP_PERMISSION_REQUEST_CODE);
			}
		}
	}

	/**
	 * 判断GPS是否开启
	 *
	 * @return true 表示开启
	 */
	private boolean checkGPS() {
		LocationManager locationManager
				= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Only the GPS provider is checked, so a device with network location on but GPS off still
		// gets the dialog.
		if (!gps) {
			showOpenGpsDialog();
			return false;
		}
		return true;
	}

	private void showOpenGpsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.open_gps_remind);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(i, 0); // 此为设置完成后返回到获取界面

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
	 * 检测网络
	 */
	private void checkNet() {
		// Shows a toast when offline and does nothing otherwise.
		if (!YCKUtils.isNetworkAvailable()) {
			showErrorToast(getString(R.string.please_check_network_settings));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before initMap calls getMap. The
		// other lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and
		// onDestroy.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();
		StatusBarUtil.setStatusBar(this);
		// initLayout must run before updateViewForLocalDate, which writes to userPhone.
		initLayout();
		checkPermissions();
		checkGPS();
		updateViewForLocalDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared after onStart has already read it, so only the start that directly follows a POI
		// search skips the refresh.
		fromSearch = false;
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
		// Removes the reserve and send-car callbacks and empties the dialog queue, so nothing
		// queued is shown once the activity is gone.
		mMapView.onDestroy();
		CarLeaseManager.getInstance().removeReserveCallback();
		SendCarManager.getInstance().setCallback(null);
		mPriorityDialogQueue.clear();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case MAP_PERMISSION_REQUEST_CODE:
				// Only the first result is checked, and for the map request that is coarse
				// location, the first entry in checkPermissions.
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					showNeedMapPermissionRemind();
				}
				break;
			case TAKE_PHOTO_PERMISSION_REQUEST_CODE:
				// A granted camera permission opens the scanner that the scan click could not
				// open, and a denial offers the app settings page.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent in = new Intent();
					in.setClass(this, ScanQRCodeActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				} else {
					showNeedCameraRemind();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	public void showNeedCameraRemind() {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setTitle(R.string.open_camera_permission_title)
				.setMessage(R.string.open_camera_permission_message)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Opens this app's details page in system settings, where the user
								// can grant the permission by hand.
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.logVerbose(TAG + "-- onStart()");
		// When coming back from the POI search, the whole refresh is skipped so the chosen point
		// is kept. fromSearch is cleared in onResume, so later starts refresh again.
		if (!fromSearch) {
			UserManager.getInstance().addUserInfoChangeListener(this);
			if (isNetCurrentConnected && UserManager.getInstance().isLoggedIn()) {
				getUserInfo();
			}
			if (AppPreferences.getInstance().isShowNoticeRedPoint()) {
				noticeRedPoint.setVisibility(View.VISIBLE);
			} else {
				noticeRedPoint.setVisibility(View.GONE);
			}
			// Resets the send-car view and requests the service areas before the callbacks below
			// are registered again.
			updateMode(false);
			isNeedLoadParkingCar = true;
			isNetCurrentConnected = YCKUtils.isNetworkAvailable();
			if (UserManager.getInstance().isLoggedIn()) {
				showWaitingDialog();
				// The waiting dialog stays up until onQueryReserveCarInfoSuccess or
				// onQueryReserveCarInfoFail dismisses it.
				CarLeaseManager.getInstance().startUpdateOrderInfo(this);
			} else {
				updateDeviceToken();
			}

			if (isShowTopActivitie) {
				topActivitieLayout.setVisibility(View.VISIBLE);
			} else {
				topActivitieLayout.setVisibility(View.GONE);
			}
			// The reserve and send-car callbacks are registered again on every start. onStop
			// removes only the user-info listener, and onDestroy removes the reserve and send-car
			// callbacks.
			CarLeaseManager.getInstance().setReserveCallback(reserveCarListener);
			// The answer arrives in queryActivitiesListener, which queues the banner and server
			// dialogs.
			AdvertManager.getInstance().fetchAdverts(queryActivitiesListener);
			SendCarManager.getInstance().setCallback(this);

		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		LogUtils.logVerbose("getUserInfo!");
		UserManager.getInstance().updateUserInfo();
	}

	@Override
	public void onUserInfoUpdateSuccess(final CarSpec carSpec) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateView(carSpec);
			}
		});
	}

	@Override
	public void onUserInfoUpdateFail(String errorCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showErrorToast(MainActivity.this.getString(R.string.common_net_error_remind));
			}
		});
	}

	@Override
	protected void onNetDisConnected() {
		super.onNetDisConnected();
		checkNet();
		// Clearing the flag blocks clicks again until order info reloads after the connection
		// returns.
		isUpdateOrderInfoSuccess = false;
	}

	@Override
	protected void onNetReConnected() {
		super.onNetReConnected();
		// On reconnect, the areas and adverts are fetched again, and logged-in users also get a
		// new order-state query.
		updateMode(false);
		AdvertManager.getInstance().fetchAdverts(queryActivitiesListener);
		if (UserManager.getInstance().isLoggedIn()) {
			CarLeaseManager.getInstance().startUpdateOrderInfo(this);
		}
	}

	//首页 top activities
	private boolean isShowTopActivitie = false;

	private void startControlPanelActivity(boolean isUsed) {
		LogUtils.logError("updateOrderInfo", "startControlPanelActivity()");
		Intent intent = new Intent(this, ControlPanelActivity.class);
		// isUsed is true for order status "5" and false for status "4" and after a successful
		// reservation.
		intent.putExtra("isUsed", isUsed);
		startActivity(intent);
	}

	/**
	 * 提示弹框对象
	 */
	private PriorityBlockingQueue<PriorityDialog> mPriorityDialogQueue = new PriorityBlockingQueue<>();

	/**
	 * 将需要显示的弹框加入优先级队列，等待和其他弹框的排序
	 *
	 * @param dialog   弹框对象
	 * @param priority 优先级
	 */
	private void addDialogToPriorityQueue(android.support.v7.app.AlertDialog dialog, Integer priority) {
		// PriorityDialog's ordering decides which dialog is taken first. The values used here are
		// 1 for cancel-service, 2 and 3 for update dialogs, 4 for the blacklist, 5 and 6 for
		// peccancy reminders and 7 for the activity list. Null dialogs are skipped.
		if (dialog != null) {
			mPriorityDialogQueue.put(new PriorityDialog(dialog, priority));
		}
	}

	/**
	 * Set whenever any queued dialog is shown, not only a peccancy one. Once it is true, the
	 * priority-6 peccancy reminder is no longer queued.
	 */
	private boolean isPeccancyDialogShowed = false;
	private boolean queryActivitiesSuccess = false;
	/**
	 * Keeps the activity-list dialog to at most one queueing for each instance.
	 */
	private boolean advertDialogShowed = false;
	/**
	 * While true, the blacklist, peccancy and activity-list dialogs are not queued.
	 */
	private boolean isShowForceUpdateDialog = false;
	private boolean isShowBlacklistDialog = false;
	private boolean isShowPeccancyForBidDialog = false;

	/**
	 * 按优先级，依次展示服务端需要的弹窗
	 */
	private void showQueueDialog() {
		// Shows one dialog and chains the next from its dismiss listener, so dialogs appear one at
		// a time until the queue is empty. isEmpty is checked first, so take() does not wait on an
		// empty queue.
		if (!mPriorityDialogQueue.isEmpty()) {
			try {
				AlertDialog alertDialog = mPriorityDialogQueue.take().getDialog();
				alertDialog.show();
				isPeccancyDialogShowed = true;
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						showQueueDialog();
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
				LogUtils.logInfo("lisi", "showQueueDialog(MainActivity.java:769) =>  => " + e.getMessage());
			}
		}
	}

	AdvertCallback queryActivitiesListener = new AdvertCallback() {
		@Override
		public void onSuccess(final DriverInfo driverInfo, final CarSpec carSpec, ArrayList<Option> pushs, final ArrayList<Option> activitiesList, final Store test) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The Store carries the top banner: its name is used as the image URI, its
					// address as the click URL and its id as an extra. An empty name hides the
					// banner.
					if (test != null) {
						//首页TOP活动
						final String topActivitiesImage = test.getName();
						final String topActivitiesOnclickUrl = test.getAddress();
						final int topActivitiesId = test.getId();
						if (!TextUtils.isEmpty(topActivitiesImage)) {
							isShowTopActivitie = true;
							topActivitieImage.setImageURI(topActivitiesImage);
							// The banner is visible only in send-car mode, and
							// showCarListWithAnimate hides it when the list opens.
							if (mCurrentMode == SEND_CAR) {
								topActivitieLayout.setVisibility(View.VISIBLE);
							} else {
								topActivitieLayout.setVisibility(View.GONE);
							}

							topActivitieImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MainActivity.this, LoginActivePageActivity.class);
									intent.putExtra("webView", 2);
									intent.putExtra("webViewUrl", topActivitiesOnclickUrl);
									intent.putExtra("webValue", topActivitiesId);
									startActivity(intent);

								}
							});
						} else {
							topActivitieLayout.setVisibility(View.GONE);
							isShowTopActivitie = false;
						}
					}

					// The DriverInfo carries update data. Level 0 queues a force-update dialog
					// that suppresses the later dialogs, and level 1 queues an update notice only
					// when its id differs from the saved notice id.
					if (driverInfo != null) {
						final int level = driverInfo.getLevel();
						final String downloadUrl = driverInfo.getPhone();
						final int noticeId = driverInfo.getId();
						final String appVersion = driverInfo.getName();
						if (level == 0) {
							isShowForceUpdateDialog = true;
							addDialogToPriorityQueue(MainDialogUtil.getInstance().createForceUpdateDialog(MainActivity.this, appVersion, downloadUrl), 2);
						} else if (1 == level) {
							isShowForceUpdateDialog = false;
							if (noticeId != AppPreferences.getInstance().getNoticeId()) {
								addDialogToPriorityQueue(MainDialogUtil.getInstance().createForceUpdateDialogWithNotice(MainActivity.this, noticeId, appVersion, downloadUrl), 3);
							}
						}
					}

					// A gears value of 1 queues the blacklist dialog unless a force update is
					// pending. Doors 2 queues the second peccancy dialog and doors 1 the first,
					// and both require that neither earlier dialog applies.
					if (carSpec != null) {
						final int isLimitedBuy = carSpec.getGears();
						final int peccanceByBid = carSpec.getDoors();

						//黑名单
						if (1 == isLimitedBuy && !isShowForceUpdateDialog) {
							isShowBlacklistDialog = true;
							addDialogToPriorityQueue(MainDialogUtil.getInstance().createBlackListDialog(MainActivity.this), 4);
						} else {
							isShowBlacklistDialog = false;
						}

						if (!isShowForceUpdateDialog && !isShowBlacklistDialog) {
							if (2 == peccanceByBid) {
								isShowPeccancyForBidDialog = true;
								addDialogToPriorityQueue(MainDialogUtil.getInstance().createPeccancyRemindDialogSecond(MainActivity.this), 5);
							} else if (1 == peccanceByBid) {
								isShowPeccancyForBidDialog = false;
								if (!isPeccancyDialogShowed) {
									addDialogToPriorityQueue(MainDialogUtil.getInstance().createPeccancyRemindDialog(MainActivity.this), 6);
								}
							}
						}

					}

					// The activity list is queued only when no force-update, blacklist or
					// peccancy-2 dialog applies, and only once.
					if (!isShowForceUpdateDialog && !isShowBlacklistDialog && !isShowPeccancyForBidDialog) {
						if (activitiesList != null && activitiesList.size() > 0 && !advertDialogShowed) {
							addDialogToPriorityQueue(MainDialogUtil.getInstance().createListDialog(MainActivity.this, activitiesList), 7);
							advertDialogShowed = true;
						}
					}
					// Dialogs start showing now for logged-out users or once order info has
					// loaded. Otherwise the first onQueryReserveCarInfoSuccess starts them.
					if (TextUtils.isEmpty(AppPreferences.getInstance().getToken()) || isUpdateOrderInfoSuccess) {
						showQueueDialog();
					}
				}
			});

			queryActivitiesSuccess = true;
		}

		@Override
		public void onFailure(final String errorCode) {
			queryActivitiesSuccess = false;
		}
	};

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		float zoom = cameraPosition.zoom;
		// Only a real zoom change triggers a redraw. Car markers appear at zoom 16 or above, so
		// going from 15.5 to 16.0 turns them on.
		if (mZoom != zoom) {
			mZoom = cameraPosition.zoom;

			if (mZoom >= 16.0F) {
				isShowCar = true;
			} else {
				isShowCar = false;
			}
			// While the car list is open, the selection and its route are left alone and only the
			// zoom is stored.
			if (!isCarListShowing()) {
				updateRentCarMarks(-1, isShowCar);
			}
		}
	}

	private void closeCarListWithAnimate(final boolean isAnimate) {
		// All view work is posted, but isNeedLoadParkingCar is set right away so the next location
		// fix reloads the cars.
		ApiConfig.getUiHandler2().post(new Runnable() {
			@Override
			public void run() {
				mCurrentMode = SEND_CAR;
				mSelectCarIndex = -1;
				updateRentCarMarks(mSelectCarIndex, false);
				// Dropping the adapter makes isCarListShowing false and lets showLoadCarSuccess
				// build a new one next time.
				carInfoPageAdapter = null;
				rentCarLayout.setAnimation(AnimationUtils2.slideOutToBottom());
				rentCarLayout.setVisibility(View.GONE);
				sendCarBottomLayout.setAnimation(AnimationUtils2.slideInFromBottom());
				sendCarBottomLayout.setVisibility(View.VISIBLE);
				if (mSendDeliverInfo != null) {
					initSendCarView(mSendDeliverInfo);
				}

				// The top bar slides back 100 ms after the bottom switch, matching the delay in
				// showCarListWithAnimate.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mainTopLayout.setAnimation(AnimationUtils2.slideInFromTop());
						mainTopLayout.setVisibility(View.VISIBLE);
						if (isShowTopActivitie) {
							topActivitieLayout.setVisibility(View.VISIBLE);
						}
					}
				}, 100);

				// The camera returns to the first-fix position at zoom 19, so mCurrentLatLng must
				// be set by this point.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, 19.0F));
			}
		});

		isNeedLoadParkingCar = true;
		LogUtils.logVerbose("startUpdateUserInfo : closeBottom");
	}

	private void showCarListWithAnimate() {
		// The top bar and banner hide first, and the car list slides in 100 ms later through the
		// handler field.
		mainTopLayout.setAnimation(AnimationUtils2.dropDownAnimation());
		mainTopLayout.setVisibility(View.GONE);
		if (isShowTopActivitie) {
			topActivitieLayout.setVisibility(View.GONE);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rentCarLayout.setAnimation(AnimationUtils2.slideInFromBottom());
				rentCarLayout.setVisibility(View.VISIBLE);
			}
		}, 100);
	}

	private void showOtherReservedDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.reserve_car_fail_dialog_title).setMessage(R.string.reserve_car_fail_dialog_message).setPositiveButton(R.string.reserve_car_fail_dialog_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Retry re-queries cars around the first-fix position, and the results replace the
				// list through onQueryCarsSuccess. Without a position, a toast is shown instead.
				if (mCurrentLatLng != null) {
					getParkingcars(mCurrentLatLng);
				} else {
					showErrorToast(getString(R.string.latlng_error_remind));
				}
			}
		}).create();
		dialog.show();
	}

	private void showNeedMapPermissionRemind() {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setTitle(R.string.open_map_permission_title)
				.setMessage(R.string.open_map_permission_message)
				.setPositiveButton(R.string.set,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Opens this app's details page in system settings so location can
								// be granted there. The request code REQUEST_PERMISSION_SETTING is
								// not matched in onActivityResult.
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
}
