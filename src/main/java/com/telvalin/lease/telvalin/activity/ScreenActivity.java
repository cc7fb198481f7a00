/*
 * Shows rental vehicles for a chosen model, city, departure point, lease period and feature tags,
 * and lets the user refine that search. Search parameters arrive in the launching intent and are
 * re-queried through RequestManager on first start, on a sort or tag change, and when a search
 * edited on another screen comes back through onActivityResult. Each query reports to the shared
 * screenRentVehiclesListener, which posts to the UI thread, fills the model header and the two
 * result lists, and keeps hasMore for paging. Paging starts when the outer NestedScrollView
 * reaches its bottom. A begin/end time picker recomputes the day count, a price check calls
 * another request, and a broadcast with action place_order_success_action closes the screen.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.LoadMoreRecyclerView;
import com.telvalin.lease.view.XCollapsingToolbarLayout;
import com.telvalin.lease.yck.activity.ConfigParamActivity;
import com.telvalin.lease.yck.widget.spinner.MaterialSpinner;
import com.telvalin.lease.telvalin.adapter.ScreenResultAdapter;
import com.telvalin.lease.telvalin.adapter.YZHomeCharacteristicListAdapter;
import com.telvalin.lease.telvalin.net.callback.VehicleListCallback;
import com.telvalin.lease.telvalin.net.callback.TextCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleTypeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 筛选车辆列表界面
 */
public class ScreenActivity extends BaseActivity implements View.OnClickListener, XCollapsingToolbarLayout.OnScrimsListener {

    /**
     * 是否有更多数据回调标志
     */
    private boolean hasMore = false;

