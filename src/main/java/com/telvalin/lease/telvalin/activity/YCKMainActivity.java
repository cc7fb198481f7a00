/*
 * Runs the app's main screen: a two-page ViewPager driven by a TabLayout with custom tab views,
 * plus a side drawer that swipes cannot open. onCreate asks for location-related permissions,
 * prompts to turn on GPS, and builds the tabs and drawer. For logged-in users, each onStart looks
 * for an unfinished delivery order to jump into and reloads user info. Each onStart also fetches
 * charge rules until one fetch succeeds. A successful user-info load logs into the EMClient chat
 * service once and registers a listener that turns the newest incoming message into a system
 * notification; onDestroy removes the listener and cancels that notification.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtil;
import com.telvalin.lease.record.order.OrderRecordListActivity;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.util.ServiceCleaner;
import com.telvalin.lease.view.CustomViewPager;
import com.telvalin.lease.telvalin.AppConfigPrefs;
import com.telvalin.lease.telvalin.fragment.BaseFragment;
import com.telvalin.lease.telvalin.fragment.YCSFragment;
import com.telvalin.lease.telvalin.fragment.YCZFragment;
import com.telvalin.lease.telvalin.net.callback.ChargeRuleCallback;
import com.telvalin.lease.telvalin.net.callback.UnfinishedOrderCallback;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the one click listener for the title bar buttons, the drawer rows and the
 * certification prompt; isLogin and callService are inherited, not declared here.
 */
