/*
 * Runs the vehicle rental search home screen, where the user sets a departure place, lease begin
 * and end times, a vehicle and some characteristics before opening a result screen. initView finds
 * the views, registers the notice receiver and fills the default times, and initData then fills
 * currentCity, so initView has to run first. launchNetwork starts two requests: the home data
 * request fills the city lists, the popular vehicle row and the characteristic row, and the
 * message request fills the scrolling notice text. The lease text views act as the form's state:
 * click handlers and onActivityResult write them, and they are read back when building intents and
 * checking times. Results from the vehicle selection screen (request 100) and the address search
 * screen (request 201) overwrite the shared vehicle, city, departure and characteristic fields.
 */
package com.telvalin.lease.telvalin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.DrawableTextView;
import com.telvalin.lease.view.tablayout.TabLayout;
import com.telvalin.lease.yck.activity.ContractListActivity;
import com.telvalin.lease.yck.net.yz.callback.GetMessageCallback;
import com.telvalin.lease.yck.net.yz.model.GetMessageReponse;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.activity.ChatActivity;
import com.telvalin.lease.telvalin.activity.RentSearchAddressActivity;
import com.telvalin.lease.telvalin.activity.ScreenActivity;
import com.telvalin.lease.telvalin.activity.SelectedVehicleBrandActivity;
import com.telvalin.lease.telvalin.activity.ShareActivity;
import com.telvalin.lease.telvalin.adapter.HotCarBrandAdapter;
import com.telvalin.lease.telvalin.adapter.YZHomeCharacteristicListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.CarBrandBean;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.PopularVehicleTypeBean;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.callback.PopularTypeCallback;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles all of its own view clicks through onClick. Every click first checks login, and a user
 * who is not logged in is sent to LoginActivity instead.
 */
