/*
 * Shows one lease order while it waits for confirmation or payment. It keeps the screen in step
 * with the server through two request paths. In onStart, a positive contractId triggers one
 * contract-detail fetch, whose result updateUI draws, and starts status polling. Polled status
 * codes arrive through the onError method of pollingContractStateListener and restyle the action
 * button. The pay button opens FirstPayOrderActivity. A "pay_success_action" broadcast, registered
 * in onCreate and unregistered in onDestroy, closes this screen. onDestroy also stops the polling
 * and the countdown timer.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.telvalin.adapter.ConfirmOrderCostAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;
import com.telvalin.lease.telvalin.net.bean.LeaseDetailBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.callback.ContractDetailCallback;
import com.telvalin.lease.telvalin.net.callback.DualResultCallback;
import com.telvalin.lease.telvalin.net.callback.ResultCallback;
import com.telvalin.lease.telvalin.pay.FirstPayOrderActivity;

import java.util.ArrayList;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBack;//标题左
    private TextView titleCenter;//标题中
    private ImageView titleRight;//标题右

    private TextView orderAmount;//订单金额
    private LinearLayout confirmButtonLayout;//确认订单布局
    private TextView confirmButtonTitle;//确认订单标题
    private TextView confirmButtonDesc;//确认订单描述
    private TextView confirmOrderUrgeButton;//催单按钮
    private TextView confirmOrderTips;//提示信息
    private SimpleDraweeView confirmOrderCarImage;//车辆图片
    private TextView confirmOrderCarModel;//车型信息
    private TextView confirmOrderCarConfig;//车辆配置信息
    private TextView confirmOrderCarPlate;//车辆车牌号
    private TextView confirmOrderStoreAddress;//取车门店
    private TextView confirmOrderRentStartTime;//起始时间
    private TextView confirmOrderLeaseTerm;//租期时间
    private ListViewForScrollView confirmOrderChargeDetails;//费用明细
    private ListViewForScrollView confirmOrderContractDetails;//合同须知
    private TextView confirmOrderCancelButton;//取消订单按钮

    /**
     * Read from the "contractId" intent extra in onCreate and replaced by the server's id in
     * updateUI. While it stays at 0, onStart neither fetches nor polls.
     */
    private int contractId;

    /**
     * At most one live timer: startCountdown cancels any earlier one before creating the next, and
     * onDestroy cancels the last.
     */
    CountDownTimer timer;

    /**
     * Starts true and turns false only after a detail fetch succeeds. Until then, each polled
     * status 2 triggers another getContractInfo, so a failed fetch is retried on the next poll.
     */
    private boolean isQueryContractInfo = true;

    /**
     * 查询合约状态的监听器
     */
    private DualResultCallback pollingContractStateListener = new DualResultCallback() {

        // The polled contract status arrives here as code, and for code 0 errorMsg carries the
        // cancel reason. The view changes are posted to the UI thread because views may only be
        // touched there.
        @Override
        public void onError(final int code, final String errorMsg) {
            ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (code) {
                        case 0:
                            //已取消
                            confirmButtonLayout.setClickable(false);
                            confirmButtonLayout.setBackgroundResource(R.drawable.confirm_order_button_layout_background_grey);
                            confirmButtonTitle.setText("已取消");
                            confirmButtonTitle.setTextColor(getResources().getColor(R.color.important_message_text_color));
                            confirmButtonDesc.setVisibility(View.GONE);

                            String text = "";
                            if (!TextUtils.isEmpty(errorMsg)) {
                                text = "取消原因：" + errorMsg;
                            }
                            confirmOrderTips.setText(text);
                            confirmOrderTips.setVisibility(View.GONE);

                            confirmOrderCancelButton.setVisibility(View.GONE);

                            //停止查询订单的定时器
                            RequestManager.getInstance().cancelDriverTimer();
                            break;
                        case 1:
                            //确认中
                            confirmButtonLayout.setClickable(false);
                            confirmButtonLayout.setBackgroundResource(R.drawable.confirm_order_button_layout_background_yellow);
                            confirmButtonTitle.setText("确认中");
                            confirmButtonTitle.setTextColor(getResources().getColor(R.color.important_message_text_color));

                            confirmOrderTips.setText("剩余时间内未完成支付，将自动取消！");

                            confirmOrderCancelButton.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            //未支付
                            if(isQueryContractInfo) {
                                getContractInfo();
                            }
                            confirmButtonLayout.setClickable(true);
                            confirmButtonLayout.setBackgroundResource(R.drawable.confirm_order_button_layout_background_blue);
                            confirmButtonTitle.setText("去支付");
                            confirmButtonTitle.setTextColor(getResources().getColor(R.color.white));

                            confirmOrderTips.setText("剩余时间内未完成支付，将自动取消！");

                            confirmOrderCancelButton.setVisibility(View.GONE);
                            break;
                        // Any status other than 0, 1 or 2, negative ones included, hands the
                        // contract to BeingUsedActivity. finish() then lets onDestroy stop polling
                        // and the timer.
                        default:
                            //进入使用中页面
                            Intent intent = new Intent(ConfirmOrderActivity.this, BeingUsedActivity.class);
                            intent.putExtra("contractId", contractId);
                            startActivity(intent);
                            finish();
                            break;
                    }

                }
            });
        }

        // Polling failures are ignored; the screen keeps the last status it showed.
        @Override
        public void onFailure(int code, String errorMsg) {
        }
    };

    private ContractDetailCallback getContractInfoListener = new ContractDetailCallback() {

        // The UI update and the flag change run together on the UI thread. The flag is cleared
        // only after the views have been filled.
        @Override
        public void onSuccess(final ContractInfo contractInfo, final VehicleInfo vehicleInfo, final LeaseDetailBean leaseDetail, final ArrayList<FeeDetailInfo> chargeDetailsInfo, final ArrayList<FeeDetailInfo> contractDetails) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    updateUI(contractInfo, vehicleInfo, leaseDetail, chargeDetailsInfo, contractDetails);
                    isQueryContractInfo = false;
                }
            });
        }

        // Leaves isQueryContractInfo true, so the next polled status 2 fetches again.
        @Override
        public void onFailure(final int code, final String errorMsg) {
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

    /**
     * 取消合约结果
     */
    private ResultCallback cancelContractListener = new ResultCallback() {

        // Only reports the result; the button and tips change when polling next reports the
        // contract's status.
        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("取消成功");
        }

        @Override
        public void onFailure(final int code, final String errorMsg) {
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };


    /**
     * Closes this screen on any broadcast matching the filter; the intent's contents are not read.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() PAY_SUCCESS_ACTION");
            finish();
        }
    };

    /**
     * Must run after setContentView, since every lookup resolves against that layout. The four
     * listeners route to onClick.
     */
    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("友租");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);

        orderAmount = (TextView) findViewById(R.id.order_amount);
        confirmButtonLayout = (LinearLayout) findViewById(R.id.confirm_button_layout);
        confirmButtonTitle = (TextView) findViewById(R.id.confirm_button_title);
        confirmButtonDesc = (TextView) findViewById(R.id.confirm_button_desc);
        confirmOrderUrgeButton = (TextView) findViewById(R.id.confirm_order_urge_button);
        confirmOrderTips = (TextView) findViewById(R.id.confirm_order_tips);
        confirmOrderCarImage = (SimpleDraweeView) findViewById(R.id.confirm_order_car_image);
        confirmOrderCarModel = (TextView) findViewById(R.id.confirm_order_car_model);
        confirmOrderCarConfig = (TextView) findViewById(R.id.confirm_order_car_config);
        confirmOrderCarPlate = (TextView) findViewById(R.id.confirm_order_car_plate);
        confirmOrderStoreAddress = (TextView) findViewById(R.id.confirm_order_store_address);
        confirmOrderRentStartTime = (TextView) findViewById(R.id.confirm_order_rent_start_time);
        confirmOrderLeaseTerm = (TextView) findViewById(R.id.confirm_order_lease_term);
        confirmOrderChargeDetails = (ListViewForScrollView) findViewById(R.id.confirm_order_charge_details);
        confirmOrderContractDetails = (ListViewForScrollView) findViewById(R.id.confirm_order_contract_details);
        confirmOrderCancelButton = (TextView) findViewById(R.id.confirm_order_cancel_button);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        confirmOrderCancelButton.setOnClickListener(this);
        confirmButtonLayout.setOnClickListener(this);

    }

    /**
     * The waiting dialog shown here is dismissed in both branches of getContractInfoListener.
     */
    private void getContractInfo(){
        showWaitingDialog();
        RequestManager.getInstance().queryContractDetail(contractId, getContractInfoListener);
    }

    /**
     * 监听支付成功广播,当收到广播时关闭当前页面
     */
    private void listenPaySuccessReceiver() {
        LogUtils.logVerbose("registerReceiver PAY_SUCCESS_ACTION");
        // Registered once in onCreate and removed once in onDestroy. Each registration has exactly
        // one unregister call to match it.
        registerReceiver(broadcastReceiver, new IntentFilter("pay_success_action"));
    }

    /**
     * 取消监听支付成功的广播
     */
    private void cancelPaySuccessReceiver() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver PAY_SUCCESS_ACTION");
    }

    /**
     * countdown is in milliseconds and ticks every 1000 ms. A negative value is clamped to 0, so a
     * server value of -5000 makes the timer finish at once and write the zero remaining-time text.
     */
    private void startCountdown(long countdown) {
        if (countdown < 0) {
            countdown = 0;
        }

        // A second updateUI call, such as after onStart runs again, would otherwise leave two
        // timers writing to confirmButtonDesc.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(countdown, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmButtonDesc.setText("(剩余时间" + YCKUtils.formatMinuteSecondChinese(millisUntilFinished) + ")");
                    }
                });
            }

            @Override
            public void onFinish() {
                ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmButtonDesc.setText("(剩余时间00分00秒)");
                    }
                });
            }
        }.start();
    }

    /**
     * 更新界面
     * @param contractInfo 订单信息
     * @param vehicleInfo 车辆信息
     * @param leaseDetail 租期信息
     * @param chargeDetailsInfo 费用明细
     * @param contractDetails 合同须知
     */
    private void updateUI(ContractInfo contractInfo, VehicleInfo vehicleInfo, LeaseDetailBean leaseDetail, ArrayList<FeeDetailInfo> chargeDetailsInfo, ArrayList<FeeDetailInfo> contractDetails){
        // Each argument is handled independently; a null argument leaves its views as they were.
        if (contractInfo != null){
            contractId = contractInfo.getContractId();
            orderAmount.setText("￥" + contractInfo.getAmount());
            // Statuses other than 0 to 2 leave the button untouched here; the polling listener
            // handles those.
            switch (contractInfo.getContractStatus()) {
                case 0:
                    //已取消
                    confirmButtonLayout.setClickable(false);
                    confirmButtonLayout.setBackgroundResource(R.drawable.confirm_order_button_layout_background_grey);
                    confirmButtonTitle.setText("订单已取消");
                    confirmButtonTitle.setTextColor(getResources().getColor(R.color.important_message_text_color));
                    confirmButtonDesc.setVisibility(View.GONE);

                    String text = "取消原因：准备下架该车辆";

                    confirmOrderTips.setText(text);
                    confirmOrderTips.setVisibility(View.GONE);

                    confirmOrderCancelButton.setVisibility(View.GONE);
                    break;
                case 1:
                    //确认中
                    confirmButtonLayout.setClickable(false);
                    confirmButtonLayout.setBackgroundResource(R.drawable.confirm_order_button_layout_background_yellow);
                    confirmButtonTitle.setText("确认中");
                    confirmButtonTitle.setTextColor(getResources().getColor(R.color.important_message_text_color));

                    confirmButtonDesc.setVisibility(View.VISIBLE);
                    // Statuses 1 and 2 show and restart the countdown from the server's value;
                    // status 0 hides the description and starts no timer.
                    startCountdown(contractInfo.getCountdown());

                    confirmOrderTips.setText("剩余时间内未完成支付，订单将自动取消！");

                    confirmOrderCancelButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //未支付
                    confirmButtonLayout.setClickable(true);
                    confirmButtonLayout.setBackgroundResource(R.drawable.confirm_order_button_layout_background_blue);
                    confirmButtonTitle.setText("去支付");
                    confirmButtonTitle.setTextColor(getResources().getColor(R.color.white));

                    confirmButtonDesc.setVisibility(View.VISIBLE);
                    startCountdown(contractInfo.getCountdown());

                    confirmOrderTips.setText("剩余时间内未完成支付，订单将自动取消！");

                    confirmOrderCancelButton.setVisibility(View.GONE);
                    break;
            }
        }

        if (vehicleInfo != null){
            confirmOrderCarImage.setImageURI(vehicleInfo.getVehicleImg());
            confirmOrderCarModel.setText(vehicleInfo.getBrandName() + vehicleInfo.getCarModelName());
            String speedChangingBox = vehicleInfo.getSpeedChangingBox();//变速箱
            String seatNumber = vehicleInfo.getSeatNumber();//座位数
            String energyType = vehicleInfo.getEnergyType();//能源类型

            confirmOrderCarConfig.setText(speedChangingBox + " " + seatNumber + " " + energyType);
            confirmOrderCarPlate.setText(vehicleInfo.getPlateNumber());
        }

        if (leaseDetail != null){
            confirmOrderStoreAddress.setText("门店自提：" + leaseDetail.getStoreAddress());
            confirmOrderRentStartTime.setText("可租用开始时间：" + leaseDetail.getExpectedBeginDate());
            confirmOrderLeaseTerm.setText("租期：" + leaseDetail.getExpectedUseCarDuration() + "天");
        }

        // Each call builds a new adapter, replacing the previous fee list rather than appending to
        // it.
        if (chargeDetailsInfo != null){
            ConfirmOrderCostAdapter costAdapter = new ConfirmOrderCostAdapter(this, chargeDetailsInfo);
            confirmOrderChargeDetails.setAdapter(costAdapter);
        }

        // The contract-notes list uses the same adapter type as the fee list.
        if (contractDetails != null){
            ConfirmOrderCostAdapter costAdapter = new ConfirmOrderCostAdapter(this, contractDetails);
            confirmOrderContractDetails.setAdapter(costAdapter);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        // Registered here rather than in onStart, so a payment-success broadcast sent while
        // FirstPayOrderActivity is on top still closes this screen.
        listenPaySuccessReceiver();

        // A missing extra yields 0, which onStart treats as nothing to load.
        contractId = getIntent().getIntExtra("contractId", 0);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart also runs when the user returns from the payment screen, so the details are
        // refetched and polling restarts after onClick stopped it.
        if (contractId > 0) {
            getContractInfo();

            RequestManager.getInstance().pollOrderStatus(contractId, pollingContractStateListener);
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
            // Status 0 or 1 makes the layout unclickable and status 2 makes it clickable again.
            // Polling is stopped before opening the payment screen.
            case R.id.confirm_button_layout://已确认时该按钮不可点击
                RequestManager.getInstance().cancelDriverTimer();
                Intent intent = new Intent(this, FirstPayOrderActivity.class);
                intent.putExtra("contractId", contractId);
                startActivity(intent);
                break;
            case R.id.confirm_order_cancel_button:
                // The dialog is dismissed by cancelContractListener on success or failure.
                showWaitingDialog();
                RequestManager.getInstance().queryDeliveryCheck(contractId, cancelContractListener);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops polling, the countdown and the receiver so none of them outlive the activity.
        RequestManager.getInstance().cancelDriverTimer();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        cancelPaySuccessReceiver();
    }
}
