/*
 * Drives a ride-sharing home screen where the user picks one of two order modes by tab, sees
 * popular places and a vehicle-owner count, reads a notice line and chooses departure and
 * destination places. initView finds the views, wires clicks and registers three broadcast
 * receivers, which onDestroyView unregisters. initData seeds the departure from AppPreferences and
 * writes to views found in initView, so it relies on initView having run first. launchNetwork
 * starts the server requests, and their callbacks move to the UI thread to fill shared fields that
 * onClick later reads to build intents. User-info success may start an IM login, which retries
 * through mHandler until stored credentials exist.
 */
package com.telvalin.lease.telvalin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.Poi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.util.SpacesItemDecoration;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.DrawableTextView;
import com.telvalin.lease.view.tablayout.TabLayout;
import com.telvalin.lease.yck.jg.PushTags;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.activity.ChatActivity;
import com.telvalin.lease.telvalin.activity.PublishTripActivity;
import com.telvalin.lease.telvalin.activity.SearchAddressActivity;
import com.telvalin.lease.telvalin.activity.ShareActivity;
import com.telvalin.lease.telvalin.activity.TripSalaActivity;
import com.telvalin.lease.telvalin.activity.WaitingDealActivity;
import com.telvalin.lease.telvalin.adapter.HotDestinationListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.CommonRoutesInfo;
import com.telvalin.lease.telvalin.net.bean.HotPlaceInfo;
import com.telvalin.lease.telvalin.net.bean.NoticeInfo;
import com.telvalin.lease.telvalin.net.bean.OrderRuleInfo;
import com.telvalin.lease.telvalin.net.bean.PopularInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.callback.NoticeCallback;
import com.telvalin.lease.telvalin.net.callback.OrderRuleCallback;
import com.telvalin.lease.telvalin.net.callback.PopularCallback;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback;
import com.telvalin.lease.telvalin.uikit.api.NimUIKit;

import java.util.ArrayList;

public class YCSFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {


    /**
     * Notice line filled by getNoticeListener; a tap on it acts only when homeMessageClickType is
     * 21, and otherwise nothing happens.
     */
    private DrawableTextView homeMessageText;
    /**
     * Both lists are horizontal; updateUI puts the destination list in the first and the
     * place-of-departure list in the second.
     */
    private RecyclerView hotDestinationsOne, hotDestinationsTwo;
    private EditText etAddressOn, etAddressOff;
    private LinearLayout entrySalaButton, homeRoutesEditLayout, addressOnLayout, addressOffLayout;
    private TextView tripCount, salaTitle, currentCity, hotAddressTitle, setHomeAddressButton,
            setCompanyAddressButton;
    private TabLayout placeOrderTypeTab;
    /**
     * Filled once in initTab; a tab's index in this list plus one becomes isIntercity, so index 0
     * gives 1 and index 1 gives 2.
     */
    private ArrayList<String> tabTitle = new ArrayList<>();

    private ImageView mShareButton, ysNoticeButton, ysNoticeRedPoint;

    /**
     * orderStatus and orderId come from a type 1 notice with a positive id and are reset to 0 by a
     * type 0 notice. orderId is also sent to TripSalaActivity from the hall button and from both
     * hot-place lists.
     */
    private int orderStatus;
    private int orderId;
    // 当前城市
    private String currentCityName;

    //出发位置
    private String departureAddress;
    /**
     * Departure alias, address and coordinates come from AppPreferences in initData and
     * refreshLocationReceiver, or from the place returned for SEARCH_ON_ADDRESS. They are passed
     * to every search-screen launch except the common-route edit.
     */
    private String departureAlias;
    private double departureLat;
    private double departureLng;

    //目的地
    private String destinationAddress;
    /**
     * Destination fields are written only from a SEARCH_OFF_ADDRESS result; destinationAddress is
     * passed back to the search screen as addressOff.
     */
    private String destinationAlias;
    private double destinationLat;
    private double destinationLng;


