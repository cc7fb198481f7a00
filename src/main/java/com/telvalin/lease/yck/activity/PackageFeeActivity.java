/*
 * Shows the fee breakdown for a rental package. initData reads the car and option choices from the
 * launching Intent, initView sets a fixed title, and each onStart sends those values to
 * RequestManager.queryPackageFee. A successful reply is formatted into the bound TextViews on the
 * UI thread. An error is only logged, so the views keep whatever they last showed.
 */
package com.telvalin.lease.yck.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.yck.net.yz.callback.QueryPackageFeeCallback;
import com.telvalin.lease.yck.net.yz.model.QueryPackageFeeResponse;
import com.telvalin.lease.telvalin.net.RequestManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PackageFeeActivity extends NewBaseActivity {
    @BindView(R.id.mTvCarDeposit)
    TextView mTvCarDeposit;
    /**
     * Bound to the same id as the base class's title field, so both fields refer to one TextView.
     */
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvIllegalDeposit)
    TextView mTvIllegalDeposit;
    @BindView(R.id.mTvPrePay)
    TextView mTvPrePay;
    @BindView(R.id.mTvSetMealPrice)
    TextView mTvSetMealPrice;
    @BindView(R.id.mTvSpecServPrice)
    TextView mTvSpecServPrice;
    @BindView(R.id.mTvMonthCost)
    TextView mTvMonthCost;
    @BindView(R.id.mTvTotal)
    TextView mTvTotal;
    @BindView(R.id.mTvPrice)
    TextView mTvPrice;
    @BindView(R.id.mTvVehicleName)
    TextView mTvVehicleName;
    /**
     * Filled in initData, which onCreate calls before onStart, so the query sees the Intent
     * values.
     */
    private int carId;
    private int packageType;
    private int isDelivery;
    private int isCleaningService;
    private int isChileSeat;
    private int isComfortPackage;
    private int selectedEmergencyPackage;


    @Override
    public int getLayoutId() {
        return R.layout.activity_package_fee;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Any extra the caller did not put arrives as -1 and is sent to the query unchanged.
        carId = intent.getIntExtra("carId", -1);
        packageType = intent.getIntExtra("packageType", -1);
        isDelivery = intent.getIntExtra("isDelivery", -1);
        isCleaningService = intent.getIntExtra("isCleaningService", -1);
        isChileSeat = intent.getIntExtra("isChileSeat", -1);
        isComfortPackage = intent.getIntExtra("isComfortPackage", -1);
        selectedEmergencyPackage = intent.getIntExtra("selectedEmergencyPackage", -1);

        StatusBarUtil.setStatusBarColor(this, -1);
        StatusBarUtil.setStatusBarTransparent(this);

    }

    @Override
    public void initView() {
        mTvTitle.setText("套餐费用");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen requests and redraws the fees again.
        RequestManager.getInstance().queryPackageFee(carId, packageType, isDelivery, isCleaningService, isChileSeat,
                isComfortPackage, selectedEmergencyPackage, new QueryPackageFeeCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.logVerbose(msg);
                    }

                    @Override
                    public void onSuccess(final QueryPackageFeeResponse response) {
                        // The callback is not guaranteed to run on the main thread, so view
                        // updates go through runOnUiThread.
                        runOnUiThread(() -> {
                            LogUtils.logVerbose(response.getMessage());

                            // The pattern "0.00" always gives two decimals, e.g. 88 becomes
                            // "88.00" and then "88.00元".
                            DecimalFormat df = new DecimalFormat("0.00");
                            mTvCarDeposit.setText(df.format(response.getVehicleDepositAmount()) + "元");
                            mTvIllegalDeposit.setText(df.format(response.getViolationDepositAmount()) + "元");
                            mTvPrePay.setText(df.format(response.getPrepayment()) + "元");
                            // The rent amount is shown as received, in brackets, without the
                            // two-decimal format.
                            mTvMonthCost.setText("[" + response.getRentAmount() + "]");
                            mTvSpecServPrice.setText(df.format(response.getSpecialServiceFee()) + "元");
                            mTvSetMealPrice.setText(df.format(response.getSetMealAmount()) + "元");
                            mTvTotal.setText(df.format(response.getTotal()) + "元");
                            // Shows the set-meal amount plus the special service fee, added as
                            // BigDecimal; e.g. 1200.5 and 99.5 display as "1300.00", with no
                            // currency suffix.
                            mTvPrice.setText(new DecimalFormat("0.00").format(new BigDecimal(response.getSetMealAmount()).add(new BigDecimal(response.getSpecialServiceFee()))));
                            mTvVehicleName.setText(response.getVehicleTypeFullName());
                        });
                    }
                });

    }


}
