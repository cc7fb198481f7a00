/*
 * Lets the user refine a vehicle search: the pickup address, the lease start and end times, a
 * brand, series and model, and vehicle features, with each value seeded from the launching intent.
 * Each time the screen starts while the refresh flag is set, a server request loads the brand list
 * and the feature list; the brand list feeds a letter-indexed ListView with a side letter bar and
 * a floating letter overlay. Tapping a brand opens the model screen for a series and model; the
 * address label opens an address search, and both answer through onActivityResult. Confirm checks
 * that brand, series and model are all set, then returns every selection to the caller with result
 * code 100.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.MyLetterListView;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.adapter.VehicleBrandListAdapter;
import com.telvalin.lease.telvalin.adapter.YZHomeCharacteristicListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.CharacteristicCallback;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.popwindow.VehicleDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 用车筛选界面
 */
public class SelectedVehicleBrandActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back;
    private TextView selectCarBrandPopCity;
    private TextView selectCarBrandPopBeginTime;
    private TextView selectCarBrandPopEndTime;
    private TextView selectCarBrandPopDays;
    private TextView selectCarBrandPopCharacteristicCount;

    private ListView mListView;
    private VehicleBrandListAdapter mAdapter;
    private MyLetterListView mMyLetterListView;
    /**
     * Filled by initAlphaIndexer each time a brand list arrives; stays null until then, so letter
     * touches before loading do nothing.
     */
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Same length as the brand list; only the first index of each letter run holds a letter, the
     * other slots stay null.
     */
    private String[] sections;//存放存在的汉语拼音首字母
    private Handler handler;
    private TextView overlay;
    /**
     * The Runnable that hides the overlay; it is posted on handler, not run as its own thread.
     */
    private HideOverlayTask overlayThread;
    private RelativeLayout mRelParent;
    private TextView mTvVehicleModel;
    private TextView mTvConfirm;
    private RecyclerView selectedVehicleCharacteristicList;
    private YZHomeCharacteristicListAdapter homeCharacteristicListAdapter;
    private ArrayList<CharacteristicInfo> selectCharacteristic;
    private ArrayList<VehicleDetail> vehicleModelList;

    /**
     * Rebuilt on every showTimeFrame call; the submit button's listener reads and dismisses
     * whichever instance is current.
     */
    private TimePickerView pvCustomTime;
    /**
     * 品牌id
     */
    private int brandId = -1;
    /**
     * 车系id
     */
    private int seriesId = -1;
    /**
     * 车型id
     */
    private int vehicleTypeId = -1;
    /**
     * 品牌名称
     */
    private String vehicleName;
    /**
     * 车系名称
     */
    private String vehicleSeriesName;
    /**
     * 车型名称
     */
    private String vehicleTypeName;

    /**
     * 取车地址区域代码
     */
    private String cityCode = AppPreferences.getInstance().getCityAdCode();
    /**
     * 取车地址cityName
     */
    private String cityName;
    /**
     * Not read or written anywhere in this class.
     */
    private int cityOpt;
    /**
     * 取车天数
     */
    private int days = 1;
    /**
     * 取车开始时间
     */
    private String beginDate;
    /**
     * 取车结束时间
     */
    private String endDate;
    /**
     * 租期天数
     */
    private String leaseDays;

    /**
     * 是否可以请求网络，第一次进入页面需要请求网络
     */
    private boolean isQueryVehicleBrand = true;

    /**
     * 取车地址纬度
     */
    private double departureLat;
    /**
     * 取车地址经度
     */
    private double departureLng;

    /**
     * 取车地址
     */
    private String departureAddress;
    /**
     * 取车地址别名
     */
    private String departureAlias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_vehicle_brand);
        StatusBarUtil.setStatusBar(this);
        //获取已经筛选的数据
        Intent intent = getIntent();
        cityName = intent.getStringExtra("cityName");
        // The dashes are turned into dots so the text matches the yyyy.MM.dd HH:mm pattern that
        // getData parses back out of the labels.
        beginDate = intent.getStringExtra("beginDate").replace("-", ".");
        endDate = intent.getStringExtra("endDate").replace("-", ".");
        leaseDays = intent.getStringExtra("leaseDays");
        selectCharacteristic = (ArrayList<CharacteristicInfo>) intent.getSerializableExtra("selectCharacteristic");
        vehicleName = intent.getStringExtra("vehicleName");
        vehicleTypeName = intent.getStringExtra("vehicleTypeName");
        vehicleSeriesName = intent.getStringExtra("vehicleSeriesName");
        brandId = intent.getIntExtra("brandId", -1);
        seriesId = intent.getIntExtra("seriesId", -1);
        vehicleTypeId = intent.getIntExtra("vehicleTypeId", -1);
        // The day count is taken from the leaseDays label with the 天 suffix removed; for example
        // "3天" gives 3, while "天" or an empty string gives 1.
        days = TextUtils.isEmpty(leaseDays.replace("天", "")) ? 1 : Integer.valueOf(leaseDays.replace("天", ""));

        departureAddress = intent.getStringExtra("departureAddress");
        departureAlias = intent.getStringExtra("departureAlias");
        // Coordinates default to 0 when the caller sends none; they are passed back unchanged on
        // confirm unless an address result replaces them.
        departureLat = intent.getDoubleExtra("departureLat",0);
        departureLng = intent.getDoubleExtra("departureLng",0);

        // initView reads the fields set above, so it must run after the intent has been read.
        initView();
    }

    private void initView() {
        title_back = (ImageView) findViewById(R.id.select_car_brand_pop_back);
        //取车地址
        selectCarBrandPopCity = (TextView) findViewById(R.id.select_car_brand_pop_city);
        selectCarBrandPopCity.setText(departureAlias);
        //取车开始时间
        selectCarBrandPopBeginTime = (TextView) findViewById(R.id.select_car_brand_pop_begin_time);
        selectCarBrandPopBeginTime.setText(beginDate);
        //取车结束时间
        selectCarBrandPopEndTime = (TextView) findViewById(R.id.select_car_brand_pop_end_time);
        selectCarBrandPopEndTime.setText(endDate);
        //取车天数
        selectCarBrandPopDays = (TextView) findViewById(R.id.select_car_brand_pop_days);
        selectCarBrandPopDays.setText(leaseDays);
        //筛选的车辆特性的个数
        selectCarBrandPopCharacteristicCount = (TextView) findViewById(R.id.select_car_brand_pop_characteristic_count);
        if (selectCharacteristic != null) {
            selectCarBrandPopCharacteristicCount.setText(String.valueOf(selectCharacteristic.size()));
            // The feature count badge is hidden when nothing is selected; when no selection list
            // was passed, the label keeps its layout text.
            selectCarBrandPopCharacteristicCount.setVisibility(selectCharacteristic.size() == 0 ? View.GONE : View.VISIBLE);
        }
        mListView = (ListView) findViewById(R.id.mListView);
        mRelParent = (RelativeLayout) findViewById(R.id.mRelParent);
        mMyLetterListView = (MyLetterListView) findViewById(R.id.mMyLetterListView);
        mTvVehicleModel = (TextView) findViewById(R.id.mTvVehicleModel);
        mTvConfirm = (TextView) findViewById(R.id.mTvConfirm);
        selectedVehicleCharacteristicList = (RecyclerView) findViewById(R.id.selected_vehicle_characteristic_list);
        // Features scroll horizontally in a single row.
        selectedVehicleCharacteristicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        homeCharacteristicListAdapter = new YZHomeCharacteristicListAdapter();
        selectedVehicleCharacteristicList.setAdapter(homeCharacteristicListAdapter);
        // Letter touches jump the brand list through alphaIndexer; see LetterSelectListener.
        mMyLetterListView.setOnTouchingLetterChangedListener(new LetterSelectListener());
        mTvConfirm.setOnClickListener(this);
        title_back.setOnClickListener(this);
        selectCarBrandPopCity.setOnClickListener(this);
        selectCarBrandPopBeginTime.setOnClickListener(this);
        selectCarBrandPopEndTime.setOnClickListener(this);

        overlayThread = new HideOverlayTask();
        handler = new Handler();
        // The overlay window is added here and removed in onDestroy; both must stay paired,
        // because a view left attached to the WindowManager would outlive the activity.
        initOverlay();
    }

    /**
     * 选择车辆回调监听
     */
    private CharacteristicCallback queryVehicleBrandListener = new CharacteristicCallback() {

        @Override
        public void onSuccess(ArrayList<VehicleDetail> brandList, ArrayList<CharacteristicInfo> characteristicList) {
            // The callback may arrive off the main thread, so all view updates are posted to the
            // UI thread.
            runOnUiThread(() -> {
                dismissWaitingDialog();
                if (brandList != null) {
                    vehicleModelList = brandList;
                    // The index has to be rebuilt before the adapter is set, so that letter
                    // touches map to positions in this list.
                    initAlphaIndexer();
                    mAdapter = new VehicleBrandListAdapter(SelectedVehicleBrandActivity.this, vehicleModelList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.setOnBrandItemClickListener(brandItemClickListener);
                }
                if (characteristicList != null && homeCharacteristicListAdapter != null) {
                    if (selectCharacteristic != null) {
                        // Features passed in by the caller are matched to the fresh server list by
                        // id and marked checked, so earlier choices show as selected; ids with no
                        // match are dropped silently.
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
                    // Each tap toggles selection in the adapter and then refreshes the badge with
                    // the adapter's count, hiding it at zero.
                    homeCharacteristicListAdapter.setOnItemClickListener((view, postion) -> {
                        homeCharacteristicListAdapter.setSelectedIndex(postion);
                        int count = homeCharacteristicListAdapter.getSelectCharacteristicCount();
                        selectCarBrandPopCharacteristicCount.setText(String.valueOf(count));
                        selectCarBrandPopCharacteristicCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    });
                }
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            // Unlike onSuccess, this path is not wrapped in runOnUiThread.
            dismissWaitingDialog();
            showErrorToast(msg);
        }
    };

    /**
     * 品牌item点击选择监听
     */
    private VehicleBrandListAdapter.OnBrandItemClickListener brandItemClickListener = new VehicleBrandListAdapter.OnBrandItemClickListener() {
        @Override
        public void onBrandItemClick(VehicleDetail vehicleDetail) {
            if (vehicleDetail != null) {
                // Clearing the flag stops onStart from reloading the brand list when the model
                // screen returns, which keeps the list and the checked features.
                isQueryVehicleBrand = false;
                // Series and model are reset because they belong to the previous brand; if the
                // model screen returns no result, confirm then stops at the series check.
                seriesId = -1;
                vehicleTypeId = -1;
                brandId = vehicleDetail.getId();
                vehicleName = vehicleDetail.getDescription();
                LogUtils.logError("Nova", "brandId ==>" + brandId);
                LogUtils.logError("Nova", "name ==>" + vehicleName);
                Intent intent = new Intent(SelectedVehicleBrandActivity.this, SelectedVehicleModelActivity.class);
                intent.putExtra("brandId", brandId);
                // Request code 200 is matched, together with result code 200, in onActivityResult.
                startActivityForResult(intent, 200);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_car_brand_pop_city:
                // Request code 201 is matched with result code 202 in onActivityResult; other
                // result codes leave the address unchanged.
                startActivityForResult(new Intent(this,RentSearchAddressActivity.class),201);
                break;
            case R.id.select_car_brand_pop_begin_time:
                showTimeFrame(true, "选择租期开始时间");
                break;
            case R.id.select_car_brand_pop_end_time:
                showTimeFrame(false, "选择租期结束时间");
                break;
            case R.id.mTvConfirm:
                // Brand, then series, then model are checked in that order, and only the first
                // missing one is reported; an id counts as set only when it is positive and its
                // name is not empty.
                if (!(brandId > 0) || TextUtils.isEmpty(vehicleName)) {
                    showErrorToast("请选择品牌");
                    break;
                }
                if (!(seriesId > 0) || TextUtils.isEmpty(vehicleSeriesName)) {
                    showErrorToast("请选择车系");
                    break;
                }
                if (!(vehicleTypeId > 0) || TextUtils.isEmpty(vehicleTypeName)) {
                    showErrorToast("请选择车型");
                    break;
                }
                // The times are read back from the labels, so they carry the dotted yyyy.MM.dd
                // HH:mm format rather than the dashed form received.
                String beginTime = selectCarBrandPopBeginTime.getText().toString().trim();
                String endTime = selectCarBrandPopEndTime.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("brandId", brandId);
                intent.putExtra("vehicleName", vehicleName);
                intent.putExtra("seriesId", seriesId);
                intent.putExtra("vehicleSeriesName", vehicleSeriesName);
                intent.putExtra("vehicleTypeId", vehicleTypeId);
                intent.putExtra("vehicleTypeName", vehicleTypeName);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("cityName", cityName);
                // The feature list returned comes from the adapter's current state, not from the
                // list originally passed in.
                intent.putExtra("selectCharacteristic", homeCharacteristicListAdapter != null ? homeCharacteristicListAdapter.getSelectCharacteristic() : null);
                intent.putExtra("beginTime", beginTime);
                intent.putExtra("endTime", endTime);
                // days is the value last computed by the time picker, or the value parsed from
                // leaseDays when no time was changed.
                intent.putExtra("days", days);
                intent.putExtra("address", departureAddress);
                intent.putExtra("alias", departureAlias);
                intent.putExtra("addressLat", departureLat);
                intent.putExtra("addressLng", departureLng);
                // Result code 100 tells the caller that a full selection is attached; the back
                // button finishes with no result set.
                setResult(100, intent);
                finish();
                break;
            case R.id.select_car_brand_pop_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Series and model names come from the model screen, while vehicleName was set when the
        // brand was tapped, and the three are joined with spaces for display.
        if (requestCode == 200 && resultCode == 200) {
            seriesId = data.getIntExtra("seriesId", -1);
            vehicleSeriesName = data.getStringExtra("vehicleSeriesName");
            vehicleTypeId = data.getIntExtra("vehicleTypeId", -1);
            vehicleTypeName = data.getStringExtra("vehicleTypeName");
            mTvVehicleModel.setText(vehicleName + " " + vehicleSeriesName + " " + vehicleTypeName);
        }
        // The null check keeps a result with no data from overwriting the address fields.
        if(requestCode == 201 && resultCode == 202 && data != null){
            departureAddress = data.getStringExtra("address");
            cityName = data.getStringExtra("cityName");
            cityCode = data.getStringExtra("cityCode");
            departureLat = data.getDoubleExtra("addressLat",0);
            departureLng = data.getDoubleExtra("addressLng",0);
            departureAlias = data.getStringExtra("alias");
            selectCarBrandPopCity.setText(departureAlias);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every child screen returns, so this flag decides whether to
        // refetch; it starts true, so the first start always loads.
        if (isQueryVehicleBrand) {
            //请求车型品牌集合
            showWaitingDialog();
            RequestManager.getInstance().queryPopularFilters(queryVehicleBrandListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending hide tasks are cancelled first so none runs against an overlay that has been
        // removed.
        handler.removeCallbacks(overlayThread);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        super.onDestroy();
    }

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private long dayTimes = 24 * 60 * 60 * 1000;

    /**
     * 显示时间选择框
     */
    private void showTimeFrame(boolean isStartTime, String title) {
        /** 这里可以控制起始日期 **/
        Calendar startDate = Calendar.getInstance();
        Calendar endDate;
        // For the end picker, the wheels open on the current end label; for the start picker, they
        // open on the present moment.
        if(!isStartTime) {
            startDate.setTime(getData(selectCarBrandPopEndTime));
        }
        Calendar selectedDate = Calendar.getInstance();
        // The earliest choice is now + 4 hours and the latest is now + 1 year, matching the check
        // in before().
        selectedDate.add(Calendar.HOUR, 4);//当前时间的四个小时后
        endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        /**
         * 日期选择框实例化
         */
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            if (isStartTime) {
                // A start time that passes before() is kept in one of two ways: if the current end
                // is more than 24 hours later, the day count is recomputed from start to end;
                // otherwise the end is pushed to start + 24 hours and the count becomes 1.
                if (before(date)) {
                    //大于当前时间四个小时之后
                    if (getData(selectCarBrandPopEndTime).getTime() - date.getTime() > dayTimes) {//结束时间-开始时间>24小时
                        //第一步保存选择天数
                        days = YCKUtils.getDaysBetween(date, getData(selectCarBrandPopEndTime));
                        //第二步赋值选择的开始时间
                        selectCarBrandPopBeginTime.setText(dateFormat(date));
                        //第三部显示选择的天数
                        selectCarBrandPopDays.setText(days + "天");
                    } else {
                        //第一步赋值选择的开始时间
                        selectCarBrandPopBeginTime.setText(dateFormat(date));
                        //第二部开始时间+24小时之后存入到结束时间
                        Date newDate = new Date(date.getTime() + dayTimes);
                        // For example, a start of 10:00 with an end at 20:00 the same day sets the
                        // end to 10:00 the next day and shows 1天.
                        selectCarBrandPopEndTime.setText(dateFormat(newDate));
                        //第三部显示选择的天数
                        days = 1;
                        selectCarBrandPopDays.setText("1天");
                    }
                } else {
                    showErrorToast("开始时间必须在当前时间四个小时之后");
                }
            } else {
                // The end must be strictly after the parsed start label; an equal or earlier
                // choice changes nothing and only shows a toast.
                if (date.after(getData(selectCarBrandPopBeginTime))) {
                    //选择的结束时间必须大于开始时间
                    //第一步保存选择天数
                    days = YCKUtils.getDaysBetween(getData(selectCarBrandPopBeginTime), date);
                    //第二步赋值选择的结束时间
                    selectCarBrandPopEndTime.setText(dateFormat(date));
                    //第三部显示选择的天数
                    selectCarBrandPopDays.setText(days + "天");
                } else {
                    showErrorToast("结束时间必须大于开始时间");
                }
            }
        })
                .setDate(startDate)
                .setRangDate(selectedDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    final TextView tvTitle = (TextView) v.findViewById(R.id.tv_time_title);
                    tvTitle.setText(title);
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_time_finish);
                    tvSubmit.setOnClickListener(v2 -> {
                        // The submit button closes the picker only when the chosen date is valid;
                        // a null date simply closes it.
                        Date currentData = pvCustomTime.returnData2();
                        if (currentData == null) {
                            pvCustomTime.dismiss();
                            return;
                        }
                        if (isStartTime) {
                            //必须在当前时间四个小时之后
                            if (before(currentData)) {
                                pvCustomTime.dismiss();
                            }
                        } else {
                            if (currentData.after(getData(selectCarBrandPopBeginTime))) {
                                pvCustomTime.dismiss();
                            } else {
                                showErrorToast("结束时间必须大于开始时间");
                            }
                        }
                    });
                })
                .a(20)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .b(false)
                .a(false)
                .build();
        pvCustomTime.show();
    }

    /**
     * Same pattern as getData, so text written by this method can be parsed back out of the
     * labels.
     */
    public static String dateFormat(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(date);
    }

    /**
     * 判断当前时间四个小时之后的是否可用
     */
    private boolean before(Date date) {
        long nowTime = System.currentTimeMillis() + (4 * 60 * 60 * 1000);//4个小时
        // Both sides are cut down to whole minutes before comparing, so any time in the same
        // minute as now + 4 hours passes; at 12:00:30, for example, 16:00 is accepted.
        return (date.getTime() / (60 * 1000)) >= (nowTime / (60 * 1000));
    }

    /**
     * Returns null and prints the stack trace when the label text does not match yyyy.MM.dd HH:mm.
     */
    private Date getData(TextView tv) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = null;
        try {
            date = format.parse(tv.getText().toString().trim());
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return date;
    }

    /**
     * One pass records the first index of each run of equal letters; titles Audi, Acura, BMW give
     * {A:0, B:2}, with sections[0]="A", sections[2]="B" and sections[1] left null.
     */
    private void initAlphaIndexer() {
        if (vehicleModelList != null) {
            alphaIndexer = new HashMap<>();
            sections = new String[vehicleModelList.size()];
            for (int i = 0; i < vehicleModelList.size(); i++) {
                // 当前汉语拼音首字母
                String currentChar = getAlpha(vehicleModelList.get(i).getTitle());
                // 上个汉语拼音首字母，如果不存在为“ ”
                String previewChar = (i - 1) >= 0 ? getAlpha(vehicleModelList.get(i - 1).getTitle()) : " ";
                // A letter that shows up again in a later, separate run is put again, so the map
                // then points to the later run.
                if (!previewChar.equals(currentChar)) {
                    String name = getAlpha(vehicleModelList.get(i).getTitle());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }
    }

    /**
     * 获取titile的首字母,没有获取到设置成#
     */
    private String getAlpha(String title) {
        // Titles are bucketed by their first character after trimming; for example "audi" gives
        // "A".
        String str;
        // An exact "-" title maps to "&", and this is checked before the null and blank cases.
        if ("-".equals(title)) {
            return "&";
        }

        if (title == null) {
            return "#";
        }

        if (title.trim().length() == 0) {
            return "#";
        }

        char c = title.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        // Only an ASCII letter counts; any other first character, including a Chinese one such as
        // 奥, falls into "#".
        if (pattern.matcher(c + "").matches()) {
            str = (c + "").toUpperCase();
        } else {
            str = "#";
        }
        return str;
    }

    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, because the view lives in its own window rather than in the
        // activity layout.
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // A 60dp square application window that takes no touches and no focus, so it never blocks
        // the list under it; it starts invisible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(YCKUtils.dpToPx(60f), YCKUtils.dpToPx(60f),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    class LetterSelectListener implements MyLetterListView.OnLetterTouchListener {

        @Override
        public void onLetterChanged(String s) {
            // Letters with no brand in the list are ignored, which also covers touches before the
            // list has loaded.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mListView.setSelection(position);
                //修改首字母变大的地方
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting again restarts the 1500 ms timer, so
                // the overlay stays up while the user drags across letters.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            // GONE is used here, although initOverlay starts the view as INVISIBLE; the letter
            // handler makes it VISIBLE again either way.
            overlay.setVisibility(View.GONE);
        }
    }
}