    /**
     * Request codes for startActivityForResult. SET_COMMON_ROUTES is compared with the result
     * code, not the request code, in onActivityResult, so any screen that returns 300 triggers a
     * user-info reload.
     */
    private static final int SEARCH_ON_ADDRESS = 100;
    private static final int SEARCH_OFF_ADDRESS = 200;
    private static final int SET_COMMON_ROUTES = 300;
    /**
     * Both adapters are rebuilt on every updateUI that has a non-null list, so a mode switch swaps
     * in fresh adapters rather than updating the old ones.
     */
    private HotDestinationListAdapter departureListAdapter;
    private HotDestinationListAdapter destinationListAdapter;
    /**
     * -1 makes a tap on the notice line do nothing; getNoticeListener sets 21 for an order notice.
     * A type 0 notice does not reset it, but it zeros orderStatus, and status 0 matches no case in
     * onClick, so the tap still opens nothing.
     */
    private int homeMessageClickType = -1;
    //是否更新位置
    private boolean updateLocation = true;

    /**
     * Saved common route from user info: the "home" fields hold its departure and the "company"
     * fields its destination. They are sent together only from the route edit layout.
     */
    private String homeAddress, companyAddress, homeAlias, companyAlias;
    private double homeLat, homeLng, companyLat, companyLng;
    private CheckBox piggybackSwitch;
    /**
     * Order mode sent with every request and intent: 1 for the first tab, 2 for the second. It
     * starts at 1 to match the first tab, which getTabView already styles as selected.
     */
    private int isIntercity = 1;

    /**
     * Handles the notice query from launchNetwork and broadcastReceiver. Type 0 clears the current
     * order. Type 1 with a positive id records the order and makes the notice line clickable. Type
     * 1 with an id of 0 or less, and any other type, only replace the text and keep earlier order
     * values.
     */
    private NoticeCallback getNoticeListener = new NoticeCallback() {
        @Override
        public void onError(int errorCode, String message) {

        }

        @Override
        public void onSuccess(NoticeInfo noticeInfo) {
            // Views are changed inside runOnUiThread, because the callback is not assumed to run
            // on the main thread.
            mContext.runOnUiThread(() -> {
                String content = noticeInfo.getContent();
                homeMessageText.setText(content);
                switch (noticeInfo.getType()) {
                    case 0:
                        orderId = 0;
                        orderStatus = 0;
                        break;
                    case 1:
                        if (noticeInfo.getId() > 0) {
                            orderId = noticeInfo.getId();
                            orderStatus = noticeInfo.getStatus();
                            homeMessageClickType = 21;
                        }
                        break;
                }
            });
        }
    };

