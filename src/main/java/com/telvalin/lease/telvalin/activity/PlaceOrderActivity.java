/*
 * Order-placing screen for a rental. It reads the car id, brand, model and lease dates from the
 * launching Intent, reloads plans, car details and driver details on every onStart, and lets the
 * user pick a plan and submit. The fetch callback moves to the UI thread, stores the extra day
 * count and builds the plan adapter. updateTimeAndAmount then reads the adapter's selected plan to
 * compute the deposit return date and the contract total from the two deposits, which are stored
 * as strings. The driver fields and the agreement box together gate the confirm button through
 * checkInfo. A successful submission opens the confirmation screen with the new contract id,
 * broadcasts success and closes this screen.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.telvalin.adapter.PlaceOrderMealListAdapter;
import com.telvalin.lease.telvalin.bean.PlaceOrderSetMealBean;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.net.callback.VehicleInfoCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 下单页面
 */

public class PlaceOrderActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private ImageView titleBack, titleRight;
    private TextView titleCenter;//标题
    //车辆和用户详情
    private SimpleDraweeView carImage;//车图
    private TextView carModelName;//车名字
    private TextView carPlateLocation;//车牌所在地
    private TextView speedChangingBox;//变速箱
    private TextView seatNumber;//座位数
    private TextView energyType;//能源类型
    private TextView vehicleCapacity;//车容量
    private TextView storeAddress;//门点地址
    private TextView driverName;//驾驶人姓名
    private TextView driverIdCardNumber;//驾驶人身份证号码
    private TextView driverPhoneNumber;//驾驶人手机号码
    private TextView carDepositAmount;//车辆押金金额
    private TextView carDepositEstimateReturnTime;//车辆押金预计返还时长
    private TextView violationDepositAmount;//违章押金
    private TextView violationDepositEstimateReturnTime;//违章押金预计返还时长
    private TextView supportInstalment;//是否支持分期
    private TextView contractAmount;//合同费用
    private TextView confirmOrderButton;//确认下单按钮
    private CheckBox placeOrderContractCheckBox;//合同协议CheckBox
    private ListViewForScrollView placeOrderSetMealList;//套餐价格列表
    private PlaceOrderMealListAdapter placeOrderMealListAdapter;
    private TextView estimateBeginTime;//预计生效时间
    /**
     * Extra days from the fetch response, added to every plan's length when the deposit return
     * date is computed.
     */
    private int mDays;//车型套餐信息的天数
    /**
     * Kept across reloads: each onStart builds a new adapter and reapplies this index, so the
     * user's pick survives leaving and returning to the page.
     */
    private int selectIndex = 0;//默认选择第一个套餐
    /**
     * Deposits arrive as decimal strings and are parsed with BigDecimal in updateTimeAndAmount, so
     * they must be numeric text by then; they are only assigned when vehicle info is non-null.
     */
    private String vehicleDeposit;//车辆押金
    private String violationDeposit;//违章押金
    /**
     * Copied from the selected plan on each refresh and sent unchanged with the order; it stays 0
     * until the first refresh runs.
     */
    private int setMealType;//1：一月 2：三月 3：半年 4：一年
    private String carBrand;//车品牌
    private int brandId;//品牌Id
    private String carModel;//车型号
    private int vehicleTypeId;//车型号Id
    private String leaseDays;//租期
    /**
     * Expected in yyyy-MM-dd form, because getDays parses it with that pattern before adding the
     * plan length.
     */
    private String beginTime;//开始时间
    private String endTime;//结束时间
    private int carId;//车ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        Intent intent = getIntent();
        // Missing extras give 0 for ints and null for strings; carId drives both the data load and
        // the order submission.
        carId = intent.getIntExtra("carId", 0);
        beginTime = intent.getStringExtra("beginTime");
        endTime = intent.getStringExtra("endTime");
        carBrand = intent.getStringExtra("carBrand");
        brandId = intent.getIntExtra("brandId", 0);
        carModel = intent.getStringExtra("carModel");
        vehicleTypeId = intent.getIntExtra("vehicleTypeId", 0);
        leaseDays = intent.getStringExtra("leaseDays");
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        titleBack = findViewById(R.id.title_layout_back);
        titleCenter = findViewById(R.id.title_layout_center);
        titleCenter.setText("友租");
        titleRight = findViewById(R.id.title_layout_right);
        carImage = findViewById(R.id.car_image);
        placeOrderSetMealList = findViewById(R.id.place_order_set_meal_list);
        placeOrderContractCheckBox = findViewById(R.id.place_order_contract_check_box);
        confirmOrderButton = findViewById(R.id.confirm_order_button);
        estimateBeginTime = findViewById(R.id.estimate_begin_time);
        estimateBeginTime.setText(beginTime);
        carModelName = findViewById(R.id.car_model_name);
        carPlateLocation = findViewById(R.id.car_plate_location);
        speedChangingBox = findViewById(R.id.speed_changing_box);
        seatNumber = findViewById(R.id.seat_number);
        energyType = findViewById(R.id.energy_type);
        vehicleCapacity = findViewById(R.id.vehicle_capacity);
        storeAddress = findViewById(R.id.store_address);
        driverName = findViewById(R.id.driver_name);
        driverIdCardNumber = findViewById(R.id.driver_id_card_number);
        driverPhoneNumber = findViewById(R.id.driver_phone_number);
        carDepositAmount = findViewById(R.id.car_deposit_amount);
        carDepositEstimateReturnTime = findViewById(R.id.car_deposit_estimate_return_time);
        violationDepositAmount = findViewById(R.id.violation_deposit_amount);
        violationDepositEstimateReturnTime = findViewById(R.id.violation_deposit_estimate_return_time);
        supportInstalment = findViewById(R.id.support_instalment);
        contractAmount = findViewById(R.id.contract_amount);
        //套餐条目点击事件
        placeOrderSetMealList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                selectIndex = position;
                // Refresh only once the adapter exists and both deposits are loaded, since
                // updateTimeAndAmount reads the selected plan and the deposits.
                if (placeOrderMealListAdapter != null) {
                    placeOrderMealListAdapter.setSelectedIndex(selectIndex);
                    if (vehicleDeposit != null && violationDeposit != null) {
                        updateTimeAndAmount();//刷新时间和金额
                    } else {
                        // Without deposits there is no total, but the chosen plan is still ordered.
                        setMealType = placeOrderMealListAdapter.getSelectedCarBrand().getSetMealType();
                    }
                }
            }
        });
        //协议选择框点击事件
        placeOrderContractCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The checkbox is one of four conditions, so all of them are re-evaluated to keep
                // the button in step with the text fields.
                confirmOrderButton.setEnabled(checkInfo());
            }
        });
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        confirmOrderButton.setOnClickListener(this);
        // These watchers also fire when updateUI fills the fields from the server, so the button
        // state is recomputed after loading as well.
        driverName.addTextChangedListener(this);
        driverIdCardNumber.addTextChangedListener(this);
        driverPhoneNumber.addTextChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only the first, so coming back from another screen reloads
        // plans and details.
        queryContractInfo();//下单页数据请求
    }

    private void queryContractInfo() {
        showWaitingDialog();
        RequestManager.getInstance().loadOrderPlaceData(carId, getVehicleInfoListener);
    }

    /**
     * 网路请求回调：异步通知获取到的车辆详情
     */
    private VehicleInfoCallback getVehicleInfoListener = new VehicleInfoCallback() {
        @Override
        public void onSuccess(final ArrayList<PlaceOrderSetMealBean> orderSetMealBeanList, final VehicleInfo vehicleInfo,
                              final int days, final TelvaLinUserInfo userInfo) {
            // Views are only touched inside runOnUiThread, which lets this callback be delivered
            // from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // mDays must be set before updateUI, because updateUI ends in
                    // updateTimeAndAmount, which reads it.
                    mDays = days;
                    updateUI(orderSetMealBeanList, vehicleInfo, userInfo);
                }
            });
        }

        @Override
        public void onFailure(final int code, final String errorText) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(errorText);
                }
            });
        }
    };


    /**
     * UI刷新
     */
    private void updateUI(ArrayList<PlaceOrderSetMealBean> orderSetMealBeanList, VehicleInfo vehicleInfo, TelvaLinUserInfo userInfo) {
        // A fresh adapter per load replaces any earlier list; reapplying selectIndex keeps the
        // last chosen plan highlighted.
        placeOrderMealListAdapter = new PlaceOrderMealListAdapter(this, orderSetMealBeanList);
        placeOrderSetMealList.setAdapter(placeOrderMealListAdapter);
        placeOrderMealListAdapter.setSelectedIndex(selectIndex);

        if (userInfo != null) {
            driverName.setText(userInfo.getUserName());
            driverIdCardNumber.setText(userInfo.getIdentityNumber());
            driverPhoneNumber.setText(userInfo.getPhoneNumber());
        }

        if (vehicleInfo != null) {
            carImage.setImageURI(vehicleInfo.getVehicleImg());
            carModelName.setText(vehicleInfo.getBrandName() + vehicleInfo.getCarModelName());
            carPlateLocation.setText(vehicleInfo.getPlateNumber());
            speedChangingBox.setText(vehicleInfo.getSpeedChangingBox());
            seatNumber.setText(vehicleInfo.getSeatNumber());
            energyType.setText(vehicleInfo.getEnergyType());
            storeAddress.setText(vehicleInfo.getStoreAddress());
            vehicleDeposit = vehicleInfo.getVehicleDepositAmount();
            violationDeposit = vehicleInfo.getViolationDepositAmount();
            // Called only when vehicleInfo is present, since the total needs both deposit strings.
            updateTimeAndAmount();
        }
    }

    /**
     * 根据套餐状态刷新时间和金额
     */
    private void updateTimeAndAmount() {
        carDepositAmount.setText(vehicleDeposit + "元");//车辆押金
        violationDepositAmount.setText(violationDeposit + "元");//违章押金
        // The chosen plan comes from the adapter, which is why item clicks update the adapter's
        // index before calling this.
        PlaceOrderSetMealBean placeOrderSetMealBean = placeOrderMealListAdapter.getSelectedCarBrand();//选中的套餐
        String price = placeOrderSetMealBean.getPrice();//套餐费用
        // BigDecimal keeps the decimal scale: deposits "3000" and "2000" plus a price of "1999.00"
        // give "6999.00".
        BigDecimal totalAmount = new BigDecimal(vehicleDeposit)//车辆押金
                .add(new BigDecimal(violationDeposit))//违章押金
                .add(new BigDecimal(price));//套餐费用
        String returnTime = "";
        setMealType = placeOrderSetMealBean.getSetMealType();//套餐类型
        // Plan type picks the base length in days (1 gives 30, 2 gives 90, 3 gives 180, 4 gives
        // 365); any other value leaves both return-time labels blank.
        switch (setMealType) {
            case 1:
                returnTime = getDays(30, mDays);
                break;
            case 2:
                returnTime = getDays(90, mDays);
                break;
            case 3:
                returnTime = getDays(180, mDays);
                break;
            case 4:
                returnTime = getDays(365, mDays);
                break;
            default:
        }
        // Both deposits share the same estimated return date.
        carDepositEstimateReturnTime.setText(returnTime);//车辆押金返还时间
        violationDepositEstimateReturnTime.setText(returnTime);//违章押金返还时间
        contractAmount.setText(getAmountText(totalAmount.toString()));//合同金额
    }

    /**
     * 车辆押金返还时间
     *
     * @param mounts 每套餐返还时间
     * @param days   销售时长返还时间
     */
    private String getDays(int mounts, int days) {
        // Returns the start date moved forward by mounts + days, formatted as yyyy-MM-dd; for
        // example, a 90-day plan with days 15 moves beginTime forward 105 days. If parsing throws
        // ParseException, the error is printed and the result stays blank.
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(beginTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add carries into the month and year, so long plans land correctly in the
            // following month or year.
            calendar.add(Calendar.DAY_OF_YEAR, mounts + days);
            result = format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 改变金额文字大小
     */
    private CharSequence getAmountText(String amount) {
        // Only the 元 suffix is styled: for "6999.00元", indexYuan is 7 and both spans cover [7, 8),
        // sized 11dp and coloured, while the number keeps the view's own style.
        String text = amount + "元";
        SpannableString spannableString = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
        int indexYuan = text.indexOf("元");
        spannableString.setSpan(absoluteSizeSpan, indexYuan, indexYuan + "元".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3A3A3A")),
                indexYuan, indexYuan + "元".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.title_layout_back://返回按钮
                finish();
                break;
            case R.id.title_layout_right://客户电话
                callService();
                break;
            case R.id.confirm_order_button://确认下单
                // Name and ID number are only required to be non-empty, via the button's enabled
                // state; the phone number alone is validated here before submitting.
                String name = driverName.getText().toString().trim();
                String idNumber = driverIdCardNumber.getText().toString().trim();
                String phoneNumber = driverPhoneNumber.getText().toString().trim();
                if (YCKUtils.isValidPhone(phoneNumber)) {
                    showWaitingDialog();
                    // setMealType is whatever the last refresh read from the selected plan.
                    RequestManager.getInstance().submitRentalOrder(carId, name, idNumber, phoneNumber, setMealType,
                            beginTime, endTime, createContractListener);
                } else {
                    showErrorToast("请输入正确手机号");
                }
                break;
            default:
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Runs for any of the three driver fields and recomputes the enabled state from scratch.
        confirmOrderButton.setEnabled(checkInfo());
    }

    private boolean checkInfo() {
        String name = driverName.getText().toString().trim();
        String idNumber = driverIdCardNumber.getText().toString().trim();
        String phoneNumber = driverPhoneNumber.getText().toString().trim();
        boolean isChecked = placeOrderContractCheckBox.isChecked();
        // Whitespace-only input counts as empty because of trim.
        return (!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(idNumber)) && (!TextUtils.isEmpty(phoneNumber)) && isChecked;
    }

    /**
     * 网路请求回调：异步通知创建订单的结果
     */
    private CreateContractCallback createContractListener = new CreateContractCallback() {
        @Override
        public void onSuccess(final int id) {
            dismissWaitingDialog();
            // On success the new contract id is passed on, a place_order_success_action broadcast
            // goes to any registered receivers, and this screen finishes so back navigation skips
            // it.
            Intent intent = new Intent(PlaceOrderActivity.this, ConfirmOrderActivity.class);
            intent.putExtra("contractId", id);
            startActivity(intent);
            sendBroadcast(new Intent("place_order_success_action"));
            finish();
        }

        @Override
        public void onFailure(final int code, final String errorText) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(errorText);
                }
            });
        }
    };
}
