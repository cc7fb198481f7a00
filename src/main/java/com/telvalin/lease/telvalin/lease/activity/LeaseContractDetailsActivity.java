/*
 * Shows one lease contract's details, loaded by the id passed in the launching intent. Each
 * onStart fetches the contract through LeaseApi behind a waiting dialog, and the HomePageCallback
 * fills the texts and switches section visibility on the UI thread, based on the prepay flag and
 * the status. An unpaid contract whose status is not 0 starts a one-second countdown that rewrites
 * the state description until it ends. The activity keeps a single timer, which is stopped on
 * reload and in onDestroy. The cancel button calls requestReturn and closes the screen on success,
 * the payment button opens LeaseWaitPayActivity, and the consultation button calls callService.
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.ChatView;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.ContractCancelCallback;
import com.telvalin.lease.telvalin.lease.callback.HomePageCallback;
import com.telvalin.lease.telvalin.lease.model.HomePageInfo;

public class LeaseContractDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ChatView chatView;

    private ImageView contractDetailsTitleBack;
    private TextView contractDetailsLastStatus;
    private TextView contractDetailsCurrentStatus;
    private LinearLayout contractDetailsNextStatusLayout;
    private TextView contractDetailsNextStatus;
    private TextView ygContractStateTitle;
    private TextView ygContractStateDesc;
    private TextView contractDetailsPrepaymentAmount;
    private LinearLayout contractDetailsPrepaymentAmountLayout;
    private TextView contractDetailsSelectedScheme;
    private TextView contractDetailsSelectedCity;
    private TextView contractDetailsCancelButton;
    private TextView contractDetailsPaymentButton;
    private LinearLayout contractDetailsCurrentVehicleLayout;
    private TextView contractDetailsCurrentVehicle;
    private TextView contractDetailsSelectedVehicle;
    private LinearLayout contractDetailsPrepaymentLayout;
    private LinearLayout contractDetailsSignSuccessLayout;
    private LinearLayout contractDetailsButtonLayout;
    private ImageView contractDetailsOnlineConsultationButton;

    /**
     * Read from the "contractId" extra, which defaults to 0 when the extra is absent. Any value of
     * 0 or below makes onStart skip the load, so the screen keeps its layout defaults.
     */
    private int contractId;
    /**
     * Status from the last successful load, taken from info.getMileage(). The values 0 and 4 pick
     * the cancelled and signed layouts.
     */
    private int status;
    /**
     * The one running wait-for-payment countdown, or null. A load that needs it replaces it, and
     * it is cancelled on reload and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Binds every view once, after setContentView, and must run before any load callback touches
     * the fields. It registers this activity as the click listener for the back, cancel, payment
     * and consultation buttons, and onClick tells them apart by id.
     */
    private void initView() {
        contractDetailsTitleBack = findViewById(R.id.contract_details_title_back);
        contractDetailsLastStatus = findViewById(R.id.contract_details_last_status);
        contractDetailsCurrentStatus = findViewById(R.id.contract_details_current_status);
        contractDetailsNextStatusLayout = findViewById(R.id.contract_details_next_status_layout);
        contractDetailsNextStatus = findViewById(R.id.contract_details_next_status);
        ygContractStateTitle = findViewById(R.id.yg_contract_state_title);
        ygContractStateDesc = findViewById(R.id.yg_contract_state_desc);
        contractDetailsPrepaymentAmount = findViewById(R.id.contract_details_prepayment_amount);
        contractDetailsPrepaymentAmountLayout = findViewById(R.id.contract_details_prepayment_amount_layout);
        contractDetailsSelectedScheme = findViewById(R.id.contract_details_selected_scheme);
        contractDetailsSelectedCity = findViewById(R.id.contract_details_selected_city);
        contractDetailsCancelButton = findViewById(R.id.contract_details_cancel_button);
        contractDetailsPaymentButton = findViewById(R.id.contract_details_payment_button);
        contractDetailsCurrentVehicleLayout = findViewById(R.id.contract_details_current_vehicle_layout);
        contractDetailsCurrentVehicle = findViewById(R.id.contract_details_current_vehicle);
        contractDetailsSelectedVehicle = findViewById(R.id.contract_details_selected_vehicle);
        contractDetailsPrepaymentLayout = findViewById(R.id.contract_details_prepayment_layout);
        contractDetailsSignSuccessLayout = findViewById(R.id.contract_details_sign_success_layout);
        contractDetailsButtonLayout = findViewById(R.id.contract_details_button_layout);
        contractDetailsOnlineConsultationButton = findViewById(R.id.contract_details_online_consultation_button);
        contractDetailsTitleBack.setOnClickListener(this);
        contractDetailsCancelButton.setOnClickListener(this);
        contractDetailsPaymentButton.setOnClickListener(this);
        contractDetailsOnlineConsultationButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ygcontract_details);
        ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();
        contractId = getIntent().getIntExtra("contractId",0);
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads in onStart rather than onCreate, so returning from the payment screen refreshes
        // the state. Each callback dismisses the waiting dialog.
        if(contractId>0){
            showWaitingDialog();
            LeaseApi.getInstance().loadLeaseInfo(contractId,queryLeaseContractListener);
        }

    }

    /**
     * Fills the screen from a HomePageInfo, with the getters used as they stand: series name,
     * plate and brand go to the three status rows, getYear() is the prepay flag, getMileage() the
     * status, getTimestamp() the countdown length and getImageUrl() the signing place.
     */
    private HomePageCallback queryLeaseContractListener = new HomePageCallback() {
        @Override
        public void onSuccess(final HomePageInfo info) {
            // All view work is posted with runOnUiThread, so it runs on the main thread whatever
            // thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // A null info leaves every view as it was; only the dialog is dismissed.
                    if (info != null) {
                        contractDetailsLastStatus.setText(info.getSeriesName());
                        contractDetailsCurrentStatus.setText(info.getPlateNo());
                        String brand = info.getVehicleBrand();
                        contractDetailsNextStatus.setText(brand);
                        if (TextUtils.isEmpty(brand)) {
                            // INVISIBLE rather than GONE keeps the row's space, so the layout does
                            // not shift when the brand is missing.
                            contractDetailsNextStatusLayout.setVisibility(View.INVISIBLE);
                        } else {
                            contractDetailsNextStatusLayout.setVisibility(View.VISIBLE);
                        }
                        int prepayStatus = info.getYear();
                        status = info.getMileage();
                        // The countdown branch runs only for an unpaid contract (prepay 0) that is
                        // not in status 0. Status 0 shows the cancelled text whatever the prepay
                        // flag is. A countdown from an earlier load stops, so it cannot
                        // overwrite the texts set below.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        if (prepayStatus == 0 && status != 0) {
                            ygContractStateTitle.setText("等待支付预付定金……");
                            startWaitPayCountdown(info.getTimestamp());
                        } else if (status == 0) {
                            ygContractStateTitle.setText("合约已取消");
                            ygContractStateDesc.setText("当前合约已取消");
                        } else {
                            ygContractStateTitle.setText("您的签约地点");
                            String signPlace = info.getImageUrl();
                            if (TextUtils.isEmpty(signPlace)) {
                                ygContractStateDesc.setText("当前还未生成签约地点");
                            } else {
                                ygContractStateDesc.setText(signPlace);
                            }
                        }
                        // Status 4 swaps the prepayment section for the sign-success section. Any
                        // other status, 0 included, shows the prepayment section.
                        if (status == 4) {
                            contractDetailsPrepaymentLayout.setVisibility(View.GONE);
                            contractDetailsSignSuccessLayout.setVisibility(View.VISIBLE);
                        } else {
                            contractDetailsSignSuccessLayout.setVisibility(View.GONE);
                            contractDetailsPrepaymentLayout.setVisibility(View.VISIBLE);
                        }
                        // The button row shows only for other statuses: status 0 or 4 hides the
                        // whole row, while, for example, status 2 keeps it.
                        if (status == 0 || status == 4) {
                            contractDetailsButtonLayout.setVisibility(View.GONE);
                        } else {
                            contractDetailsButtonLayout.setVisibility(View.VISIBLE);
                        }
                        // A prepay flag of 1 hides just the payment button and leaves cancel
                        // visible. Any other flag value shows it.
                        if (prepayStatus == 1) {
                            contractDetailsPaymentButton.setVisibility(View.GONE);
                        } else {
                            contractDetailsPaymentButton.setVisibility(View.VISIBLE);
                        }
                        contractDetailsPrepaymentAmount.setText(String.valueOf(info.getVehicleSeries()));
                        contractDetailsSelectedScheme.setText(info.getCityCode());
                        contractDetailsSelectedCity.setText(info.getCityName());
                        String currentBrand = info.getBrandName();
                        contractDetailsCurrentVehicle.setText(currentBrand);
                        contractDetailsSelectedVehicle.setText(info.getOwner());
                        // With no current brand, the current-vehicle row is hidden and the
                        // selected vehicle uses the darker colour. With a brand, the row shows and
                        // the selected vehicle takes the same highlight colour as the countdown
                        // text.
                        if (TextUtils.isEmpty(currentBrand)) {
                            contractDetailsSelectedVehicle.setTextColor(Color.parseColor("#FF101D36"));
                            contractDetailsCurrentVehicleLayout.setVisibility(View.GONE);
                        } else {
                            contractDetailsSelectedVehicle.setTextColor(Color.parseColor("#FF0C5A92"));
                            contractDetailsCurrentVehicleLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // The error message from LeaseApi is shown as it is, and the screen keeps its previous
            // contents.
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not write to views after the activity is
        // destroyed. Clearing the field means a later null check sees no timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The load that calls this has already stopped the previous timer. Because onStart reloads,
     * returning to this screen replaces the running timer, and the timer is cancelled in
     * onDestroy.
     */
    private void startWaitPayCountdown(long timestamp) {
        // Counts down timestamp milliseconds with a tick every 1000 ms, so timestamp is a
        // remaining duration, not a clock time. For example, 300000 gives about five minutes of
        // ticks and then onFinish.
        countDownTimer = new CountDownTimer(timestamp, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each tick rebuilds the styled text from the remaining milliseconds, formatted by
                // YCKUtils.formatMinuteSecond.
                ygContractStateDesc.setText(getStateDesc(YCKUtils.formatMinuteSecond(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                // The final state shows zero time, and nothing changes the text after this until
                // the next load.
                ygContractStateDesc.setText(getStateDesc("00:00"));
            }
        };
        countDownTimer.start();
    }

    // Builds the countdown text with the remaining time shown larger and highlighted at its start.
    private CharSequence getStateDesc(String minuteSecond) {
        String desc = minuteSecond + "剩余支付时间，时间结束后，合约将自动取消";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
        // Passing true makes the 15 a dp size, scaled to the screen density.
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(15, true);
        // desc begins with minuteSecond, so start is 0 and end, the length of minuteSecond, closes
        // the same range. For "04:59" both spans cover characters 0 to 5.
        int start = desc.indexOf(minuteSecond);
        int end = minuteSecond.length();
        spannableStringBuilder.setSpan(textSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0C5A92"));
        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contract_details_title_back:
                finish();
                break;
            case R.id.contract_details_cancel_button:
                showWaitingDialog();
                // Cancelling goes through requestReturn, and its success callback finishes this
                // screen.
                LeaseApi.getInstance().requestReturn(contractId,cancelContractListener);
                break;
            // Payment passes the id under "leaseContractId", a different key from the "contractId"
            // this screen reads.
            case R.id.contract_details_payment_button: {
                Intent intent = new Intent(this, LeaseWaitPayActivity.class);
                intent.putExtra("leaseContractId", contractId);
                startActivity(intent);
            }
            break;
            case R.id.contract_details_online_consultation_button:
                callService();
                break;
            default:
                break;
        }
    }


    /**
     * On success the screen closes, and the list screen's onStart then fetches its rows again.
     */
    private ContractCancelCallback cancelContractListener = new ContractCancelCallback() {
        @Override
        public void onSuccess() {
            dismissWaitingDialog();
            showSuccessToast("取消成功");
            finish();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

}