    /**
     * Result of getUserInfo. Both paths dismiss the waiting dialog that getUserInfo showed. On
     * success it also shows the common route and may start push and IM setup.
     */
    private UserInfoCallback getUserInfoListener = new UserInfoCallback() {
        @Override
        public void onError(int errorCode, String message) {
            mContext.runOnUiThread(() -> {
                mContext.dismissWaitingDialog();
                mContext.showErrorToast(message);
            });
        }

        @Override
        public void onSuccess(TelvaLinUserInfo info) {
            mContext.runOnUiThread(() -> {
                mContext.dismissWaitingDialog();
                CommonRoutesInfo commonRoutesInfo = info.getCommonRoutesInfo();
                // Push is resumed here if it was stopped before, so it is active again once the
                // user's info loads.
                if (AppPreferences.getInstance().isStopPush()) {
                    JPushInterface.resumePush(getActivity());
                }
                if (commonRoutesInfo != null) {
                    homeAddress = commonRoutesInfo.getDepartureAddress();
                    homeAlias = commonRoutesInfo.getDepartureAlias();
                    homeLat = commonRoutesInfo.getDepartureLat();
                    homeLng = commonRoutesInfo.getDepartureLng();
                    companyAddress = commonRoutesInfo.getDestinationAddress();
                    companyLat = commonRoutesInfo.getDestinationLat();
                    companyLng = commonRoutesInfo.getDestinationLng();
                    companyAlias = commonRoutesInfo.getDestinationAlias();
                    // The route is shown as set only when both aliases are non-empty. If either is
                    // missing, the edit layout is hidden and both set buttons are re-enabled as
                    // prompts, just as when there is no route at all.
                    if (TextUtils.isEmpty(homeAlias) || TextUtils.isEmpty(companyAlias)) {
                        homeRoutesEditLayout.setVisibility(View.GONE);
                        setHomeAddressButton.setText(getAddressButtonText("出发地"));
                        setCompanyAddressButton.setText(getAddressButtonText("目的地"));
                        setHomeAddressButton.setEnabled(true);
                        setCompanyAddressButton.setEnabled(true);
                    } else {
                        homeRoutesEditLayout.setVisibility(View.VISIBLE);
                        setHomeAddressButton.setText(homeAlias);
                        setCompanyAddressButton.setText(companyAlias);
                        // Disabled while a full route exists, so taps go to the edit layout, which
                        // opens the search screen with the whole route.
                        setHomeAddressButton.setEnabled(false);
                        setCompanyAddressButton.setEnabled(false);
                    }
                } else {
                    homeRoutesEditLayout.setVisibility(View.GONE);
                    setHomeAddressButton.setText(getAddressButtonText("出发地"));
                    setCompanyAddressButton.setText(getAddressButtonText("目的地"));
                    setHomeAddressButton.setEnabled(true);
                    setCompanyAddressButton.setEnabled(true);
                }

                // The push alias and default tags are sent only while the alias is not yet enabled
                // in AppPreferences, so later user-info loads do not resend them.
                if (!AppPreferences.getInstance().isAliasEnabled()) {
                    AppPreferences.getInstance().startDistribution(getActivity(),
                            info.getPushAlias(), PushTags.DEFAULT_TAGS);
                }

                // Starts IM login only while the stored flag says not logged in. The flag is set
                // by the login success callback, so later user-info loads skip this.
                if (!AppPreferences.getInstance().isImLoggedIn()) {
                    loginIm();
                }
            });
        }
    };


