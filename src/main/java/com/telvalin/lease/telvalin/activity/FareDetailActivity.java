/*
 * Shows the fare breakdown of one order, fetched from the server by its id. onCreate reads the
 * order id from the Intent and binds the views and click handlers. onStart sends the fare query
 * each time the screen becomes visible, so coming back from the billing rules screen fetches it
 * again. The result arrives in getFareDetailsListener. On the UI thread it fills in the car grade,
 * end time, trip type, itemized list, total and payment method, while the title bar and the
 * billing rules tip handle navigation.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalin.lease.R;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.telvalin.adapter.FareDetailListAdapter;
import com.telvalin.lease.telvalin.billingrules.BillingRulesActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;
import com.telvalin.lease.telvalin.net.bean.OrderSettlementListInfo;
import com.telvalin.lease.telvalin.net.callback.FareDetailsCallback2;

import java.util.ArrayList;

/**
 * 费用详情界面
 */
public class FareDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView useCarType,tvCarGrade,tvTripEndTime;
    private ListViewForScrollView feeList;
    private TextView payFareMoney;
    private ImageView payTypeIcon;
    private TextView payTypeText;
    private TextView payMoney;

    private LinearLayout llBillingRulesTips;
    private ImageView titleBack, titleRight;
    private TextView titleCenter;
    /**
     * Order id from the "orderId" extra. It is 0 when the extra is absent, which makes onStart
     * close the screen.
     */
    private int mOrderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_detail);
        mOrderId = getIntent().getIntExtra("orderId", 0);
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An id of 0 or below means there is no order to show, so the screen finishes without
        // sending a request.
        if (mOrderId > 0) {
            RequestManager.getInstance().queryFareDetails(mOrderId,getFareDetailsListener);
        } else {
            finish();
        }
    }

    private void initListener() {
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);

        llBillingRulesTips.setOnClickListener(this);
    }

    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText(R.string.fare_detail_title);

        titleRight = (ImageView) findViewById(R.id.title_layout_right);
        tvCarGrade = (TextView) findViewById(R.id.tv_car_grade);
        tvTripEndTime = (TextView) findViewById(R.id.tv_trip_end_time);

        useCarType = (TextView) findViewById(R.id.use_car_type);
        feeList = (ListViewForScrollView) findViewById(R.id.fee_list);
        // 列表不获取焦点
        feeList.setFocusable(false);

        payFareMoney = (TextView) findViewById(R.id.pay_fare_money);

        payTypeIcon = (ImageView) findViewById(R.id.pay_type_icon);
        payTypeText = (TextView) findViewById(R.id.pay_type_text);
        payMoney = (TextView) findViewById(R.id.pay_money);

        llBillingRulesTips = (LinearLayout) findViewById(R.id.ll_billing_rules_tips);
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

            case R.id.ll_billing_rules_tips: // 计费规则
                startActivity(new Intent(this, BillingRulesActivity.class));
                break;
        }
    }

    /**
     * Fills the fare screen from the query result. A null info leaves the layout as it is, and
     * failures show the returned message.
     */
    FareDetailsCallback2 getFareDetailsListener = new FareDetailsCallback2() {
        @Override
        public void onSuccess(final FareDetailsInfo info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (info != null) {
                        // Economic is the default, so a grade id outside 1 to 4 still shows the
                        // economic label.
                        String carGradeName = getString(R.string.car_grade_economic);
                        switch (info.getCarGradeId()) {
                            case 1:
                                carGradeName = getString(R.string.car_grade_economic);
                                break;
                            case 2:
                                carGradeName = getString(R.string.car_grade_comfortable);
                                break;
                            case 3:
                                carGradeName = getString(R.string.car_grade_business);
                                break;
                            case 4:
                                carGradeName = getString(R.string.car_grade_luxury);
                                break;
                        }
                        tvCarGrade.setText(getString(R.string.car_grade_title,carGradeName));
                        tvTripEndTime.setText(info.getArriveDestinationTime());

                        // A value of 0 labels the trip as real-time use; any other value labels it
                        // as an appointment.
                        if (info.getIs_appointment() == 0) {
                            useCarType.setText(R.string.real_use_car_title);
                        } else {
                            useCarType.setText(R.string.appointment_use_car_title);
                        }

                        ArrayList<OrderSettlementListInfo> orderSettlementListInfos = info.getOrderSettlementListInfos();
                        // A null or empty list sets no new adapter, so any rows from an earlier
                        // load stay.
                        if (orderSettlementListInfos != null && orderSettlementListInfos.size() > 0) {
                            FareDetailListAdapter fareDetailListAdapter = new FareDetailListAdapter(FareDetailActivity.this,orderSettlementListInfos);
                            feeList.setAdapter(fareDetailListAdapter);
                        }

                        // The amount string is shown as returned. Only the payment branches below
                        // wrap it in the fee unit format.
                        payFareMoney.setText(info.getAmount());

                        // Pay types 1 and 2 set the icon, label and formatted amount. Any other
                        // value leaves those three views as the layout defines them.
                        switch (info.getPayType()) {
                            case 1:
                                payTypeIcon.setImageResource(R.mipmap.weixin_pay_logo);
                                payTypeText.setText(R.string.pay_by_weChat_button_text);
                                payMoney.setText(getString(R.string.fee_unit,info.getAmount()));
                                break;
                            case 2:
                                payTypeIcon.setImageResource(R.mipmap.ali_pay_logo);
                                payTypeText.setText(R.string.pay_by_ali_button_text);
                                payMoney.setText(getString(R.string.fee_unit,info.getAmount()));
                                break;
                        }


                    }
                }
            });
        }

        @Override
        public void onFailure(int errorCode, final String message) {
            // The failure message is shown as a toast on the UI thread, and fields filled in
            // earlier keep their values.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FareDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
}