    /**
     * Reports the result of queryCheckFinalPrice started from the check-price click in onClick. It
     * closes the waiting dialog opened there and shows either the returned text or the error
     * message.
     */
    private TextCallback seeOtherPriceListener = new TextCallback() {

        @Override
        public void onSuccess(final String result) {
            // The result may arrive off the main thread, so the text update is posted to the UI
            // thread, as is onFailure.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    checkFinalPriceResult.setText(result);
                }
            });
        }

        @Override
        public void onFailure(int code, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(message);
                }
            });
        }
    };
    /**
     * 所有结果当前页码
     */
    private int mCurrentLoadPageNum;

    /**
     * 所有结果车辆列表
     */
    private ArrayList<VehicleInfo> mResult = new ArrayList<>();

    /**
     * 推荐结果车辆列表
     */
    private ArrayList<VehicleInfo> mRecommendResult = new ArrayList<>();

    private ScreenResultAdapter mAdapter;

    private ScreenResultAdapter mRecommendAdapter;

    private LoadMoreRecyclerView screenSearchResultList, screenSearchResultRecommendList;

    private TextView titleCenter, screenTitleSearchBeginTime, screenTitleSearchEndTime, screenBeginTime, screenEndTime,
            screenDays, screenCity, screenSearchResultCarModel, screenSearchResultTitle, titleScreenDays,
            screenSearchResultCarConfig, checkFinalPriceResult, screenSearchResultPurchasingGuidancePrice, screenCharacteristicCount;

    private EditText screenCheckFinalPriceEt;

    private ImageView titleBack, titleRight, screenConfigureButton;

    private LinearLayout screenSearchResultListLayout, screenSearchResultEmptyLayout, screenTopLayout,
            screenMarketPriceTipsLayout, checkFinalPriceLayout, screenSearchLayout;

    private TextView screenSearchResultEmptyTips;

    private RecyclerView screenCharacteristicList;

    /**
     * 租期天数
     */
    private int days;

    /**
     * 是否获取租赁车辆列表成功
     */
    private boolean getRentVehiclesListSuccess = false;

    /**
     * 排序规则 1 -综合排序 2 -价格排序 3 -距离最近 4 -评价最好
     */
    private int sortRule = 1;

    private RelativeLayout rlTitleLayout;

    private RelativeLayout.LayoutParams screenScrollLayoutParams;

    private YZHomeCharacteristicListAdapter homeCharacteristicListAdapter;

    private AppBarLayout ablTestBar;

    private XCollapsingToolbarLayout ctlTestBar;

    private NestedScrollView screenScrollLayout;

    private SimpleDraweeView screenSearchResultCarImage;

    private int statusHeight;

    /**
     * Called as the collapsing toolbar crosses the scrim trigger height set in initView. When the
     * scrim shows, the compact search bar and title-row actions replace the expanded top search
     * block and the centre title. When it hides, the reverse happens and the scroll area's
     * background is set. Both branches reapply the layout params captured in initView.
     */
    @Override
    public void onScrimsStateChange(boolean shown) {
        if (shown) {
            findViewById(R.id.title_layout_location).setVisibility(View.VISIBLE);
            findViewById(R.id.title_right).setVisibility(View.VISIBLE);
            titleCenter.setVisibility(View.GONE);
            screenTopLayout.setVisibility(View.GONE);
            screenSearchLayout.setVisibility(View.VISIBLE);
            ImmersionBar.with(this).a(false).a(R.color.translate).b(false).a();
            screenScrollLayout.setLayoutParams(screenScrollLayoutParams);
        } else {
            findViewById(R.id.title_layout_location).setVisibility(View.GONE);
            findViewById(R.id.title_right).setVisibility(View.GONE);
            screenSearchLayout.setVisibility(View.GONE);
            titleCenter.setVisibility(View.VISIBLE);
            screenTopLayout.setVisibility(View.VISIBLE);
            ImmersionBar.with(this).a(false).b(false).a(R.color.translate).a();
            screenScrollLayout.setLayoutParams(screenScrollLayoutParams);
            screenScrollLayout.setBackgroundResource(R.drawable.bg_panel);
        }
    }

    /**
     * 选定车辆品牌id
     */
    private int brandId;

    /**
     * 选定车辆品牌名称
     */
    private String carBrand;

    /**
     * 选定车系id
     */
    private int seriesId;

    /**
     * 选定车系名称
     */
    private String vehicleSeriesName;

    /**
     * 选定车辆ID
     */
    private int vehicleTypeId;

    /**
     * 选定车辆型号
     */
    private String carModel;

    /**
     * 租期
     */
    private String leaseDays;

    /**
     * 城市opt
     */
    private int mOpt1;
    private int mOpt2;

    /**
     * 开始日期
     */
    private String beginTime;
    /**
     * 结束日期
     */
    private String endTime;
    /**
     * 城市名
     */
    private String city;
    /**
     * 城市编号
     */
    private String cityCode;
    /**
     * 开城情况
     */
    private int cityOpt;
    /**
     * 选择特色
     */
    private ArrayList<CharacteristicInfo> selectCharacteristic;

    /**
     * topbar时间选择器
     */
    private TimePickerView pvCustomTime;

    /**
     * 出发地
     */
    private String departureAddress;
    private String departureAlias;
    private double departureLat;
    private double departureLng;

    /**
     * The receiver is registered first so that it is in place for the whole life of the screen;
     * onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        listenPlaceOrderSuccessReceiver();
        //使用沉浸式 状态栏
        ImmersionBar.with(this).a(R.color.translate).a();
        StatusBarUtil.setTranslucent(this);
        // Both the title row and the toolbar get a top margin of the status bar height below, so
        // they sit under the translucent status bar instead of behind it.
        statusHeight = StatusBarUtil.getStatusBarHeight((Context) this);
        rlTitleLayout = findViewById(R.id.rl_title_layout);
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) rlTitleLayout.getLayoutParams();
        layoutParams.setMargins(0, statusHeight, 0, 0);
        rlTitleLayout.setLayoutParams(layoutParams);
        Toolbar toolbar = findViewById(R.id.t_test_title);
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.setMargins(0, statusHeight, 0, 0);
        toolbar.setLayoutParams(toolbarLayoutParams);
        Intent intent = getIntent();
        seriesId = intent.getIntExtra("seriesId", -1);
        vehicleSeriesName = intent.getStringExtra("vehicleSeriesName");
        beginTime = intent.getStringExtra("beginTime");
        endTime = intent.getStringExtra("endTime");
        brandId = intent.getIntExtra("brandId", 0);
        carBrand = intent.getStringExtra("carBrand");
        vehicleTypeId = intent.getIntExtra("vehicleTypeId", 0);
        carModel = intent.getStringExtra("carModel");
        leaseDays = intent.getStringExtra("leaseDays");
        // The lease label carries a trailing 天, which is removed before parsing: "3天" gives 3, and
        // a bare "天" gives an empty string and so 1 day.
        days = TextUtils.isEmpty(leaseDays.replace("天", "")) ? 1 : Integer.valueOf(leaseDays.replace("天", ""));
        mOpt1 = intent.getIntExtra("opt1", 0);
        mOpt2 = intent.getIntExtra("opt2", 0);
        cityCode = intent.getStringExtra("cityCode");
        city = intent.getStringExtra("cityName");
        cityOpt = intent.getIntExtra("cityOpt", 0);
        // The selected tags come back as a Serializable list. This value is sent unchanged with
        // every vehicle query.
        selectCharacteristic = (ArrayList<CharacteristicInfo>) intent.getSerializableExtra("selectCharacteristic");
        departureAddress = intent.getStringExtra("departureAddress");
        departureAlias = intent.getStringExtra("departureAlias");
        departureLat = intent.getDoubleExtra("departureLat", 0);
        departureLng = intent.getDoubleExtra("departureLng", 0);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call for the top search block in
        // onClick, and only result code 100 is acted on.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 100:

                        // The result uses different extra names from the launching intent:
                        // vehicleName instead of carBrand, vehicleTypeName instead of carModel,
                        // and address/alias/addressLat/addressLng instead of the departure* keys.
                        brandId = data.getIntExtra("brandId", -1);
                        carBrand = data.getStringExtra("vehicleName");
                        seriesId = data.getIntExtra("seriesId", -1);
                        vehicleSeriesName = data.getStringExtra("vehicleSeriesName");
                        vehicleTypeId = data.getIntExtra("vehicleTypeId", -1);
                        carModel = data.getStringExtra("vehicleTypeName");
                        cityCode = data.getStringExtra("cityCode");
                        city = data.getStringExtra("cityName");
                        selectCharacteristic = (ArrayList<CharacteristicInfo>) data.getSerializableExtra("selectCharacteristic");
                        // Dates may come back dot-separated. Replacing dots with dashes puts them
                        // in the dash form used by the other search calls in this class.
                        beginTime = data.getStringExtra("beginTime").replace(".", "-");
                        endTime = data.getStringExtra("endTime").replace(".", "-");
                        days = data.getIntExtra("days", 1);
                        leaseDays = days + "天";
                        departureAddress = data.getStringExtra("address");
                        departureLat = data.getDoubleExtra("addressLat", 0);
                        departureLng = data.getDoubleExtra("addressLng", 0);
                        departureAlias = data.getStringExtra("alias");
                        screenBeginTime.setText(beginTime);
                        // The compact title bar shows only the date part, that is, the text before
                        // the first space.
                        screenTitleSearchBeginTime.setText(beginTime.split(" ")[0]);
                        screenEndTime.setText(endTime);
                        screenTitleSearchEndTime.setText(endTime.split(" ")[0]);
                        screenDays.setText(days + "天");
                        titleScreenDays.setText(days + "天");
                        screenCity.setText(departureAlias);
                        if (selectCharacteristic != null) {
                            screenCharacteristicCount.setText(String.valueOf(selectCharacteristic.size()));
                            screenCharacteristicCount.setVisibility(selectCharacteristic.size() == 0 ? View.GONE : View.VISIBLE);
                        }
                        // The search is run again straight away here. onStart would not run it,
                        // because getRentVehiclesListSuccess stays true after the first success.
                        startLoadData();
                        break;
                }

        }
    }

    private void initView() {
        titleBack = findViewById(R.id.title_layout_back);
        titleCenter = findViewById(R.id.title_layout_center);
        titleCenter.setText("");
        titleRight = findViewById(R.id.title_layout_right);
        screenTopLayout = findViewById(R.id.screen_top_layout);
        ablTestBar = findViewById(R.id.abl_test_bar);
        ctlTestBar = findViewById(R.id.ctl_test_bar);
        screenScrollLayout = findViewById(R.id.screen_scroll_layout);
        screenScrollLayoutParams = (RelativeLayout.LayoutParams) screenScrollLayout.getLayoutParams();
        // The scrim switches at the status bar height plus 107dp, converted to pixels, and this
        // drives onScrimsStateChange.
        ctlTestBar.setScrimVisibleHeightTrigger(statusHeight + YCKUtils.dpToPx(107f));
        screenSearchLayout = findViewById(R.id.screen_search_layout);
        screenTitleSearchBeginTime = findViewById(R.id.screen_title_search_begin_time);
        screenTitleSearchEndTime = findViewById(R.id.screen_title_search_end_time);
        screenBeginTime = findViewById(R.id.screen_begin_time);
        screenEndTime = findViewById(R.id.screen_end_time);
        screenDays = findViewById(R.id.screen_days);
        screenCity = findViewById(R.id.screen_city);
        screenSearchResultCarModel = findViewById(R.id.screen_search_result_car_model);
        screenSearchResultCarConfig = findViewById(R.id.screen_search_result_car_config);
        screenSearchResultPurchasingGuidancePrice = findViewById(R.id.screen_search_result_purchasing_guidance_price);
        screenConfigureButton = findViewById(R.id.screen_configure_button);
        screenSearchResultCarImage = findViewById(R.id.screen_search_result_car_image);

        checkFinalPriceLayout = findViewById(R.id.check_final_price_layout);
        screenCheckFinalPriceEt = findViewById(R.id.screen_check_final_price_et);
        checkFinalPriceResult = findViewById(R.id.check_final_price_result);

        screenMarketPriceTipsLayout = findViewById(R.id.screen_market_price_tips_layout);

        screenSearchResultTitle = findViewById(R.id.screen_search_result_title);
        screenSearchResultList = findViewById(R.id.screen_search_result_list);
        screenSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off on both lists, so they scroll as part of the outer
        // NestedScrollView. Its scroll listener below detects the bottom and starts paging.
        screenSearchResultList.setNestedScrollingEnabled(false);
        screenSearchResultListLayout = findViewById(R.id.screen_search_result_list_layout);
        screenSearchResultRecommendList = findViewById(R.id.screen_search_result_recommend_list);
        screenSearchResultRecommendList.setLayoutManager(new LinearLayoutManager(this));
        screenSearchResultRecommendList.setNestedScrollingEnabled(false);
        screenSearchResultEmptyLayout = findViewById(R.id.screen_search_result_empty_layout);
        screenSearchResultEmptyTips = findViewById(R.id.screen_search_result_empty_tips);

        titleScreenDays = findViewById(R.id.title_screen_days);

        screenCharacteristicCount = findViewById(R.id.screen_characteristic_count);
        screenCharacteristicList = findViewById(R.id.screen_characteristic_list);
        // Feature tags are shown in a horizontal list. They get their data and click listener only
        // when a vehicle query returns a tag list.
        screenCharacteristicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        homeCharacteristicListAdapter = new YZHomeCharacteristicListAdapter();
        screenCharacteristicList.setAdapter(homeCharacteristicListAdapter);

        screenBeginTime.setText(beginTime);
        screenTitleSearchBeginTime.setText(beginTime.split(" ")[0]);
        screenEndTime.setText(endTime);
        screenTitleSearchEndTime.setText(endTime.split(" ")[0]);
        screenDays.setText(TextUtils.isEmpty(leaseDays) ? "" : leaseDays);
        titleScreenDays.setText(TextUtils.isEmpty(leaseDays) ? "" : leaseDays);
        screenCity.setText(departureAlias);
        screenSearchResultTitle.setText(carBrand + carModel);
        ctlTestBar.setOnScrimsListener(this);
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        screenSearchLayout.setOnClickListener(this);
        checkFinalPriceLayout.setOnClickListener(this);
        screenConfigureButton.setOnClickListener(this);
        screenBeginTime.setOnClickListener(this);
        screenEndTime.setOnClickListener(this);
        screenTopLayout.setOnClickListener(this);
        checkFinalPriceResult.setOnClickListener(this);
        // The bottom is reached when scrollY equals the child's measured height minus the view's
        // height. For example, a 3000px child in a 1800px view is at the bottom at scrollY 1200.
        // Paging starts only if the last response reported more results.
        screenScrollLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 判断是否到NestedScrollView底部了
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (hasMore) {
                    loadMore();
                }
            }
        });
        MaterialSpinner spinner = findViewById(R.id.spinner);
        spinner.setItems(new String[]{"综合排序", "价格排序", "距离最近", "评价最好"});
        spinner.setSelectedIndex(0);
        spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> {
            // Spinner positions 0 to 3 map to sortRule 1 to 4, the order given in the sortRule
            // field comment. The query uses the current filters and shows no waiting dialog.
            sortRule = position + 1;
            RequestManager.getInstance().queryRentVehicles(sortRule, departureAddress, departureAlias, departureLat, departureLng, beginTime, endTime, brandId, vehicleTypeId,
                    cityCode, selectCharacteristic, screenRentVehiclesListener);
        });

        spinner.setOnNothingSelectedListener(selectedSpinner -> selectedSpinner.getSelectedIndex());
    }

    /**
     * 是否展示全部
     *
     * @param mRecyclerView LoadMoreRecyclerView
     * @return 是否已滚动到底部
     */
    private boolean isShowAll(LoadMoreRecyclerView mRecyclerView) {
        // With no list, it counts as fully shown.
        if (mRecyclerView == null) {
            return true;
        }
        // Visible extent plus scroll offset reaching the total range means the last item is on
        // screen. For example, extent 800, offset 0 and range 600 gives true, because all the
        // content fits.
        int scrollY = mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset();
        int scrollRange = mRecyclerView.computeVerticalScrollRange();
        return scrollY >= scrollRange;
    }

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreAllResult = () -> runOnUiThread(() -> {
    });

    /**
     * 加载更多
     */
    private void loadMore() {
        // hasMore is checked again here, so a call made after the last page sets the no-more
        // status on both lists and sends no request.
        if (hasMore) {
            screenSearchResultList.setLoadMoreStatus(1);
            screenSearchResultRecommendList.setLoadMoreStatus(1);
            // 有数据的时候才去请求数据
            RequestManager.getInstance().loadMoreRentVehicles(sortRule, departureAddress, departureAlias, departureLat, departureLng, beginTime, endTime, brandId, vehicleTypeId,
                    cityCode, selectCharacteristic, screenRentVehiclesListener);
        } else {
            //没有数据的时候去加载无数据prompt
            screenSearchResultList.setLoadMoreStatus(-1);
            screenSearchResultRecommendList.setLoadMoreStatus(-1);
        }

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must pair with the registration in onCreate.
     */
    private void cancelPlaceOrderSuccessReceiver() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver FACE_DETECT_FINISH_ACTION");
    }

    /**
     * A place-order success broadcast closes this screen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() FACE_DETECT_FINISH_ACTION");
            finish();
        }
    };

    /**
     * registerReceiver is called with only an action filter, so any broadcast of
     * place_order_success_action reaches this receiver.
     */
    private void listenPlaceOrderSuccessReceiver() {
        LogUtils.logVerbose("registerReceiver FACE_DETECT_FINISH_ACTION");
        IntentFilter intentFilter = new IntentFilter("place_order_success_action");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * The same listener serves the first query, re-queries and load-more pages. pageNum 0 means a
     * fresh result set and a greater value means a page to append.
     */
    private VehicleListCallback screenRentVehiclesListener = new VehicleListCallback() {
        @Override
        public void onSuccess(final int pageNum, final ArrayList<VehicleInfo> vehicles, final ArrayList<VehicleInfo> recommendInfoList,
                              final boolean hasMoreResult, final VehicleTypeInfo vehicleTypeInfo, final ArrayList<CharacteristicInfo> characteristicList) {
            runOnUiThread(() -> {
                dismissWaitingDialog();
                // Setting this flag stops onStart from starting another initial load when the
                // screen comes back to the foreground.
                getRentVehiclesListSuccess = true;
                mCurrentLoadPageNum = pageNum;
                // The model header is refreshed on every response, and a null type info clears it.
                updateVehicleInfo(vehicleTypeInfo);
                //全部数据
                if (pageNum > 0) {
                    // 有数据的时候才去更新界面
                    if (vehicles == null || vehicles.size() <= 0) {
                        // A later page with no vehicles only updates the paging flag and list
                        // status. The rows already shown stay.
                        hasMore = hasMoreResult;
                        screenSearchResultList.setLoadMoreStatus(hasMore ? 0 : -1);
                        screenSearchResultRecommendList.setLoadMoreStatus(hasMore ? 0 : -1);
                    } else {
                        updateScreenResult(pageNum, vehicles, recommendInfoList, hasMoreResult);
                    }
                } else {
                    // A fresh search with no vehicles shows the empty layout, even if
                    // recommendations were returned.
                    if (vehicles == null || vehicles.size() <= 0) {
                        screenSearchResultListLayout.setVisibility(View.GONE);
                        screenSearchResultEmptyLayout.setVisibility(View.VISIBLE);
                        screenSearchResultEmptyTips.setText("您选择的城市所有车辆都被别人租走了~~~");
                    } else {
                        updateScreenResult(pageNum, vehicles, recommendInfoList, hasMoreResult);
                    }
                }

                // 更新特色标签下拉列表数据
                if (characteristicList != null && homeCharacteristicListAdapter != null) {
                    //更新特色标签
                    if (selectCharacteristic != null) {
                        // The count badge shows the previously selected tags and is hidden when
                        // there are none.
                        screenCharacteristicCount.setText(String.valueOf(selectCharacteristic.size()));
                        screenCharacteristicCount.setVisibility(selectCharacteristic.size() == 0 ? View.GONE : View.VISIBLE);
                        // Each selected tag is matched by id against the server's tag list, and
                        // matches are marked checked before the adapter gets the data. With 3
                        // selected and 10 returned this makes 30 comparisons.
                        for (int i = 0; i < selectCharacteristic.size(); i++) {
                            int characteristicId = selectCharacteristic.get(i).getCharacteristicId();
                            for (int j = 0; j < characteristicList.size(); j++) {
                                CharacteristicInfo characteristicInfo = characteristicList.get(j);
                                if (characteristicId == characteristicInfo.getCharacteristicId()) {
                                    characteristicInfo.setChecked(true);
                                }
                            }
                        }
                    }
                    homeCharacteristicListAdapter.setData(characteristicList);
                    //特色下拉框点击回调
                    homeCharacteristicListAdapter.setOnItemClickListener((view, position) -> {
                        homeCharacteristicListAdapter.setSelectedIndex(position);
                        int selectCharacteristicCount = homeCharacteristicListAdapter.getSelectCharacteristicCount();
                        screenCharacteristicCount.setText(String.valueOf(selectCharacteristicCount));
                        screenCharacteristicCount.setVisibility(selectCharacteristicCount == 0 ? View.GONE : View.VISIBLE);
                        selectCharacteristic = homeCharacteristicListAdapter.getSelectCharacteristic();
                        showWaitingDialog();
                        RequestManager.getInstance().queryRentVehicles(sortRule, departureAddress, departureAlias, departureLat, departureLng, beginTime, endTime, brandId, vehicleTypeId,
                                cityCode, selectCharacteristic, screenRentVehiclesListener);
                    });
                }
            });
        }

        // Errors from any of the queries or load-more requests come here. The dialog is dismissed
        // and the message is shown on the UI thread.
        @Override
        public void onError(int code, String message) {

            runOnUiThread(() -> {
                dismissWaitingDialog();
                showErrorToast(message);
            });
        }
    };

    /**
     * Both lists are filled from one response. hasMore is updated first so the scroll listener
     * sees the new value. pageNum 0 rebuilds the adapters and clears the stored lists before
     * appending.
     */
    private void updateScreenResult(int pageNum, ArrayList<VehicleInfo> vehicles, ArrayList<VehicleInfo> recommendVehicles, boolean moreResult) {
        hasMore = moreResult;
        // 无数据时显示空布局
        if (pageNum < 0 || (vehicles == null || vehicles.size() == 0) && (recommendVehicles == null || recommendVehicles.size() == 0)) {
            // This happens when pageNum is negative, or when both the vehicle list and the
            // recommendation list are null or empty.
            screenSearchResultListLayout.setVisibility(View.GONE);
            screenSearchResultEmptyLayout.setVisibility(View.VISIBLE);
            screenSearchResultEmptyTips.setText("此车型已无库存，看看其他车型吧！");
        } else {
            // Only a fresh result set creates the adapters. A later page therefore needs a page 0
            // response to have been handled first, because mAdapter and mRecommendAdapter are set
            // only here.
            if (pageNum == 0) {
                //将恢复到最初状态
                screenSearchResultEmptyLayout.setVisibility(View.GONE);
                screenSearchResultListLayout.setVisibility(View.VISIBLE);
                screenSearchResultList.setOnLoadMore(onLoadMoreAllResult);
                mAdapter = new ScreenResultAdapter(this);
                screenSearchResultList.setAdapter(mAdapter);
                screenSearchResultRecommendList.setOnLoadMore(onLoadMoreAllResult);
                mRecommendAdapter = new ScreenResultAdapter(this);
                screenSearchResultRecommendList.setAdapter(mRecommendAdapter);
                mResult.clear();
                mRecommendResult.clear();
            }
            // New vehicles are appended after the rows already held. The adapter gets the whole
            // accumulated list and is then told that all of it changed.
            if (vehicles != null) {
                //所有结果添加并更新
                mResult.addAll(mResult.size(), vehicles);
            }
            mAdapter.setData(mResult);
            mAdapter.notifyDataSetChanged();
            if (recommendVehicles != null) {
                //推荐结果添加并更新
                mRecommendResult.addAll(mRecommendResult.size(), recommendVehicles);
            }
            // The recommendation list accumulates in the same way, so later pages append to both
            // lists.
            mRecommendAdapter.setData(mRecommendResult);
            mRecommendAdapter.notifyDataSetChanged();

            //所有结果列表点击回调
            mAdapter.setOnItemClickListener(createItemClickListener(mResult));

            //推荐结果列表点击回调
            mRecommendAdapter.setOnItemClickListener(createItemClickListener(mRecommendResult));

            // With more results, both lists get status 0. Otherwise their final status is chosen
            // after layout.
            if (moreResult) {
                screenSearchResultList.setLoadMoreStatus(0);
                screenSearchResultRecommendList.setLoadMoreStatus(0);
            } else {
                // The scroll measurements are read in a posted Runnable so that they reflect the
                // rows just bound, not the layout before this update.
                screenSearchResultList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowAll(screenSearchResultList)) {
                            screenSearchResultList.setLoadMoreStatus(-3);
                        } else {
                            screenSearchResultList.setLoadMoreStatus(-3);
                        }
                        if (isShowAll(screenSearchResultRecommendList)) {
                            screenSearchResultRecommendList.setLoadMoreStatus(-1);
                        } else {
                            screenSearchResultRecommendList.setLoadMoreStatus(-3);
                        }
                    }
                });
            }
        }
    }

    /**
     * 列表点击回调，按所给列表取车辆
     */
    private ScreenResultAdapter.OnItemClickListener createItemClickListener(final ArrayList<VehicleInfo> results) {
        // Each list gets its own listener indexing its own data. The size check stops a
        // position past its end from throwing.
        return (view, position) -> {
            // Guests go to the login screen instead, and this screen finishes.
            if (isLogin()) {
                if (results != null && results.size() > position) {
                    VehicleInfo vehicle = results.get(position);
                    if (vehicle != null) {
                        //点车
                        Intent intent = new Intent(ScreenActivity.this, YCZCarDetailActivity.class);
                        // The detail screen gets the tapped vehicle's id, brand and model names,
                        // together with the current search's dates, lease, city and departure
                        // point.
                        intent.putExtra("carId", vehicle.getCarId());
                        intent.putExtra("beginTime", beginTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("carBrand", vehicle.getBrandName());
                        intent.putExtra("brandId", brandId);
                        intent.putExtra("carModel", vehicle.getCarModelName());
                        intent.putExtra("vehicleTypeId", vehicleTypeId);
                        intent.putExtra("leaseDays", leaseDays);
                        intent.putExtra("cityName", city);
                        intent.putExtra("cityCode", cityCode);
                        intent.putExtra("address", departureAddress);
                        intent.putExtra("lat", departureLat);
                        intent.putExtra("lng", departureLng);
                        startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(ScreenActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }

    @Override
    public void onClick(View v) {
        // One Intent is created for the click. Only the configuration-button and top-layout
        // branches fill it in and start it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            case R.id.screen_search_layout:
                // Tapping the compact search bar expands the app bar, which hides the scrim and
                // brings back the full search block.
                ablTestBar.setExpanded(true);
                break;
            case R.id.check_final_price_layout:
                // The expected price is trimmed, so input made only of spaces counts as empty and
                // gets the prompt toast. The request sends the vehicle type id and the current day
                // count.
                String expectedPrice = screenCheckFinalPriceEt.getText().toString().trim();
                if (!TextUtils.isEmpty(expectedPrice)) {
                    hideInput();
                    showWaitingDialog();
                    RequestManager.getInstance().queryCheckFinalPrice(vehicleTypeId, expectedPrice, days, seeOtherPriceListener);
                } else {
                    showErrorToast("请输入期望价格");
                }
                break;
            case R.id.screen_begin_time:
                showTimeFrame(true, "选择租期开始时间");
                break;
            case R.id.screen_end_time:
                showTimeFrame(false, "选择租期结束时间");
                break;
            case R.id.screen_configure_button:
                // The configuration screen is opened for the current vehicle type id only.
                intent.setClass(this, ConfigParamActivity.class);
                intent.putExtra("vehicleTypeId", vehicleTypeId);
                startActivity(intent);
                break;
            case R.id.screen_top_layout:
                intent.setClass(this, SelectedVehicleBrandActivity.class);
                intent.putExtra("cityName", city);
                intent.putExtra("beginDate", beginTime);
                intent.putExtra("endDate", endTime);
                intent.putExtra("leaseDays", leaseDays);
                // The selection is taken from the tag adapter, which holds any in-page tag
                // changes, rather than from the selectCharacteristic field.
                intent.putExtra("selectCharacteristic", homeCharacteristicListAdapter != null ? homeCharacteristicListAdapter.getSelectCharacteristic() : null);
                intent.putExtra("departureAddress", departureAddress);
                intent.putExtra("departureAlias", departureAlias);
                intent.putExtra("departureLat", departureLat);
                intent.putExtra("departureLng", departureLng);
                intent.putExtra("vehicleSeriesName", vehicleSeriesName);
                intent.putExtra("vehicleTypeName", carModel);
                intent.putExtra("vehicleName", carBrand);
                intent.putExtra("brandId", brandId);
                intent.putExtra("seriesId", seriesId);
                intent.putExtra("vehicleTypeId", vehicleTypeId);
                // Request code 100 is the one onActivityResult checks for before applying the
                // edited search.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * 更新车辆信息
     *
     * @param vehicleTypeInfo 车辆信息
     */
    private void updateVehicleInfo(VehicleTypeInfo vehicleTypeInfo) {
        // The model name, configuration line, guidance price and logo are shown when type info is
        // present. When it is null, all four are cleared.
        if (vehicleTypeInfo != null) {
            screenSearchResultCarModel.setText(vehicleTypeInfo.getName());
            String year = vehicleTypeInfo.getYear();
            String seatNumber = vehicleTypeInfo.getSeatNumber();
            String energyType = vehicleTypeInfo.getEnergyType();
            // Empty parts are skipped, and each non-empty year or seat part is followed by a
            // slash. For example, seat "5" and energy "汽油" with no year give "5/汽油", and seat "5"
            // with no energy gives "5/".
            String configText =
                    (TextUtils.isEmpty(year) ? "" : year + "/") +
                            (TextUtils.isEmpty(seatNumber) ? "" : seatNumber + "/") +
                            (TextUtils.isEmpty(energyType) ? "" : energyType);
            screenSearchResultCarConfig.setText(configText);
            String purchasingGuidancePrice = vehicleTypeInfo.getPurchasingGuidancePrice();
            screenSearchResultPurchasingGuidancePrice.setText(getPurchasingGuidancePriceText(purchasingGuidancePrice));
            screenSearchResultCarImage.setImageURI(vehicleTypeInfo.getLogo());
        } else {
            screenSearchResultCarModel.setText("");
            screenSearchResultCarConfig.setText("");
            screenSearchResultPurchasingGuidancePrice.setText("");
            screenSearchResultCarImage.setImageURI("");
        }
    }

    /**
     * The size and colour spans cover only the price after the fixed prefix. For example, "12.5万"
     * makes "指导价：12.5万", with priceIndex 4 and end 9.
     */
    private CharSequence getPurchasingGuidancePriceText(String purchasingGuidancePrice) {
        String guidancePrice = "指导价：" + purchasingGuidancePrice;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(guidancePrice);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        // indexOf returns the first match, which here is just after the four-character prefix.
        int priceIndex = guidancePrice.indexOf(purchasingGuidancePrice);
        int priceIndexEnd = priceIndex + purchasingGuidancePrice.length();
        spannableStringBuilder.setSpan(absoluteSizeSpan,
                priceIndex,
                priceIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFF12043"));
        spannableStringBuilder.setSpan(foregroundColorSpan,
                priceIndex,
                priceIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start, or a start after a failed load, queries here. Later searches are
        // started by onActivityResult or by the sort and tag listeners.
        if (!getRentVehiclesListSuccess) {
            startLoadData();
        }
    }

    /**
     * Shows the waiting dialog and queries the first page with every current filter. The response
     * goes to screenRentVehiclesListener, which dismisses the dialog.
     */
    private void startLoadData() {
        LogUtils.logError("Hero", "cityCode ==>" + cityCode);
        showWaitingDialog();
        RequestManager.getInstance().queryRentVehicles(sortRule, departureAddress, departureAlias, departureLat, departureLng, beginTime, endTime, brandId, vehicleTypeId,
                cityCode, selectCharacteristic, screenRentVehiclesListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        cancelPlaceOrderSuccessReceiver();
    }

    /**
     * 展示时间范围
     */
    private void showTimeFrame(boolean isBegin, String title) {
        // For the begin picker this stays at the current time. For the end picker it becomes
        // midnight of the date currently shown as the end.
        Calendar startDate = Calendar.getInstance();
        if (!isBegin) {
            // getDate reads only the date part of the label, so any time of day on the end label
            // is dropped here.
            startDate.setTime(getDate(screenEndTime));
        }
        Calendar endDate = Calendar.getInstance();
        //最开始可选时间系统当前时间加4小时
        endDate.add(Calendar.HOUR, 4);

        // endDate2 is one year after the current time.
        Calendar endDate2 = Calendar.getInstance();
        endDate2.add(Calendar.YEAR, 1);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            if (isBegin) {
                // before() returns true when the date is at least four hours from now, so this
                // branch is taken for a time that is too early.
                if (!before(date)) {
                    showErrorToast("开始时间必须在当前时间四个小时之后");
                } else {
                    //点击某个时间的确定时更新多少天时间
                    if (getDate(screenEndTime).getTime() - date.getTime() > dayTimes) {
                        // The end is more than 24 hours past the new start, so it is kept and only
                        // the day count is recomputed from the new start and the end label's date.
                        int leaseDayCount = YCKUtils.getDaysBetween(date, getDate(screenEndTime));
                        screenBeginTime.setText(dateFormat(date));
                        beginTime = YCKUtils.formatDateMinuteText(date);
                        days = leaseDayCount;
                        leaseDays = days + "天";
                        screenDays.setText("(" + leaseDayCount + "天)");
                        titleScreenDays.setText("(" + leaseDayCount + "天)");
                    } else {
                        // Otherwise the end is moved to exactly 24 hours after the start, with one
                        // day. For example, a start at 10:00 with the end label on the next day
                        // gives an end date of next-day 00:00, which is only 14 hours later, so
                        // the end becomes next-day 10:00.
                        screenBeginTime.setText(dateFormat(date));
                        Date newDate = new Date(date.getTime() + dayTimes);
                        screenEndTime.setText(dateFormat(newDate));
                        beginTime = YCKUtils.formatDateMinuteText(date);
                        endTime = YCKUtils.formatDateMinuteText(newDate);
                        days = 1;
                        leaseDays = days + "天";
                        screenDays.setText("(" + days + "天)");
                        titleScreenDays.setText("(" + days + "天)");
                    }
                }
            } else {
                // getDateTime parses the begin label to the minute, so an end on the same day as
                // the start counts as after it only when it is later than the start time.
                if (date.after(getDateTime(screenBeginTime))) {
                    // The day count runs from the begin label's date, read at midnight, to the
                    // chosen end.
                    int leaseDayCount = YCKUtils.getDaysBetween(getDate(screenBeginTime), date);
                    screenEndTime.setText(dateFormat(date));
                    endTime = YCKUtils.formatDateMinuteText(date);
                    days = leaseDayCount;
                    leaseDays = days + "天";
                    screenDays.setText("(" + leaseDayCount + "天)");
                    titleScreenDays.setText("(" + leaseDayCount + "天)");
                } else {
                    showErrorToast("结束时间必须大于开始时间");
                }
            }
        })
                .a(startDate)
                .a(endDate,endDate2)
                .a(R.layout.pickerview_custom_time, v -> {
                    TextView tvTitle = v.findViewById(R.id.tv_time_title);
                    tvTitle.setText(title);
                    // The custom finish button applies the same checks to decide whether to close
                    // the picker. An invalid begin time leaves the picker open with no toast here,
                    // and an invalid end time shows the toast.
                    final TextView tvSubmit = v.findViewById(R.id.tv_time_finish);
                    tvSubmit.setOnClickListener(v1 -> {
                        // A null date closes the picker without checking anything.
                        Date date = pvCustomTime.returnData2();
                        if (date == null) {
                            pvCustomTime.dismiss();
                        } else {
                            if (isBegin) {
                                if (before(date)) {
                                    pvCustomTime.dismiss();
                                }
                            } else {
                                if (date.after(getDateTime(screenBeginTime))) {
                                    pvCustomTime.dismiss();
                                } else {
                                    showErrorToast("结束时间必须大于开始时间");
                                }
                            }
                        }
                    });
                })
                .a(20)
                .a(new boolean[]{true, true, true, true, true, false})
                .a("年", "月", "日", "时", "分", "秒")
                .a(1.6f)
                .a(0, 0, 0, 40, 0, -40)
                .b(false)
                .a(false)
                .a();
        pvCustomTime.show();
    }

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private long dayTimes = 24 * 60 * 60 * 1000;

    /**
     * 判断时间是否不早于当前时间四个小时之后（按分钟比较）
     *
     * @param date  date
     * @return boolean
     */
    private boolean before(Date date) {
        //时间不早于当前时间加四个小时返回true
        long offCurrentTime = System.currentTimeMillis() + 4 * 60 * 60 * 1000;
        // Both times are cut down to whole minutes before comparing, so seconds are ignored. For
        // example, if now is 09:15:40, the limit is the 13:15 minute: 13:15 passes and 13:14 does
        // not.
        long currentTimeMinute = offCurrentTime / 60 / 1000;
        long minuteTime = date.getTime() / 60 / 1000;
        return minuteTime >= currentTimeMinute;
    }

    /**
     * 获取时间
     *
     * @param endTime  时间TextView
     * @return 解析出的日期，解析失败为null
     */
    private Date getDate(TextView endTime) {
        // Labels are shown as yyyy.MM.dd HH:mm:ss, and the dots are turned into dashes.
        // SimpleDateFormat.parse(String) ignores text after the parsed date, so the result is
        // midnight of the label's day. If parsing fails, null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(endTime.getText().toString().trim().replace(".", "-"));
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return date;
    }

    /**
     * 获取精确到分钟的时间
     *
     * @param timeView  时间TextView
     * @return 解析出的时间，无时分时按日期解析
     */
    private Date getDateTime(TextView timeView) {
        // The same label parses to the minute, and the trailing seconds are ignored. If the label
        // has no hours and minutes, parsing falls back to getDate, which gives midnight of that
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = sdf.parse(timeView.getText().toString().trim().replace(".", "-"));
        } catch (ParseException e) {
            date = getDate(timeView);
        }
        return date;
    }

    /**
     * 格式化时间
     *
     * @param calendar      待格式化时间
     * @return              格式化时间
     */
    public static String dateFormat(Date calendar) {
        // The dot-separated output is the form that getDate and getDateTime turn back into dashes
        // before parsing.
        String format = "yyyy.MM.dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar);
    }

    /**
     * 隐藏键盘
     */
    private void hideInput() {
        // Hides the keyboard for the window's decor view token, which clears it whichever field
        // holds focus. A null service is skipped.
        Object systemService = getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = (InputMethodManager) systemService;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 修改textview的hint显示字体大小
     *
     * @param editText 控件
     * @param string   hint
     * @param size     字体大小
     */
    public static void setEditTextHintSize(EditText editText, String string, int size) {
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. The span covers the whole hint, and
        // wrapping it in a SpannedString keeps the size span on the hint text.
        SpannableString ss = new SpannableString(string);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        ss.setSpan(ass, 0, ss.length(), 33);
        editText.setHint(new SpannedString(ss));
    }
}
