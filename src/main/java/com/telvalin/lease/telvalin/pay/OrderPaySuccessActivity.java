/*
 * Shows the payment-success summary for a contract. onCreate reads isFirstPay, queryCategory,
 * contractId and leaseNumber from the intent. onStart fetches the success details when contractId
 * is positive, and the callback fills the amount, vehicle, bill and contract lists. isFirstPay
 * picks which of two middle layouts is visible and whether the button leading to BeingUsedActivity
 * is shown.
 */
package com.telvalin.lease.telvalin.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.BeingUsedActivity;
import com.telvalin.lease.telvalin.adapter.ConfirmOrderListAdapter;
import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.callback.ContractConfirmCallback;

import java.util.ArrayList;

/**
 *@description: 订单支付成功
 */

public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    //返回按钮
    private ImageView titleBack;
    //标题
    private TextView titleCenter;
    //客服图标
    private ImageView titleRight;

    //支付金额
    private TextView orderPaySuccessAmount;
    //账单详情
    private ListViewForScrollView paySuccessAmountList;
    //合同详情
    private ListViewForScrollView paySuccessContractList;
    //车辆图片
    private SimpleDraweeView orderPaySuccessCarImage;
    //车辆型号
    private TextView orderPaySuccessCarModel;
    //车辆型号详情
    private TextView orderPaySuccessCarConfig;
    //车牌号
    private TextView orderPaySuccessCarPlate;
    //去取车按钮
    private TextView getCarButton;

    //首次支付中间的视图
    private LinearLayout firstPaySuccessMiddleLayout;
    //取车门店
    private TextView firstPaySuccessMiddleLayoutStoreAddress;
    //开始时间
    private TextView firstPaySuccessMiddleLayoutBeginTime;
    //时长
    private TextView firstPaySuccessMiddleLayoutDays;
    //结束时间
    private TextView firstPaySuccessMiddleLayoutEndTime;
    //续租中间的视图
    private LinearLayout paySuccessMiddleLayout;
    //取车门店
    private TextView paySuccessMiddleLayoutStoreAddress;
    //开始时间
    private TextView paySuccessMiddleLayoutBeginTime;
    //时长
    private TextView paySuccessMiddleLayoutDays;
    //结束时间
    private TextView paySuccessMiddleLayoutEndTime;

    //首次支付
    private boolean isFirstPay = false;
    //查询类型
    private int queryCategory;
    //合同编号
    private int contractId;
    //租赁期数
    private int leaseNumber;

    /**
     * 初始化控件
     */
    private void initView(){
        // Must run after setContentView, because the lookups search the inflated
        // activity_order_pay_success layout.
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("友租");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);

        orderPaySuccessAmount = (TextView) findViewById(R.id.order_pay_success_amount);
        orderPaySuccessCarImage = (SimpleDraweeView) findViewById(R.id.order_pay_success_car_image);
        orderPaySuccessCarModel = (TextView) findViewById(R.id.order_pay_success_car_model);
        orderPaySuccessCarConfig = (TextView) findViewById(R.id.order_pay_success_car_config);
        orderPaySuccessCarPlate = (TextView) findViewById(R.id.order_pay_success_car_plate);
        firstPaySuccessMiddleLayout = (LinearLayout) findViewById(R.id.first_pay_success_middle_layout);
        firstPaySuccessMiddleLayoutStoreAddress = (TextView) findViewById(R.id.first_pay_success_middle_layout_store_address);
        firstPaySuccessMiddleLayoutBeginTime = (TextView) findViewById(R.id.first_pay_success_middle_layout_begin_time);
        firstPaySuccessMiddleLayoutDays = (TextView) findViewById(R.id.first_pay_success_middle_layout_days);
        firstPaySuccessMiddleLayoutEndTime = (TextView) findViewById(R.id.first_pay_success_middle_layout_end_time);
        paySuccessMiddleLayout = (LinearLayout) findViewById(R.id.pay_success_middle_layout);
        paySuccessMiddleLayoutStoreAddress = (TextView) findViewById(R.id.pay_success_middle_layout_store_address);
        paySuccessMiddleLayoutBeginTime = (TextView) findViewById(R.id.pay_success_middle_layout_begin_time);
        paySuccessMiddleLayoutDays = (TextView) findViewById(R.id.pay_success_middle_layout_days);
        paySuccessMiddleLayoutEndTime = (TextView) findViewById(R.id.pay_success_middle_layout_end_time);
        paySuccessAmountList = (ListViewForScrollView) findViewById(R.id.pay_success_amount_list);
        paySuccessContractList = (ListViewForScrollView) findViewById(R.id.pay_success_contract_list);
        getCarButton = (TextView) findViewById(R.id.get_car_button);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        getCarButton.setOnClickListener(this);
    }

    /**
     * 更新UI
     *
     * @param contractInfo 合同数据
     * @param vehicleInfo 车辆信息
     * @param amountItems 账单详情
     * @param contractItems 合同详情
     */
    private void updateUI(ContractInfo contractInfo, VehicleInfo vehicleInfo, ArrayList<ConfirmOrderListBean> amountItems, ArrayList<ConfirmOrderListBean> contractItems){
        // Both middle layouts are filled with the same contract data. The isFirstPay check below
        // decides which one is visible.
        if(contractInfo != null){
            orderPaySuccessAmount.setText("￥" + contractInfo.getAmount());

            firstPaySuccessMiddleLayoutBeginTime.setText(contractInfo.getExpectedBeginDate());
            // A duration of 3 is shown as "3天".
            firstPaySuccessMiddleLayoutDays.setText(contractInfo.getExpectedUseCarDuration() + "天");
            firstPaySuccessMiddleLayoutEndTime.setText(contractInfo.getExpectedEndDate());
            firstPaySuccessMiddleLayoutStoreAddress.setText(contractInfo.getStoreAddress());

            paySuccessMiddleLayoutStoreAddress.setText(contractInfo.getStoreAddress());
            paySuccessMiddleLayoutBeginTime.setText(contractInfo.getExpectedBeginDate());
            paySuccessMiddleLayoutDays.setText(contractInfo.getExpectedUseCarDuration() + "天");
            paySuccessMiddleLayoutEndTime.setText(contractInfo.getExpectedEndDate());
        }
        if(vehicleInfo != null){
            orderPaySuccessCarImage.setImageURI(vehicleInfo.getVehicleImg());
            // Brand and model are joined with no separator between them.
            orderPaySuccessCarModel.setText(vehicleInfo.getBrandName() + vehicleInfo.getCarModelName());
            // Gearbox, seat count and energy type, separated by single spaces.
            String carConfig = vehicleInfo.getSpeedChangingBox() + " " + vehicleInfo.getSeatNumber() + " " + vehicleInfo.getEnergyType();
            orderPaySuccessCarConfig.setText(carConfig);
            orderPaySuccessCarPlate.setText(vehicleInfo.getPlateNumber());
        }
        // Each list gets its own adapter only when its data arrived. A null list keeps whatever
        // adapter it had.
        if(amountItems != null){
            paySuccessAmountList.setAdapter(new ConfirmOrderListAdapter(this, amountItems));
        }
        if(contractItems != null){
            paySuccessContractList.setAdapter(new ConfirmOrderListAdapter(this, contractItems));
        }

        // A first payment shows the pickup details with a "去取车" button. Any other payment hides
        // the button, so BeingUsedActivity is reachable only after a first payment.
        if(isFirstPay){
            paySuccessMiddleLayout.setVisibility(View.GONE);
            firstPaySuccessMiddleLayout.setVisibility(View.VISIBLE);
            getCarButton.setText("去取车");
        }else{
            firstPaySuccessMiddleLayout.setVisibility(View.GONE);
            paySuccessMiddleLayout.setVisibility(View.VISIBLE);
            getCarButton.setText("完成");
            getCarButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);
        Intent intent = getIntent();
        // Missing extras fall back to false and 0, giving the non-first layout. A contractId of 0
        // also skips the fetch in onStart.
        isFirstPay = intent.getBooleanExtra("isFirstPay", false);
        queryCategory = intent.getIntExtra("queryCategory", 0);
        contractId = intent.getIntExtra("contractId", 0);
        leaseNumber = intent.getIntExtra("leaseNumber", 0);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the summary is refetched each time.
        if(contractId > 0){
            showWaitingDialog();
            // leaseNumber and queryCategory are forwarded exactly as received in the intent.
            RequestManager.getInstance().queryPaySuccessInfo(contractId, leaseNumber,queryCategory, getPaySuccessInfoListener);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            //返回按钮
            case R.id.title_layout_back:
                finish();
                break;
            //客服电话
            case R.id.title_layout_right:
                callService();
                break;
            //去取车按钮
            case R.id.get_car_button:
                // Hands over only the contractId. This screen then finishes, so back does not
                // return to it.
                Intent intent = new Intent(OrderPaySuccessActivity.this, BeingUsedActivity.class);
                intent.putExtra("contractId", contractId);
                startActivity(intent);
                finish();
                break;
        }
    }

    private ContractConfirmCallback getPaySuccessInfoListener = new ContractConfirmCallback() {
        @Override
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }

        @Override
        public void onSuccess(final ContractInfo contractInfo, final VehicleInfo vehicleInfo, final ArrayList<ConfirmOrderListBean> amountItems, final ArrayList<ConfirmOrderListBean> contractItems) {
            // Moves the view updates onto the UI thread before touching any view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    updateUI(contractInfo, vehicleInfo, amountItems, contractItems);
                }
            });
        }
    };
}