public class YCZFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout rentTypeTab;
    /**
     * Labels for the tabs that initTab builds. getTabView reads them by position, so the list must
     * be filled before the tabs are added.
     */
    private ArrayList<String> tabTitle = new ArrayList<>();

    private ImageView yzNoticeButton;
    private ImageView yzShareButton;
    private TextView currentCity;

    private TextView yczMainPageCity;
    private TextView yczMainPageLeaseBeginsDate;
    private TextView yczMainPageLeaseBeginHour;
    private TextView yczMainPageLeaseDays;
    private TextView yczMainPageLeaseEndDate;
    private TextView yczMainPageLeaseEndHour;
    private TextView yczMainPageSelectCarModel;
    private TextView immediateUsed;

    private RecyclerView hotCarBrand;
    private HotCarBrandAdapter hotCarBrandAdapter;

    /**
     * Holds the picker that is open so the finish button's listener can read its value and dismiss
     * it. Each call to showTimeFrame replaces it with a new picker.
     */
    private TimePickerView pvCustomTime;
    /**
     * These values are passed unchanged as the opt1 and opt2 extras when the immediate-use button
     * opens ScreenActivity.
     */
    private int mOpt1 = 0, mOpt2 = 0;
    private ImageView yzNoticeRedPoint;
    private DrawableTextView homeMessageText;
    private RecyclerView yzHomeCharacteristicList;
    private TextView yzHomeCharacteristicCount;
    private YZHomeCharacteristicListAdapter homeCharacteristicListAdapter;
    /**
     * City entries from the latest home data response. The same list is passed to
     * SelectedVehicleBrandActivity as a Serializable extra, and it is null until the first
     * successful response.
     */
    private List<KeyValue> cityItems;
    /**
     * Index into cityNames of the current city. It is set by initCityJsonData or by the city
     * picker, and it is sent along as the cityOpt extra.
     */
    private int cityOpt;
    /**
     * Starts as the city code stored in preferences. Either activity result or a city picker
     * selection can replace it.
     */
    private String cityCode = AppPreferences.getInstance().getCityAdCode();
    private List<String> cityNames = new ArrayList<>();
    private List<String> cityKeys = new ArrayList<>();
    private String mCityName;
    /**
     * These stay 0 until a vehicle selection result arrives. Missing extras in that result become
     * -1, so the positive-id checks in onClick reject both cases.
     */
    private int seriesId;
    private int vehicleTypeId;
    private int brandId;
    private String vehicleName;
    private String vehicleSeriesName;
    private String vehicleTypeName;
    /**
     * Hold the begin and end text last written to the date views, in the form YCKUtils.formatDate
     * produces or, after a vehicle result, the date part of the returned string.
     */
    private String beginTime;
    private String endTime;
    private int days;
    /**
     * The characteristic selection kept outside the adapter, so it survives a reload of the list.
     * It is null until the first item click or the first vehicle selection result.
     */
    private ArrayList<CharacteristicInfo> selectCharacteristic;
    /**
     * The departure fields are seeded from preferences in initView, and both activity results
     * overwrite them. They are forwarded unchanged to ScreenActivity and
     * SelectedVehicleBrandActivity.
     */
    private String departureAddress;
    private String departureAlias;
    private double departureLat;
    private double departureLng;
    /**
     * Receives the home data request started by queryHomePageData. One response carries the
     * popular vehicle types, the brands, the city entries and the characteristics together.
     */
    private PopularTypeCallback homePageIndexDataListener = new PopularTypeCallback() {
        @Override
        public void onSuccess(final ArrayList<PopularVehicleTypeBean> popularVehicleTypeBeans,
                              final ArrayList<CarBrandBean> carBrandBeans,
                              final ArrayList<KeyValue> dataBean,
                              final ArrayList<CharacteristicInfo> characteristics) {

            // All view work happens inside runOnUiThread. The dialog dismissed here is the waiting
            // dialog that queryHomePageData showed before sending the request.
            mContext.runOnUiThread(() -> {
                mContext.dismissWaitingDialog();

                // The old list is emptied before the reference is replaced. If the new data is
                // null, cityNames and cityKeys keep their previous contents.
                if (YCZFragment.this.cityItems != null) {
                    YCZFragment.this.cityItems.clear();
                }
                YCZFragment.this.cityItems = dataBean;
                if (YCZFragment.this.cityItems != null) {
                    initCityJsonData();
                }


                if (popularVehicleTypeBeans != null) {
                    // A new adapter is built on every successful response, so the click listener
                    // below always refers to the list from the latest response.
                    hotCarBrandAdapter = new HotCarBrandAdapter(popularVehicleTypeBeans);
                    hotCarBrand.setAdapter(hotCarBrandAdapter);
                    hotCarBrandAdapter.setOnItemClickListener((view, position) -> {
                        if (mContext.isLogin()) {
                            // The form views are read when the item is clicked, not when the data
                            // arrived, so the intent carries whatever times and days are shown at
                            // that moment.
                            PopularVehicleTypeBean popularVehicleTypeBean = popularVehicleTypeBeans.get(position);
                            Intent intent = new Intent(mContext, ScreenActivity.class);
                            intent.putExtra("beginTime", yczMainPageLeaseBeginsDate.getText().toString().trim() + " " +
                                    yczMainPageLeaseBeginHour.getText().toString().trim());
                            intent.putExtra("endTime", yczMainPageLeaseEndDate.getText().toString().trim() + " " +
                                    yczMainPageLeaseEndHour.getText().toString().trim());
                            intent.putExtra("brandId", popularVehicleTypeBean.getVehicleBrandId());
                            intent.putExtra("carBrand", popularVehicleTypeBean.getVehicleBrand());
                            intent.putExtra("vehicleTypeId", popularVehicleTypeBean.getVehicleTypeId());
                            intent.putExtra("carModel", popularVehicleTypeBean.getVehicleTypeName());
                            intent.putExtra("leaseDays", yczMainPageLeaseDays.getText().toString().trim());
                            intent.putExtra("cityCode", cityCode);
                            intent.putExtra("cityName", yczMainPageCity.getText().toString().trim());
                            intent.putExtra("cityOpt", cityOpt);
                            intent.putExtra("selectCharacteristic",
                                    homeCharacteristicListAdapter != null ? homeCharacteristicListAdapter.getSelectCharacteristic() : null);
                            intent.putExtra("departureAddress", departureAddress);
                            intent.putExtra("departureAlias", departureAlias);
                            intent.putExtra("departureLat", departureLat);
                            intent.putExtra("departureLng", departureLng);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }

                    });
                }
                // Restores the check marks on freshly loaded characteristics from
                // selectCharacteristic, because the new objects from the server arrive unchecked.
                // Matching is by characteristic id.
                if (characteristics != null && homeCharacteristicListAdapter != null) {
                    if (selectCharacteristic != null) {
                        for (int i = 0; i < selectCharacteristic.size(); i++) {
                            int selectCharacteristicId = selectCharacteristic.get(i).getCharacteristicId();
                            for (int j = 0; j < characteristics.size(); j++) {
                                CharacteristicInfo characteristicInfo = characteristics.get(j);
                                // For example, if ids 3 and 7 were selected before and the new
                                // list holds ids 1, 3 and 5, only the entry with id 3 is checked.
                                // Id 7 is dropped from view because it has no match.
                                if (selectCharacteristicId == characteristicInfo.getCharacteristicId()) {
                                    characteristicInfo.setChecked(true);
                                }
                            }
                        }
                    }
                    homeCharacteristicListAdapter.setData(characteristics);
                    yzHomeCharacteristicCount.setText(String.valueOf(homeCharacteristicListAdapter.getSelectCharacteristicCount()));
                    yzHomeCharacteristicCount.setVisibility(homeCharacteristicListAdapter.getSelectCharacteristicCount() == 0 ? View.GONE : View.VISIBLE);
                    // Passes the clicked position to the adapter, then copies the adapter's
                    // resulting selection into selectCharacteristic. The badge shows the new count
                    // and is hidden when the count is 0.
                    homeCharacteristicListAdapter.setOnItemClickListener((view, position) -> {
                        homeCharacteristicListAdapter.setSelectedIndex(position);
                        if (selectCharacteristic == null) {
                            selectCharacteristic = new ArrayList<>();
                        }
                        selectCharacteristic.clear();
                        selectCharacteristic.addAll(homeCharacteristicListAdapter.getSelectCharacteristic());
                        yzHomeCharacteristicCount.setText(String.valueOf(selectCharacteristic.size()));
                        yzHomeCharacteristicCount.setVisibility(selectCharacteristic.size() == 0 ? View.GONE : View.VISIBLE);
                    });
                }
            });
        }

        @Override
        public void onError(int errorCode, String msg) {
            // On error only the waiting dialog is closed. The rows, the city lists and cityItems
            // keep what the last successful response gave them.
            mContext.runOnUiThread(() -> {
                mContext.dismissWaitingDialog();
            });
        }
    };

    /**
     * 判断天数
     */
    private long dayTimes = 1000 * 60 * 60 * 24;

    /**
     * Formats the hour part of a date in 24-hour HH:mm form for the begin and end hour views.
     */
    SimpleDateFormat hourSdf = new SimpleDateFormat("HH:mm");

    // 所选时间（精确到分钟）不早于当前时间四小时之后
    private boolean before(Date selectDate) {
        // Four hours is 14,400,000 ms. Both sides are cut down to whole minutes before they are
        // compared, so if now is 10:00:30, a picked time of 14:00:00 counts as 14:00 against 14:00
        // and passes.
        long startTime = System.currentTimeMillis() + 1000 * 60 * 60 * 4;
        return selectDate.getTime() / (60 * 1000) * (60 * 1000) >= startTime / (60 * 1000) * (60 * 1000);
    }


    /**
     * Shows the red dot on the notice button while the broadcast reports unread messages, and
     * hides it otherwise.
     */
    private BroadcastReceiver refreshNoticeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() REFRESH_NOTICE_POINT_ACTION");
            // A broadcast without an unreadNum extra reads as 0, which hides the dot.
            int unreadNum = intent.getIntExtra("unreadNum", 0);
            if (unreadNum > 0) {
                yzNoticeRedPoint.setVisibility(View.VISIBLE);
            } else {
                yzNoticeRedPoint.setVisibility(View.GONE);
            }
        }
    };


    public static YCZFragment newInstance() {
        return new YCZFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ycz;
    }

    @Override
    protected void initData() {
        super.initData();
        // currentCity is only assigned in initView, so this line relies on initView having run
        // first.
        currentCity.setText(AppPreferences.getInstance().getCityName());
    }

    @Override
    protected void initView(View mainView, Bundle saved) {
        // The receiver is registered here and unregistered in onDestroyView, so each created view
        // has one matching registration.
        listenRefreshNoticePointReceiver();
        initTab(mainView);
        yzNoticeButton = mainView.findViewById(R.id.yz_notice_button);
        yzNoticeRedPoint = mainView.findViewById(R.id.yz_notice_red_point);
        currentCity = mainView.findViewById(R.id.current_city);
        homeMessageText = mainView.findViewById(R.id.home_message_text);

        yczMainPageCity = mainView.findViewById(R.id.ycz_main_page_city);
        yczMainPageLeaseBeginsDate = mainView.findViewById(R.id.ycz_main_page_lease_begins_date);
        yczMainPageLeaseDays = mainView.findViewById(R.id.ycz_main_page_lease_days);
        yczMainPageLeaseEndDate = mainView.findViewById(R.id.ycz_main_page_lease_end_date);
        yczMainPageLeaseEndHour = mainView.findViewById(R.id.ycz_main_page_lease_end_hour);
        yczMainPageLeaseBeginHour = mainView.findViewById(R.id.ycz_main_page_lease_begins_hour);

        yczMainPageSelectCarModel = mainView.findViewById(R.id.ycz_main_page_select_car_model);
        immediateUsed = mainView.findViewById(R.id.immediate_used);

        yzShareButton = mainView.findViewById(R.id.yz_share_button);

        hotCarBrand = (RecyclerView) mainView.findViewById(R.id.hot_car_brand);
        hotCarBrand.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        yzHomeCharacteristicCount = mainView.findViewById(R.id.yz_home_characteristic_count);
        yzHomeCharacteristicList = mainView.findViewById(R.id.yz_home_characteristic_list);
        yzHomeCharacteristicList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The characteristic adapter starts empty here. It is filled later in the home data
        // success callback, which only touches it when it is not null.
        homeCharacteristicListAdapter = new YZHomeCharacteristicListAdapter();
        yzHomeCharacteristicList.setAdapter(homeCharacteristicListAdapter);

        // initDate writes to the date and hour views, so it must come after the findViewById calls
        // above.
        initDate();

        yczMainPageLeaseBeginsDate.setOnClickListener(this);
        yczMainPageLeaseEndDate.setOnClickListener(this);
        yczMainPageLeaseEndHour.setOnClickListener(this);
        yczMainPageLeaseBeginHour.setOnClickListener(this);
        immediateUsed.setOnClickListener(this);
        yczMainPageSelectCarModel.setOnClickListener(this);
        yczMainPageCity.setOnClickListener(this);
        yzShareButton.setOnClickListener(this);
        yzNoticeButton.setOnClickListener(this);

        // Uses the AOI name from preferences as the departure label, and falls back to the city
        // name when that name is empty.
        departureAlias = TextUtils.isEmpty(AppPreferences.getInstance().getAoiName()) ?
                AppPreferences.getInstance().getCityName() : AppPreferences.getInstance().getAoiName();
        departureAddress = AppPreferences.getInstance().getCurrentAddress();
        departureLat = AppPreferences.getInstance().getCurrentLatitude();
        departureLng = AppPreferences.getInstance().getCurrentLongitude();
        yczMainPageCity.setText(departureAlias);
    }

    @Override
    protected void launchNetwork() {
        super.launchNetwork();
        // The home data request and the message request are sent without waiting on each other.
        // Each one updates its own views when it answers.
        queryHomePageData();
        RequestManager.getInstance().
                queryMessages(new GetMessageCallback() {
                    @Override
                    public void onSuccess(final GetMessageReponse messageReponse) {
                        mContext.runOnUiThread(() -> {
                            final GetMessageReponse.DataBean dataBean = messageReponse.getData();
                            // The message content goes into the marquee text, which repeats
                            // without limit while a message is shown.
                            homeMessageText.setText(dataBean.getContent());
                            homeMessageText.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                            homeMessageText.setOnClickListener((view -> {
                                // The message click only opens ContractListActivity when the
                                // message type is 1. Other types leave the click with no effect.
                                if (dataBean.getType() == 1) {
                                    Intent intent = new Intent(mContext, ContractListActivity.class);
                                    startActivity(intent);
                                }
                            }));

                        });

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // When the message request fails, a fixed text is shown instead. Only a
                        // logged-in user whose authentication status is 1 gets the short text with
                        // no marquee repeat.
                        mContext.runOnUiThread(()->{
                            if (mContext.isLogin()) {
                                if (TelvaLinUserInfo.getInstance().getAuthenticationStatus() != 1) {
                                    homeMessageText.setText("            「实名认证」立即开启美好行程            ");
                                    homeMessageText.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                                } else {
                                    homeMessageText.setText("立即开启美好行程");
                                    homeMessageText.setMarqueeRepeatLimit(0);
                                }
                            } else {
                                homeMessageText.setText("            「实名认证」立即开启美好行程            ");
                                homeMessageText.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answer from SelectedVehicleBrandActivity, which is started with request code 100. The
        // whole form is rebuilt from its extras.
        if (requestCode == 100 && resultCode == 100) {
            brandId = data.getIntExtra("brandId", -1);
            vehicleName = data.getStringExtra("vehicleName");
            seriesId = data.getIntExtra("seriesId", -1);
            vehicleSeriesName = data.getStringExtra("vehicleSeriesName");
            vehicleTypeId = data.getIntExtra("vehicleTypeId", -1);
            vehicleTypeName = data.getStringExtra("vehicleTypeName");
            cityCode = data.getStringExtra("cityCode");
            mCityName = data.getStringExtra("cityName");
            // The returned selection replaces selectCharacteristic, and the badge is updated from
            // its size. queryHomePageData below then rechecks the matching items.
            selectCharacteristic = (ArrayList<CharacteristicInfo>) data.getSerializableExtra("selectCharacteristic");
            yzHomeCharacteristicCount.setText(String.valueOf(selectCharacteristic.size()));
            yzHomeCharacteristicCount.setVisibility(selectCharacteristic.size() == 0 ? View.GONE : View.VISIBLE);
            // Dots become dashes, so a value in yyyy.MM.dd HH:mm form turns into yyyy-MM-dd HH:mm.
            // That form is what parseDateTime expects once the parts are split into the date and
            // hour views.
            beginTime = data.getStringExtra("beginTime").replace(".", "-");
            endTime = data.getStringExtra("endTime").replace(".", "-");
            days = data.getIntExtra("days", 1);
            departureAddress = data.getStringExtra("address");
            departureLat = data.getDoubleExtra("addressLat", 0);
            departureLng = data.getDoubleExtra("addressLng", 0);
            departureAlias = data.getStringExtra("alias");
            // Splitting on the single space gives the date in element 0 and the hour in element 1.
            // The string must contain that space.
            yczMainPageLeaseBeginsDate.setText(beginTime.split(" ")[0].replace(".", "-"));
            yczMainPageLeaseBeginHour.setText(beginTime.split(" ")[1].replace(".", "-"));
            yczMainPageLeaseEndDate.setText(endTime.split(" ")[0]);
            yczMainPageLeaseEndHour.setText(endTime.split(" ")[1]);
            yczMainPageSelectCarModel.setText(vehicleName + " " + vehicleSeriesName + " " + vehicleTypeName);
            yczMainPageLeaseDays.setText(days + "天");
            // Reloads the home data so the characteristic list is marked again from the
            // selectCharacteristic just received.
            queryHomePageData();
            yczMainPageCity.setText(departureAlias);
        }
        // Answer from RentSearchAddressActivity, which is started with request code 201. Only the
        // city and departure fields change, and the lease times stay as they are.
        if (201 == requestCode && resultCode == 202 && data != null) {
            mCityName = data.getStringExtra("cityName");
            cityCode = data.getStringExtra("cityCode");
            departureAddress = data.getStringExtra("address");
            departureLat = data.getDoubleExtra("addressLat", 0);
            departureLng = data.getDoubleExtra("addressLng", 0);
            departureAlias = data.getStringExtra("alias");
            yczMainPageCity.setText(departureAlias);
        }
    }

    @Override
    public void onClick(View view) {
        // This check covers every button, including the notice and share buttons.
        if (mContext.isLogin()) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.yz_notice_button:
                    startActivity(new Intent(mContext, ChatActivity.class));
                    break;
                case R.id.yz_share_button:
                    startActivity(new Intent(mContext, ShareActivity.class));
                    break;
                case R.id.ycz_main_page_city:
                    Intent t=new Intent(getActivity(), RentSearchAddressActivity.class);
                    // Request code 201 pairs with the result code 202 check in onActivityResult.
                    startActivityForResult(t, 201);
                    break;
                case R.id.ycz_main_page_lease_begins_date:
                case R.id.ycz_main_page_lease_begins_hour:
                    showTimeFrame(true, "选择租期开始时间");
                    break;
                case R.id.ycz_main_page_lease_end_date:
                case R.id.ycz_main_page_lease_end_hour:
                    showTimeFrame(false, "选择租期结束时间");
                    break;

                // Sends the current form to the vehicle selection screen. Its result comes back
                // through request code 100, which rewrites the form.
                case R.id.ycz_main_page_select_car_model: {
                    String city = yczMainPageCity.getText().toString().trim();
                    String startTime = yczMainPageLeaseBeginsDate.getText().toString().trim() + " " +
                            yczMainPageLeaseBeginHour.getText().toString().trim();
                    String endTime = yczMainPageLeaseEndDate.getText().toString().trim() + " " +
                            yczMainPageLeaseEndHour.getText().toString().trim();
                    String leaseDays = yczMainPageLeaseDays.getText().toString().trim();
                    intent.setClass(mContext, SelectedVehicleBrandActivity.class);
                    intent.putExtra("cityName", city);
                    intent.putExtra("beginDate", startTime);
                    intent.putExtra("endDate", endTime);
                    intent.putExtra("leaseDays", leaseDays);
                    intent.putExtra("selectCharacteristic",
                            homeCharacteristicListAdapter != null ? homeCharacteristicListAdapter.getSelectCharacteristic() : null);
                    // Is null if no home data has arrived yet. After a success it holds the
                    // ArrayList from the response, so the cast to Serializable holds.
                    intent.putExtra("cityItems", (Serializable) cityItems);
                    intent.putExtra("departureAddress", departureAddress);
                    intent.putExtra("departureAlias", departureAlias);
                    intent.putExtra("departureLat", departureLat);
                    intent.putExtra("departureLng", departureLng);
                    startActivityForResult(intent, 100);
                }
                break;
                case R.id.immediate_used:
                    // The checks run in order brand, series, type, and the first missing piece
                    // decides the toast. Each piece needs both a positive id and a non-empty name,
                    // which only a vehicle selection result supplies.
                    if (brandId > 0 && !TextUtils.isEmpty(vehicleName)) {
                        if (seriesId > 0 && !TextUtils.isEmpty(vehicleSeriesName)) {
                            if (vehicleTypeId > 0 && !TextUtils.isEmpty(vehicleTypeName)) {

                                intent.setClass(mContext, ScreenActivity.class);
                                intent.putExtra("beginTime", yczMainPageLeaseBeginsDate.getText().toString() + " " +
                                        yczMainPageLeaseBeginHour.getText().toString());
                                intent.putExtra("endTime", yczMainPageLeaseEndDate.getText().toString() + " " +
                                        yczMainPageLeaseEndHour.getText().toString());
                                intent.putExtra("brandId", brandId);
                                intent.putExtra("vehicleSeriesName", vehicleSeriesName);
                                intent.putExtra("carBrand", vehicleName);
                                intent.putExtra("vehicleTypeId", vehicleTypeId);
                                intent.putExtra("carModel", vehicleTypeName);
                                intent.putExtra("leaseDays", yczMainPageLeaseDays.getText().toString().trim());
                                intent.putExtra("opt1", mOpt1);
                                intent.putExtra("seriesId", seriesId);
                                intent.putExtra("opt2", mOpt2);
                                intent.putExtra("cityCode", cityCode);
                                intent.putExtra("cityName", mCityName);
                                intent.putExtra("cityOpt", cityOpt);
                                intent.putExtra("selectCharacteristic",
                                        homeCharacteristicListAdapter != null ? homeCharacteristicListAdapter.getSelectCharacteristic() : null);
                                intent.putExtra("departureAddress", departureAddress);
                                intent.putExtra("departureAlias", departureAlias);
                                intent.putExtra("departureLat", departureLat);
                                intent.putExtra("departureLng", departureLng);
                                startActivity(intent);
                            } else {
                                mContext.showErrorToast("请选择车型");
                            }
                        } else {
                            mContext.showErrorToast("请选择车系");
                        }
                    } else {
                        mContext.showErrorToast("请选择品牌");
                    }
                    break;
                default:
                    break;
            }
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Shows the waiting dialog and then sends the request. The listener dismisses that dialog on
     * both success and error.
     */
    private void queryHomePageData() {
        mContext.showWaitingDialog();
        RequestManager.getInstance().queryPopularVehicles(homePageIndexDataListener);
    }


    /**
     * Builds the custom view for a tab. Position 0 gets the same selected style as
     * changeTabSelect, and position 1 gets the normal style of changeTabNormal.
     */
    private View getTabView(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_type_tab_title_layout, null);
        TextView textView = view.findViewById(R.id.order_type_tab_title);
        textView.setText(tabTitle.get(position));
        switch (position) {
            case 0:
                textView.setTextColor(Color.parseColor("#FF0C5A92"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 1:
                textView.setTextColor(Color.parseColor("#FF787E8E"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Fills the form with a one-day lease that starts 4 hours 5 minutes from now. The extra five
     * minutes keeps the default begin past the four-hour limit that before checks.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        // For example, at 09:58 the begin becomes 14:03, and the end becomes 14:03 one day later.
        // Calendar.add carries any overflow into the next day.
        calendar.add(Calendar.HOUR, 4);
        calendar.add(Calendar.MINUTE, 5);
        Date bgtime = calendar.getTime();
        beginTime = YCKUtils.formatDate(bgtime);
        yczMainPageLeaseBeginsDate.setText(beginTime);
        yczMainPageLeaseBeginHour.setText(hourSdf.format(bgtime));
        // The same calendar is moved on by one day, so the end keeps the begin's hour and minute.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date edtime = calendar.getTime();
        endTime = YCKUtils.formatDate(edtime);
        yczMainPageLeaseEndDate.setText(endTime);
        yczMainPageLeaseEndHour.setText(hourSdf.format(edtime));
        yczMainPageLeaseDays.setText("1天");
    }

    /**
     * Creates one tab for each entry added to tabTitle and switches the text style on selection
     * changes. Reselecting a tab does nothing.
     */
    private void initTab(View view) {
        tabTitle.add("自驾套餐");
        rentTypeTab = (TabLayout) view.findViewById(R.id.rent_type_tab);
        rentTypeTab.setNeedSwitchAnimation(true);
        rentTypeTab.setSelectedTabIndicatorWidth(YCKUtils.dpToPx(84f));

        for (int i = 0; i < tabTitle.size(); i++) {
            rentTypeTab.addTab(rentTypeTab.newTab().setCustomView(getTabView(i)));
        }
        rentTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * Applies the selected style, matching position 0 in getTabView. Tabs without a custom view
     * are skipped.
     */
    private void changeTabSelect(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (null != tabView) {
            TextView textView = tabView.findViewById(R.id.order_type_tab_title);
            textView.setTextColor(Color.parseColor("#FF0C5A92"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Applies the normal style, matching position 1 in getTabView, so a tab returns to its
     * unselected look.
     */
    private void changeTabNormal(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (null != tabView) {
            TextView textView = tabView.findViewById(R.id.order_type_tab_title);
            textView.setTextColor(Color.parseColor("#FF787E8E"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    /**
     * Builds the picker labels from cityItems, with their codes in the parallel cityKeys. Null
     * entries are skipped in both. cityOpt points at the label that equals mCityName and keeps its
     * previous value when no entry matches.
     */
    private void initCityJsonData() {//解析数据
        // Both lists are cleared together so their indexes stay aligned with each other.
        cityNames.clear();
        cityKeys.clear();
        for (int i = 0; i < cityItems.size(); i++) {
            KeyValue area = cityItems.get(i);
            if (area == null) {
                continue;
            }
            String name = area.getValue();
            cityNames.add(name);
            cityKeys.add(area.getKey());

            // If two entries carry the same name, the later index wins, because every match
            // overwrites cityOpt.
            if (name.equals(mCityName)) {
                cityOpt = cityNames.size() - 1;
            }
        }

    }

    /**
     * Shows cityNames as a single-column picker, so the lists must already be filled by
     * initCityJsonData for there to be anything to select.
     */
    private void showCityPicker() {
        OptionsPickerView cityPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picked index is stored first, so the next picker opens at the same position.
                cityOpt = options1;
                // options1 indexes both cityKeys and cityNames, so the code and the name come
                // from the same position.
                cityCode = cityKeys.get(options1);
                mCityName = cityNames.get(options1);
                yczMainPageCity.setText(mCityName);
            }
        }).a("城市选择").c(cityOpt).a(-16777216).b(-16777216).a();
        cityPicker.setPicker(cityNames);
        cityPicker.show();
    }

    /**
     * Unregisters the receiver that initView registered, keeping register and unregister paired
     * per view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRefreshNoticePointReceiver();
    }

    private void cancelRefreshNoticePointReceiver() {

        // The receiver is only unregistered when a context is still attached. The log line below
        // is written either way.
        if (mContext != null) {
            mContext.unregisterReceiver(refreshNoticeBroadcastReceiver);
        }

        LogUtils.logVerbose("unregisterReceiver REFRESH_NOTICE_POINT_ACTION");
    }

    /**
     * Listens for the refresh_notice_point_action broadcast that updates the red dot.
     */
    private void listenRefreshNoticePointReceiver() {
        LogUtils.logVerbose("registerReceiver REFRESH_NOTICE_POINT_ACTION");
        mContext.registerReceiver(refreshNoticeBroadcastReceiver, new IntentFilter("refresh_notice_point_action"));
    }

    /**
     * 点击文本更新  选择时间弹窗
     */
    private void showTimeFrame(boolean isBegin, String title) {
        // For the begin picker this stays at now. For the end picker it becomes the end currently
        // shown, parsed from the end views.
        Calendar startDate = Calendar.getInstance();
        if (!isBegin) {
            Date endTime = parseDateTime(yczMainPageLeaseEndDate, yczMainPageLeaseEndHour);
            startDate.setTime(endTime);
        }
        // selectedDate is now plus four hours, and endDate is one year from now. Both are passed
        // to the picker builder below.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.HOUR, 4);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        pvCustomTime = new TimePickerBuilder(mContext, (date, v) -> {

            if (isBegin) {

                // A begin time earlier than four hours from now is rejected with a toast, and the
                // form is left unchanged.
                if (!before(date)) {
                    mContext.showErrorToast("开始时间必须在当前时间四个小时之后");
                } else {
                    Date edDate= parseDateTime(yczMainPageLeaseEndDate,yczMainPageLeaseEndHour);
                    // If the current end is more than one day after the new begin, the end is kept
                    // and the day count is recomputed. Otherwise the end is moved, so picking a
                    // begin 20 hours before the current end takes the else branch.
                    if(edDate.getTime() - date.getTime() >dayTimes){
                        beginTime = YCKUtils.formatDate(date);
                        yczMainPageLeaseBeginsDate.setText(beginTime);
                        yczMainPageLeaseBeginHour.setText(hourSdf.format(date));
                        // The day count uses the end date with the new begin hour, so the hours on
                        // both sides are equal before the days are counted.
                        days = YCKUtils.getDaysBetween(date, parseDateTime(yczMainPageLeaseEndDate, yczMainPageLeaseBeginHour));
                        yczMainPageLeaseDays.setText(days + "天");
                    }else{
                        // The end is pushed to exactly 24 hours after the new begin, and the lease
                        // is set to 1 day.
                        Date newDay=new Date(date.getTime()+dayTimes);
                        endTime=YCKUtils.formatDate(newDay);
                        beginTime = YCKUtils.formatDate(date);
                        yczMainPageLeaseBeginsDate.setText(beginTime);
                        yczMainPageLeaseBeginHour.setText(hourSdf.format(date));

                        yczMainPageLeaseEndHour.setText(hourSdf.format(newDay));
                        yczMainPageLeaseEndDate.setText(endTime);
                        days=1;
                        yczMainPageLeaseDays.setText(days + "天");

                    }
                }
            } else {
                // The end must be strictly after the begin shown in the views. An equal time is
                // rejected with the same toast as an earlier one.
                if (date.after(parseDateTime(yczMainPageLeaseBeginsDate, yczMainPageLeaseBeginHour))) {
                    endTime = YCKUtils.formatDate(date);
                    yczMainPageLeaseEndDate.setText(endTime);
                    yczMainPageLeaseEndHour.setText(hourSdf.format(date));
                    // Mirrors the begin case: the begin date is paired with the new end hour
                    // before the days are counted up to the picked end.
                    days = YCKUtils.getDaysBetween(parseDateTime(yczMainPageLeaseBeginsDate, yczMainPageLeaseEndHour), date);
                    yczMainPageLeaseDays.setText(days + "天");

                } else {
                    mContext.showErrorToast("结束时间必须大于开始时间");
                }
            }
        }).a(startDate)
                .a(selectedDate, endDate)
                .a(R.layout.pickerview_custom_time, v -> {
                    ((TextView) v.findViewById(R.id.tv_time_title)).setText(title);
                    ((TextView) v.findViewById(R.id.tv_time_finish)).setOnClickListener(v1 -> {
                        // Reads the picker's current value itself. A null value simply closes the
                        // picker.
                        Date date = pvCustomTime.returnData2();
                        if (date == null) {
                            pvCustomTime.dismiss();
                            return;
                        }
                        // The picker is only dismissed when the value passes the same rule as the
                        // select callback. An invalid begin leaves it open without a toast from
                        // here, while an invalid end shows a toast and also leaves it open.
                        if (isBegin) {
                            if (before(date))
                                pvCustomTime.dismiss();
                        } else {
                            if (date.after(parseDateTime(yczMainPageLeaseBeginsDate, yczMainPageLeaseBeginHour)))
                                pvCustomTime.dismiss();
                            else {
                                mContext.showErrorToast("结束时间必须大于开始时间");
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
     * 解析日期
     */
    private Date parseDateTime(TextView dTime, TextView dHour) {
        // Joins the date and hour view texts with a space and parses them as yyyy-MM-dd HH:mm. The
        // views must hold text in exactly that form.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateTime = dTime.getText().toString() + " " + dHour.getText().toString();
        try {
            // If the text does not match the pattern, the stack trace is printed and the method
            // returns null.
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return date;
    }

}