    /**
     * mRunnable re-enters loginIm(), which reposts it every 3 seconds while the credentials are
     * empty; onDestroyView removes any pending post.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = () -> loginIm();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ycs;
    }

    /**
     * Both onError and onSuccess post to the UI thread. A null info just dismisses the
     * dialog and leaves the lists unchanged.
     */
    private PopularCallback getPopularAddressListener = new PopularCallback() {
        @Override
        public void onError(int errorCode, String message) {
            mContext.runOnUiThread(() -> {
                mContext.dismissWaitingDialog();
                mContext.showErrorToast(message);
            });
        }

        @Override
        public void onSuccess(PopularInfo info) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.dismissWaitingDialog();
                    if (info != null) {
                        updateUI(info);
                    }
                }
            });
        }
    };


    @Override
    protected void initData() {
        super.initData();
        departureAlias = AppPreferences.getInstance().getAoiName();
        departureAddress = AppPreferences.getInstance().getCurrentAddress();
        departureLat = AppPreferences.getInstance().getCurrentLatitude();
        departureLng = AppPreferences.getInstance().getCurrentLongitude();
        etAddressOn.setText(departureAlias);
        currentCityName = AppPreferences.getInstance().getCityName();
        currentCity.setText(currentCityName);
    }


    /**
     * Sets the owner-count text, then builds a fresh adapter for each list that is non-null. A
     * null list keeps the adapter already on that RecyclerView. Both item listeners ignore the
     * tapped position and open TripSalaActivity with the current orderId and isIntercity.
     */
    private void updateUI(PopularInfo info) {

        CharSequence text = getVehicleOwnerCountText(info.getVehicleOwnerCount());
        tripCount.setText(text);

        ArrayList<HotPlaceInfo> destinationList = info.getDestinationList();
        if (destinationList != null) {

            destinationListAdapter = new HotDestinationListAdapter(R.layout.hot_destination_list_item, destinationList);
            hotDestinationsOne.setAdapter(destinationListAdapter);

            destinationListAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mContext, TripSalaActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("isIntercity", isIntercity);
                startActivity(intent);
            });
        }

        ArrayList<HotPlaceInfo> placeOfDepartureList = info.getPlaceOfDepartureList();
        if (placeOfDepartureList != null) {

            departureListAdapter = new HotDestinationListAdapter(R.layout.hot_destination_list_item, placeOfDepartureList);
            hotDestinationsTwo.setAdapter(departureListAdapter);

            departureListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, TripSalaActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isIntercity", isIntercity);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Colors only the digits of the count. For a count of 12 the text is "查看12位车主的行程",
     * indexOf("12") is 2 and the end is 2 + 2 = 4. The first match is always the count, because
     * the prefix holds no digits.
     */
    private CharSequence getVehicleOwnerCountText(int vehicleOwnerCount) {
        String text = "查看" + vehicleOwnerCount + "位车主的行程";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int lineNumberStart = text.indexOf(String.valueOf(vehicleOwnerCount));
        int lineNumberEnd = String.valueOf(vehicleOwnerCount).length() + lineNumberStart;
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0C5A92")),
                lineNumberStart, lineNumberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Keeps the label at normal size and gives the "点击设置" suffix a size of 11dp and its own color.
     * For "出发地" the full text has 7 characters, so the span runs from 3 to 7.
     */
    private CharSequence getAddressButtonText(String addressType) {
        String text = addressType + "点击设置";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(11, true);
        int start = text.indexOf("点击设置");
        int end = text.length();
        builder.setSpan(textSize, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF787E8E")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Receivers are registered each time the view is created and unregistered in onDestroyView,
     * which keeps each registration paired with one removal.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        listenRefreshNetworkReceiver();
        listenRefreshNoticePointReceiver();
        listenRefreshLocationReceiver();

        // The tabs are built before the other views are found. Their selection callbacks read
        // salaTitle, hotAddressTitle and etAddressOn, so those views must exist before any tab
        // switch.
        initTab(view);

        homeMessageText = (DrawableTextView) view.findViewById(R.id.home_message_text);
        ysNoticeButton = (ImageView) view.findViewById(R.id.ys_notice_button);
        ysNoticeRedPoint = (ImageView) view.findViewById(R.id.ys_notice_red_point);
        currentCity = (TextView) view.findViewById(R.id.current_city);
        homeRoutesEditLayout = (LinearLayout) view.findViewById(R.id.home_routes_edit_layout);
        setHomeAddressButton = (TextView) view.findViewById(R.id.set_home_address_button);
        // Both set buttons start as prompts; getUserInfoListener later swaps in the route aliases
        // when both exist.
        setHomeAddressButton.setText(getAddressButtonText("出发地"));
        setCompanyAddressButton = (TextView) view.findViewById(R.id.set_company_address_button);
        setCompanyAddressButton.setText(getAddressButtonText("目的地"));
        entrySalaButton = (LinearLayout) view.findViewById(R.id.entry_sala_button);
        tripCount = (TextView) view.findViewById(R.id.trip_count);
        salaTitle = (TextView) view.findViewById(R.id.sala_title);
        addressOnLayout = (LinearLayout) view.findViewById(R.id.address_on_layout);
        addressOffLayout = (LinearLayout) view.findViewById(R.id.address_off_layout);
        etAddressOn = (EditText) view.findViewById(R.id.et_address_on);
        etAddressOff = (EditText) view.findViewById(R.id.et_address_off);
        piggybackSwitch = (CheckBox) view.findViewById(R.id.piggyback_switch);
        hotAddressTitle = (TextView) view.findViewById(R.id.hot_address_title);
        hotDestinationsOne = (RecyclerView) view.findViewById(R.id.hot_destinations_one);

        LinearLayoutManager orderListManager = new LinearLayoutManager(mContext);
        orderListManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotDestinationsOne.setLayoutManager(orderListManager);
        // Each horizontal list gets 10dp of spacing through SpacesItemDecoration. Nested scrolling
        // is turned off so the lists do not take vertical scrolls from the page.
        hotDestinationsOne.addItemDecoration(new SpacesItemDecoration(true, YCKUtils.dpToPx(10f), 0));
        hotDestinationsOne.setNestedScrollingEnabled(false);

        hotDestinationsTwo = (RecyclerView) view.findViewById(R.id.hot_destinations_two);
        LinearLayoutManager orderListManager2 = new LinearLayoutManager(mContext);
        orderListManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotDestinationsTwo.setLayoutManager(orderListManager2);
        hotDestinationsTwo.addItemDecoration(new SpacesItemDecoration(true, YCKUtils.dpToPx(10f), 0));
        hotDestinationsTwo.setNestedScrollingEnabled(false);

        mShareButton = (ImageView) view.findViewById(R.id.ys_share_button);

        homeMessageText.setOnClickListener(this);
        addressOnLayout.setOnClickListener(this);
        addressOffLayout.setOnClickListener(this);
        etAddressOn.setOnClickListener(this);
        etAddressOff.setOnClickListener(this);
        piggybackSwitch.setOnCheckedChangeListener(this);
        homeRoutesEditLayout.setOnClickListener(this);
        setHomeAddressButton.setOnClickListener(this);
        setCompanyAddressButton.setOnClickListener(this);
        entrySalaButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        ysNoticeButton.setOnClickListener(this);
    }

    /**
     * Adds one custom tab view per title and then attaches the selection listener. Tab 0 is styled
     * as selected by getTabView, so the screen matches isIntercity's starting value of 1 without a
     * callback.
     */
    private void initTab(View view) {
        tabTitle.add("同城");
        tabTitle.add("城际");
        placeOrderTypeTab = (TabLayout) view.findViewById(R.id.place_order_type_tab);
        placeOrderTypeTab.setNeedSwitchAnimation(true);
        placeOrderTypeTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(48));
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tab = placeOrderTypeTab.newTab();
            View tabView = getTabView(i);
            placeOrderTypeTab.addTab(tab.setCustomView(tabView));
        }
        placeOrderTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.logError("Hero", "position ==>" + tab.getPosition());
                changeTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Applies the selected style, then maps the position to the order mode (0 to 1, 1 to 2). It
     * refreshes the titles and departure text for that mode and fetches the popular places again.
     */
    private void changeTabSelect(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.order_type_tab_title);
            textView.setTextColor(Color.parseColor("#FF0C5A92"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        isIntercity = tab.getPosition() + 1;
        updateTitleText();
        getPopularDestination();
    }

    /**
     * Inflated with no parent, because the TabLayout attaches it through setCustomView. Position 0
     * gets the selected style and 1 the normal one; any other position keeps the layout defaults.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_type_tab_title_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.order_type_tab_title);
        textView.setText(tabTitle.get(position));
        switch (position) {
            case 0:
                textView.setTextColor(Color.parseColor("#FF0C5A92"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 1:
                textView.setTextColor(Color.parseColor("#FF787E8E"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
        return view;
    }

    /**
     * Undoes changeTabSelect's styling only. The order mode is left to the newly selected tab's
     * callback.
     */
    private void changeTabNormal(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.order_type_tab_title);
            textView.setTextColor(Color.parseColor("#FF787E8E"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    /**
     * User info and notice are loaded only when logged in; a logged-out user sees a login prompt
     * in the notice line instead. Popular places and order rules are requested in both cases.
     */
    @Override
    protected void launchNetwork() {
        super.launchNetwork();
        LogUtils.logError("Hero", "launchNetwork ~~");
        if (mContext.isLogin()) {
            getUserInfo();
            RequestManager.getInstance().queryNotice("01", getNoticeListener);
        } else {
            homeMessageText.setText("立即登录马上发布您的行程>");
        }
        getPopularDestination();
        getOrderRule();
    }

    /**
     * A returned place fills departure or destination, chosen by request code. For departure, the
     * place name is used as both alias and address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getParcelableExtra("poi") != null) {
            Poi poi = data.getParcelableExtra("poi");
            if (requestCode == SEARCH_ON_ADDRESS) {
                //出发位置
                departureLat = poi.getCoordinate().latitude;
                departureLng = poi.getCoordinate().longitude;
                departureAlias = poi.getName();
                departureAddress = poi.getName();
                // Stops refreshLocationReceiver from overwriting a departure the user has just
                // chosen.
                updateLocation = false;
                etAddressOn.setText(poi.getName());
            } else if (requestCode == SEARCH_OFF_ADDRESS) {
                destinationLat = poi.getCoordinate().latitude;
                destinationLng = poi.getCoordinate().longitude;
                destinationAddress = poi.getName();
                etAddressOff.setText(poi.getName());
            }
        }
        // Checked apart from the place data, so a route-setting screen can force a user-info
        // reload with result code 300 even when it returns no place.
        if (resultCode == SET_COMMON_ROUTES) {
            getUserInfo();
        }
    }

    /**
     * Requests the two pricing rules, same-city and intercity; the result goes to
     * getOrderValuationRuleListener.
     */
    public void getOrderRule() {
        RequestManager.getInstance().queryOrderRules(getOrderValuationRuleListener);
    }

    private OrderRuleCallback getOrderValuationRuleListener = new OrderRuleCallback() {

        @Override
        public void onError(int errorCode, String message) {

        }

        @Override
        public void onSuccess(OrderRuleInfo sameCityRule, OrderRuleInfo interCityRule) {

        }
    };

    /**
     * Creates the fragment with no arguments; all state comes from AppPreferences and server
     * calls.
     */
    public static YCSFragment newInstance() {
        return new YCSFragment();
    }

    /**
     * Every tap on a wired view first checks login, and a logged-out user is sent to LoginActivity
     * whichever view was tapped. When logged in, one Intent is set up per view id.
     */
    @Override
    public void onClick(View view) {
        if (mContext.isLogin()) {
            Intent intent = new Intent();
            switch (view.getId()) {

                case R.id.ys_share_button:
                    intent.setClass(mContext, ShareActivity.class);
                    startActivity(intent);
                    break;

                case R.id.home_message_text:
                    // Only click type 21, set by an order notice, leads anywhere; -1 falls through
                    // with no action.
                    switch (homeMessageClickType) {
                        case 21:
                            LogUtils.logError("Hero", "根据订单状态跳页面");
                            // Status 1 or 2 opens WaitingDealActivity, and 3 through 9 open
                            // PublishTripActivity, both with orderId. Any other status, including
                            // the 0 set by a type 0 notice, opens nothing.
                            switch (orderStatus) {
                                case 1:
                                case 2:
                                    intent.setClass(mContext, WaitingDealActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    intent.setClass(mContext, PublishTripActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                    break;
                            }
                            break;
                    }
                    break;

                case R.id.ys_notice_button:
                    startActivity(new Intent(mContext, ChatActivity.class));
                    break;

                // The field and its layout open the same search screen with addressType 0 and the
                // current pair; the chosen place returns under SEARCH_ON_ADDRESS.
                case R.id.address_on_layout:
                case R.id.et_address_on:
                    intent.setClass(mContext, SearchAddressActivity.class);
                    intent.putExtra("addressOn", departureAddress);
                    intent.putExtra("addressOff", destinationAddress);
                    intent.putExtra("currentLat", departureLat);
                    intent.putExtra("currentLng", departureLng);
                    intent.putExtra("departureAlias", departureAlias);
                    intent.putExtra("addressType", 0);
                    intent.putExtra("isIntercity", isIntercity);
                    startActivityForResult(intent, SEARCH_ON_ADDRESS);
                    break;

                // Same as the departure search except addressType 1 and request code
                // SEARCH_OFF_ADDRESS, so the result fills the destination.
                case R.id.address_off_layout:
                case R.id.et_address_off:
                    intent.setClass(mContext, SearchAddressActivity.class);
                    intent.putExtra("addressOn", departureAddress);
                    intent.putExtra("addressOff", destinationAddress);
                    intent.putExtra("currentLat", departureLat);
                    intent.putExtra("currentLng", departureLng);
                    intent.putExtra("departureAlias", departureAlias);
                    intent.putExtra("addressType", 1);
                    intent.putExtra("isIntercity", isIntercity);
                    startActivityForResult(intent, SEARCH_OFF_ADDRESS);
                    break;

                case R.id.entry_sala_button:
                    intent.setClass(mContext, TripSalaActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isIntercity", isIntercity);
                    startActivity(intent);
                    break;

                // Edits the whole saved route: addressType 2 with the home fields as departure and
                // the company fields as destination, including their coordinates and aliases.
                case R.id.home_routes_edit_layout:
                    intent.setClass(mContext, SearchAddressActivity.class);
                    intent.putExtra("addressType", 2);
                    intent.putExtra("addressOn", homeAddress);
                    intent.putExtra("currentLat", homeLat);
                    intent.putExtra("currentLng", homeLng);
                    intent.putExtra("departureAlias", homeAlias);
                    intent.putExtra("addressOff", companyAddress);
                    intent.putExtra("destinationLat", companyLat);
                    intent.putExtra("destinationLng", companyLng);
                    intent.putExtra("destinationAlias", companyAlias);
                    intent.putExtra("isIntercity", isIntercity);
                    startActivityForResult(intent, SET_COMMON_ROUTES);
                    break;

                // Sets one end of a new common route, starting from the current departure;
                // addressType 2 is for the home end and 3 for the company end. Both come back
                // under SET_COMMON_ROUTES.
                case R.id.set_home_address_button:
                    intent.setClass(mContext, SearchAddressActivity.class);
                    intent.putExtra("addressType", 2);
                    intent.putExtra("addressOn", departureAddress);
                    intent.putExtra("currentLat", departureLat);
                    intent.putExtra("currentLng", departureLng);
                    intent.putExtra("departureAlias", departureAlias);
                    intent.putExtra("isIntercity", isIntercity);
                    startActivityForResult(intent, SET_COMMON_ROUTES);
                    break;

                case R.id.set_company_address_button:
                    intent.setClass(mContext, SearchAddressActivity.class);
                    intent.putExtra("addressType", 3);
                    intent.putExtra("addressOn", departureAddress);
                    intent.putExtra("currentLat", departureLat);
                    intent.putExtra("currentLng", departureLng);
                    intent.putExtra("departureAlias", departureAlias);
                    intent.putExtra("isIntercity", isIntercity);
                    startActivityForResult(intent, SET_COMMON_ROUTES);
                    break;

                default:
                    break;
            }
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }

    }

    /**
     * Sets the hall title, the hot-place title and the departure text for the current mode. In
     * mode 2 the city name is placed before the alias with a bullet, so city "A" and alias "B"
     * give "A•B".
     */
    private void updateTitleText() {
        switch (isIntercity) {
            case 1:
                salaTitle.setText("友送同城大厅");
                hotAddressTitle.setText("热门目的地");
                etAddressOn.setText(departureAlias);
                break;
            case 2:
                salaTitle.setText("友送城际大厅");
                hotAddressTitle.setText("热门城市");
                etAddressOn.setText(currentCityName + "•" + departureAlias);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }


    /**
     * The waiting dialog shown here is dismissed by getPopularAddressListener on both success and
     * error. The city ad code is sent with the mode, so results depend on the stored city.
     */
    private void getPopularDestination() {
        mContext.showTranslateWaitingDialog();
        RequestManager.getInstance().queryPopularDestination(isIntercity, AppPreferences.getInstance().getCityAdCode(), getPopularAddressListener);
    }

    /**
     * The dialog opened here is dismissed in both callbacks of getUserInfoListener.
     */
    private void getUserInfo() {
        mContext.showWaitingDialog();
        RequestManager.getInstance().queryUserInfo(getUserInfoListener);
    }

    /**
     * Reloads the notice when "refresh_fragment_network_action" arrives, but only for a logged-in
     * user.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() REFRESH_FRAGMENT_NETWORK_ACTION");
            if (mContext.isLogin()) {
                RequestManager.getInstance().queryNotice("01", getNoticeListener);
            }
        }
    };

    private void listenRefreshNetworkReceiver() {
        LogUtils.logVerbose("registerReceiver LIFT_ORDER_CANCELED_ACTION");
        mContext.registerReceiver(broadcastReceiver, new IntentFilter("refresh_fragment_network_action"));
    }

    /**
     * Guarded by a null check because it runs from onDestroyView.
     */
    private void cancelRefreshNetworkReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
        LogUtils.logVerbose("unregisterReceiver REFRESH_FRAGMENT_NETWORK_ACTION");
    }


    /**
     * Shows the red point when the broadcast's "unreadNum" is above 0. A missing extra counts as 0
     * and hides it.
     */
    private BroadcastReceiver refreshNoticeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() REFRESH_NOTICE_POINT_ACTION");
            int notRead = intent.getIntExtra("unreadNum", 0);
            if (notRead > 0) {
                ysNoticeRedPoint.setVisibility(View.VISIBLE);
            } else {
                ysNoticeRedPoint.setVisibility(View.GONE);
            }
        }
    };

    private void listenRefreshNoticePointReceiver() {
        LogUtils.logVerbose("registerReceiver REFRESH_NOTICE_POINT_ACTION");
        mContext.registerReceiver(refreshNoticeBroadcastReceiver,
                new IntentFilter("refresh_notice_point_action"));
    }


    private void cancelRefreshNoticePointReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(refreshNoticeBroadcastReceiver);
        }
        LogUtils.logVerbose("unregisterReceiver REFRESH_NOTICE_POINT_ACTION");
    }

    /**
     * initData reads the same preferences, so this receiver refreshes the departure when a newer
     * location is broadcast.
     */
    private BroadcastReceiver refreshLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Seeds the departure from stored location only until a non-empty alias arrives or the
            // user picks a departure. After
            // that, updateLocation stays false, so later location broadcasts no longer overwrite a
            // place picked by the user. An empty alias leaves the flag set, and the next broadcast
            // tries again.
            if (updateLocation) {
                LogUtils.logVerbose("onReceive() REFRESH_LOCATION_ACTION");
                departureAlias = AppPreferences.getInstance().getAoiName();
                departureAddress = AppPreferences.getInstance().getCurrentAddress();
                departureLat = AppPreferences.getInstance().getCurrentLatitude();
                departureLng = AppPreferences.getInstance().getCurrentLongitude();
                currentCityName = AppPreferences.getInstance().getCityName();
                currentCity.setText(currentCityName);
                if (!TextUtils.isEmpty(departureAlias)) {
                    etAddressOn.setText(departureAlias);
                    updateLocation = false;
                }
            }
        }
    };

    /**
     * Paired with cancelRefreshLocationReceiver in onDestroyView.
     */
    private void listenRefreshLocationReceiver() {
        mContext.registerReceiver(refreshLocationReceiver, new IntentFilter("refresh_location_action"));
    }

    private void cancelRefreshLocationReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(refreshLocationReceiver);
        }
        LogUtils.logVerbose("unregisterReceiver REFRESH_LOCATION_ACTION");
    }


    /**
     * Logs in to IM with stored credentials. If either one is empty, this retries itself every 3
     * seconds with no limit until both are present. A pending retry is replaced by a new one and
     * removed in onDestroyView.
     */
    private void loginIm() {
        final String account = AppPreferences.getInstance().getImUserName();
        final String password = AppPreferences.getInstance().getImPassword();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            LogUtils.logInfo("Hero", "账号密码不为空，开始登录");
            // 登录
            loginIm(account, password);
        } else {
            LogUtils.logInfo("Hero", "账号密码为空，3秒后重新去登录");
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    /**
     * Builds LoginInfo from the credentials and logs in through NimUIKit. On success it stores the
     * credentials, reports the account to NimUIKit and sets the logged-in flag that stops later
     * user-info loads from calling loginIm. Failure and exception are only logged and start no
     * retry.
     */
    private void loginIm(final String account, final String password) {
        LoginInfo info = new LoginInfo(account, password, "YOUR_NIM_APP_KEY");
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        LogUtils.logInfo("Hero", "登录成功");
                        AppPreferences.getInstance().setYunxinCredentials(account, password);
                        NimUIKit.loginSuccess(account);
                        AppPreferences.getInstance().setImLoggedIn(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.logInfo("Hero", "登录失败 =>" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtils.logInfo("Hero", "登录异常");
                    }
                };
        NimUIKit.login(info, callback);
    }

    /**
     * Unregisters the three receivers that initView registered and removes any pending IM retry,
     * so neither can reach this fragment's views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRefreshNetworkReceiver();
        cancelRefreshNoticePointReceiver();
        cancelRefreshLocationReceiver();
        mHandler.removeCallbacks(mRunnable);
    }
}