public class YCKMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code attached to the permission request issued by checkPermissions.
	 */
	private static final int MAP_PERMISSION_REQUEST_CODE = 12;
	/**
	 * Length in milliseconds of each half of the tab star's fade-out/fade-in loop.
	 */
	private static final int STAR_DURATION = 500;
	private TabLayout mTabMain;
	private CustomViewPager mVpMain;
	/**
	 * Every chat notification uses this one id, so each new message replaces the previous one, and
	 * cancelChargeNotification removes whichever is showing.
	 */
	private static final int NOTIFICATION_ID = 123;
	/**
	 * Tab titles in page order; the size of this list is also the adapter's page count and the
	 * off-screen page limit, so it must be filled before the adapter is attached.
	 */
	private ArrayList<String> tabTitle = new ArrayList<>();
	private DrawerLayout mDrawerLayout;
	private ScrimInsetsFrameLayout mSlideLayout; //侧滑菜单布局
	private TextView tvUserCenterPhoneNum;  //主页手机号
	private ImageView userStateImage;
	private TextView userStateText;
	/**
	 * Stays true until a charge-rule fetch succeeds; while it is true, onStart keeps issuing the
	 * fetch.
	 */
	private boolean mOrderRulesFlag = true;
	/**
	 * Prevents a second chat login when user info reloads; only the login callbacks change it.
	 */
	private boolean EMLoginSuccess = false;
	/** True while this screen is in front; MyReceiver then hands custom push messages on. */
	public static boolean isForeground = false;

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up views in this layout, so it must run after setContentView.
		setContentView(R.layout.activity_yckmain);
		checkPermissions();
		checkGPS();
		initView();
		registerReceiver(rentCarReceiver, new IntentFilter("lift_order_canceled_by_rent_car_action"));
	}

	/** A lift order cancelled to rent a car (PublishTrip, WaitingDeal) opens the rental tab. */
	private BroadcastReceiver rentCarReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mVpMain.setCurrentItem(1);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the chat listener that is added after login, so a destroyed activity no longer
		// posts notifications.
		ServiceCleaner.getInstance().clean();
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		cancelChargeNotification();
		unregisterReceiver(rentCarReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The order check and the user-info load both need a logged-in user, so a guest gets
		// neither until a later start after login.
		if (isLogin()) {
			getUnfinishedOrder();
			RequestManager.getInstance().queryUserInfo(getUserInfoListener);//当活动多次被调用的时候就会多次调用
		}

		// Skipped once a fetch has succeeded and cleared the flag; after a failure the flag stays
		// set, so the next start retries.
		if (mOrderRulesFlag) {
			getDeliveryOrderChargeRule();
		}
	}

	/**
	 * Posts a notification titled with the app name; tapping it opens ChatActivity, with the
	 * sender passed as the userId extra.
	 */
	private void showEMNotification(String userName, String content) {
		LogUtil.logWarning("Hero", "showEMNotification ~");
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", userName);
		// CLEAR_TOP together with SINGLE_TOP reuses a ChatActivity already in the task instead of
		// stacking a new copy on top of it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes each new notification overwrite the extras
		// of the earlier PendingIntent, so a tap opens the chat with the latest sender.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification;
		// From Android O a notification must name a channel; creating a channel whose id already
		// exists does not recreate it, so repeating this for every message does no harm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final String CHANNEL_ID = "TelvaLin";
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
			LogUtil.logWarning("Hero", channel.toString());
			manager.createNotificationChannel(channel);
			notification = new Notification.Builder(this)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(content)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true)
					.setChannelId(CHANNEL_ID)
					.setContentIntent(pi)
					.build();
		} else {
			notification = new Notification.Builder(this)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(content)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true)
					.setContentIntent(pi)
					.build();
		}
		manager.notify(NOTIFICATION_ID, notification);

	}

	/**
	 * Removes the chat notification posted under NOTIFICATION_ID; onDestroy calls it.
	 */
	public void cancelChargeNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
	}

	private void initView() {
		// The drawer is set up here, before any click can reach onClick, which closes the drawer
		// first thing.
		initMainTab();
		initDrawLayout();
		Button btnOrderRecord = (Button) findViewById(R.id.btn_main_title_user);
		Button btnMainTitlePhone = (Button) findViewById(R.id.btn_main_title_phone);
		RelativeLayout rlMainNotice = (RelativeLayout) findViewById(R.id.rl_main_title_notice);
		rlMainNotice.setVisibility(View.GONE);
		RelativeLayout rlUserCenterContract = (RelativeLayout) findViewById(R.id.rl_user_center_contract);
		this.userStateText = (TextView) findViewById(R.id.user_state_text);
		this.userStateImage = (ImageView) findViewById(R.id.user_state_image);

		btnOrderRecord.setOnClickListener(this);
		btnMainTitlePhone.setOnClickListener(this);
		rlMainNotice.setOnClickListener(this);
		this.userStateText.setOnClickListener(this);
		rlUserCenterContract.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click closes the drawer first, so a drawer row dismisses it before the next screen
		// opens.
		mDrawerLayout.closeDrawers();
		switch (v.getId()) {
			case R.id.btn_main_title_user: //用户个人中心
				// Swipes cannot open the drawer, so this button is the only way to open it, and it
				// works only for logged-in users; guests are sent to login.
				if (isLogin()) {
					mDrawerLayout.openDrawer(Gravity.START);
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.btn_main_title_phone: //拨打电话
				if (isLogin()) {
					callService();
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.rl_main_title_notice: //消息通知
				startActivity(new Intent(this, NoticeCenterActivity.class));
				break;
			case R.id.rl_user_center_account: //个人账户
				startActivity(new Intent(this, MyAccountActivity.class));
				break;
			case R.id.rl_user_center_order: //租车记录
				startActivity(new Intent(this, OrderRecordListActivity.class));
				break;
			case R.id.rl_user_center_contract: //我的合同
				startActivity(new Intent(this,ContractActivity.class));
				break;
			case R.id.rl_user_center_setting: //设置界面
				startActivity(new Intent(this, SettingActivity.class));
				break;
			case R.id.user_state_text: //确认司机信息
				// This text is visible only while the authentication status is 0; see
				// getUserInfoListener.
				startActivity(new Intent(this, CertificateReviewActivity.class));
				break;
		}
	}

	public void initMainTab() {
		tabTitle.add(getResources().getString(R.string.main_tab_title_youchesong));
		tabTitle.add(getResources().getString(R.string.main_tab_title_youchezu));

		mVpMain = (CustomViewPager) findViewById(R.id.vp_main);
		mTabMain = (TabLayout) findViewById(R.id.tab_main);
		// setupWithViewPager, called below, creates one tab for each adapter page, so the adapter
		// must be attached before the tabs are set up.
		mVpMain.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mVpMain.setCanScroll(false);
		// With two titles the limit is 2, which keeps both fragments alive when the user switches
		// tabs.
		mVpMain.setOffscreenPageLimit(tabTitle.size());

		mTabMain.setupWithViewPager(mVpMain);
		for (int i = 0; i < tabTitle.size(); i++) {
			// getTabAt returns a tab for each index because setupWithViewPager built tabCount ==
			// getCount == tabTitle.size() tabs.
			mTabMain.getTabAt(i).setCustomView(getTabView(i));
		}
		// The listener only restyles the title text; the starting styles come from getTabView,
		// which styles page 0 as selected to match the TabLayout's initial selection.
		mTabMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() { //tab 选中监听事件
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				//  选中后的tab样式
				changeTabSelect(tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				//  未选中的tab样式
				changeTabNormal(tab);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	/**
	 * 初始化滑动菜单
	 */
	private void initDrawLayout() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止滑动打开
		mSlideLayout = (ScrimInsetsFrameLayout) findViewById(R.id.main_slide_layout); //侧滑菜单主题布局
		//个人中心
		RelativeLayout rlUserCenterAccount = (RelativeLayout) findViewById(R.id.rl_user_center_account);
		RelativeLayout rlUserCenterOrder = (RelativeLayout) findViewById(R.id.rl_user_center_order);
		RelativeLayout rlUserCenterPeccancy = (RelativeLayout) findViewById(R.id.rl_user_center_peccancy);
		RelativeLayout rlUserCenterSetting = (RelativeLayout) findViewById(R.id.rl_user_center_setting);
		tvUserCenterPhoneNum = (TextView) findViewById(R.id.tv_user_center_phone);
		// Shows the stored phone number until a user-info load replaces it.
		tvUserCenterPhoneNum.setText(AppConfigPrefs.getInstance().getPhoneNum()); // 设置手机号
		//设置侧滑菜单的宽度，占屏幕的2/3
		WindowManager wm = getWindowManager();
		int widthPixels = wm.getDefaultDisplay().getWidth();
		int hightPixels = wm.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams layoutParams = mSlideLayout.getLayoutParams();
		// Integer division comes first: a 1080 px wide screen gives 1080 / 3 = 360, times 2 = 720
		// px, and 1000 px gives 333 * 2 = 666 px.
		layoutParams.width = widthPixels / 3 * 2;
		mSlideLayout.setLayoutParams(layoutParams);
		mDrawerLayout.setScrimColor(getResources().getColor(R.color.drawer_layout_scrim_color));
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}
		});
		rlUserCenterAccount.setOnClickListener(this);
		rlUserCenterOrder.setOnClickListener(this);
		rlUserCenterPeccancy.setOnClickListener(this);
		rlUserCenterSetting.setOnClickListener(this);
	}

	/**
	 * 自定义主标题栏
	 */
	private View getTabView(int position) {
		// Each tab gets its own inflated view holding its title text, fire icon, star and pop
		// badge.
		View ViewTabTitle = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
		TextView tvTabTitle = (TextView) ViewTabTitle.findViewById(R.id.tv_tab_title);
		ImageView ivTabFire = (ImageView) ViewTabTitle.findViewById(R.id.iv_tab_fire);
		ImageView ivTabStar = (ImageView) ViewTabTitle.findViewById(R.id.iv_tab_star);
		// Starts the star's repeating fade on every tab, not only the selected one.
		tabStarShine(ivTabStar, STAR_DURATION);
		tvTabTitle.setText(tabTitle.get(position));

		RelativeLayout rlNoticeRemind = (RelativeLayout) ViewTabTitle.findViewById(R.id.rl_tab_pop);

		// Page 0 starts out styled as selected (15 sp, bold, main color) and shows the fire icon;
		// the others get the normal style (13 sp, regular, text color), which must match
		// changeTabSelect and changeTabNormal.
		if (position == 0) {
			ivTabFire.setVisibility(View.VISIBLE);
			tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tvTabTitle.setTextColor(getResources().getColor(R.color.main_color));
		} else {
			ivTabFire.setVisibility(View.GONE);
			tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tvTabTitle.setTextColor(getResources().getColor(R.color.main_text_color));
		}
		return ViewTabTitle;
	}

	/**
	 * 选中后的tab样式
	 */
	private void changeTabSelect(TabLayout.Tab tab) {
		// Tabs with no custom view are left alone.
		View ViewTabTitle = tab.getCustomView();
		if (ViewTabTitle != null) {
			int position = tab.getPosition();
			RelativeLayout rlNoticeRemind = (RelativeLayout) ViewTabTitle.findViewById(R.id.rl_tab_pop);
			// The pop badge is hidden only on tab 0, and both on select and on unselect.
			if (position == 0) {
				rlNoticeRemind.setVisibility(View.INVISIBLE);
			}
			TextView tvTabTitle = (TextView) ViewTabTitle.findViewById(R.id.tv_tab_title);
			tvTabTitle.setTextColor(getResources().getColor(R.color.main_color));
			tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}

	/**
	 * 选中后的tab恢复初始样式
	 */
	private void changeTabNormal(TabLayout.Tab tab) {
		// Undoes changeTabSelect; these sizes and colors must match the non-first branch of
		// getTabView.
		View ViewTabTitle = tab.getCustomView();
		if (ViewTabTitle != null) {
			int position = tab.getPosition();
			RelativeLayout rlNoticeRemind = (RelativeLayout) ViewTabTitle.findViewById(R.id.rl_tab_pop);
			if (position == 0) {
				rlNoticeRemind.setVisibility(View.INVISIBLE);
			}
			TextView tvTabTitle = (TextView) ViewTabTitle.findViewById(R.id.tv_tab_title);
			tvTabTitle.setTextColor(getResources().getColor(R.color.main_text_color));
			tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

	/**
	 * Pairs a fade-out with a fade-in, each lasting duration (500 ms from STAR_DURATION), so one
	 * full cycle takes 1000 ms.
	 */
	private void tabStarShine(final ImageView ivStar, final int duration) {
		final AlphaAnimation ani = new AlphaAnimation(1, 0);
		ani.setInterpolator(new DecelerateInterpolator());
		ani.setDuration(duration);

		final AlphaAnimation ani2 = new AlphaAnimation(0, 1);
		ani2.setInterpolator(new DecelerateInterpolator());
		ani2.setDuration(duration);

		ivStar.setAnimation(ani);
		ivStar.setAnimation(ani2);
		// The two end listeners start each other, so once either animation finishes the star keeps
		// alternating between them.
		ani2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivStar.startAnimation(ani);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivStar.startAnimation(ani2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	public void checkPermissions() {
		// Runtime permissions exist only from Android M, so older devices skip the request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] mPermissionList = new String[]{
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
			// All three permissions are requested together, and the request is sent only while
			// coarse location is still missing.
			if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(mPermissionList, MAP_PERMISSION_REQUEST_CODE);
			}
		}
	}

	/**
	 * Returns whether the GPS provider is on and shows the enable prompt when it is off; onCreate
	 * ignores the returned value.
	 */
	private boolean checkGPS() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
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
				// Opens the system screen where the user can turn on location sources.
				Intent openSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(openSettingIntent, 0);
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
	 * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem runs
	 * once per page and not on every tab switch.
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;
			switch (position) {
				case 0:
					fragment = YCSFragment.newInstance();
					break;
				case 1:
					fragment = YCZFragment.newInstance();
					break;
				default:
					// Any position beyond the two known pages throws, so adding a title to
					// tabTitle also needs a new case here.
					throw new IllegalArgumentException("Wrong page given " + position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitle.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are blank because each tab's visible text lives in its custom view.
			return "";
		}
	}

	/**
	 * 获取未完成订单
	 */
	private void getUnfinishedOrder() {
		RequestManager.getInstance().loadDeliveryOrder(new UnfinishedOrderCallback() {
			@Override
			public void onSuccess(DeliveryOrderInfo info) {
				// Does nothing for a null result or an order id of zero or less. Statuses 0 to 3
				// open YCSProcessActivity, statuses 4 and 5 open YCSProcessFinishActivity only
				// while the payment status is 0, and any other status stays on this screen.
				if(null != info && info.getOrderId() > 0){
					switch (info.getStatus()){
						case 0:
						case 1:
						case 2:
						case 3:
							Intent YCSIntent = new Intent(YCKMainActivity.this,YCSProcessActivity.class);
							YCSIntent.putExtra("orderId",info.getOrderId());
							startActivity(YCSIntent);
							break;
						case 4:
						case 5:
							if(info.getPaymentStatus() == 0){
								Intent YCFinishIntent = new Intent(YCKMainActivity.this,YCSProcessFinishActivity.class);
								YCFinishIntent.putExtra("orderId",info.getOrderId());
								startActivity(YCFinishIntent);
							}
							break;
					}
				}
			}

			@Override
			public void onFailure(int code, String message) {

			}
		});
	}

	/**
	 * 读取订单的计价规则
	 */
	private void getDeliveryOrderChargeRule() {
		RequestManager.getInstance().performSimpleAction(new ChargeRuleCallback() {
			@Override
			public void onSuccess() {
				// Once this is cleared, later onStart calls no longer fetch the rules.
				mOrderRulesFlag = false;
			}

			@Override
			public void onFailure(int code, String message) {

			}
		});
	}

	UserInfoCallback getUserInfoListener = new UserInfoCallback() {

		@Override
		public void onSuccess(final TelvaLinUserInfo userInfo) {
			// Moves to the UI thread before it touches views or starts the chat login.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final int authenticationStatus = userInfo.getAuthenticationStatus();//获取认证状态
					tvUserCenterPhoneNum.setText(userInfo.getPhoneNumber());
					// Status 0 shows the tappable certification text and 1 shows the verified
					// image; any other value leaves both views as they were.
					switch (authenticationStatus) {
						case 0://未认证
							userStateImage.setVisibility(View.GONE);
							userStateText.setVisibility(View.VISIBLE);
							break;
						case 1:
							userStateText.setVisibility(View.GONE);
							userStateImage.setVisibility(View.VISIBLE);
							break;
					}

					// Credentials for the chat login come from the user-info response itself.
					if(!EMLoginSuccess) {
						final String easemobUsername = userInfo.getImUsername();
						String easemobPassword = userInfo.getImPassword();
						EMClient.getInstance().login(easemobUsername, easemobPassword, new EMCallBack() {

							@Override
							public void onSuccess() {
								// Groups and conversations are loaded before the listener is
								// attached, so local chat data is in place when messages arrive.
								EMLoginSuccess = true;
								// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
								// ** manually load all local groups and
								// conversations in case we are auto login
								EMClient.getInstance().groupManager().loadAllGroups();
								EMClient.getInstance().chatManager().loadAllConversations();
								LogUtil.logWarning("Hero", "easemobUsername==>" + easemobUsername);
								LogUtil.logWarning("Hero", "登录聊天服务器成功！");
								// The listener is registered only after a successful login;
								// onDestroy removes it.
								EMClient.getInstance().chatManager().addMessageListener(msgListener);
							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(final int code, final String message) {
								// The flag stays false, so the next user-info load, on a later
								// onStart, tries the login again.
								EMLoginSuccess = false;
								LogUtil.logWarning("Hero", "登录聊天服务器失败！"+message);
							}
						});
					}
				}
			});
		}

		@Override
		public void onError(int responseCode,String errorMessage) {

		}
	};

	EMMessageListener msgListener = new EMMessageListener() {
		//接收到消息
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// An empty or null batch does nothing.
			if(messages != null && messages.size()>0){
				String sendUser;
				// Only the last message of a batch is used, so a batch of three messages gives one
				// notification, for the third.
				EMMessage message = messages.get(messages.size()-1);
				String messageContent = EaseCommonUtils.getMessageDigest(message, YCKMainActivity.this);
				if(message.getType() == EMMessage.Type.TXT){
					// In text messages, any bracketed run of two or three characters, such as
					// "[ok]" or "[abc]", becomes the placeholder "[表情]"; a bracketed run of one
					// character or of four or more is left as it is.
					messageContent = messageContent.replaceAll("\\[.{2,3}\\]","[表情]");
				}
				sendUser = message.getFrom();
				LogUtil.logWarning("Hero",("来自："+sendUser));
				LogUtil.logWarning("Hero", "消息：" + messageContent);

				// No notification is posted when the sender or the digest is empty.
				if (!TextUtils.isEmpty(sendUser) && !TextUtils.isEmpty(messageContent)) {
					showEMNotification(sendUser,messageContent);
				}
			}
		}

		//接收到CMD消息
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		//收到消息已读回执
		@Override
		public void onMessageRead(List<EMMessage> messages) {

		}

		//收到消息已送达回执
		@Override
		public void onMessageDelivered(List<EMMessage> message) {

		}

		//消息被撤回
		@Override
		public void onMessageRecalled(List<EMMessage> messages) {

		}

		//消息状态变动
		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}
	};
}
