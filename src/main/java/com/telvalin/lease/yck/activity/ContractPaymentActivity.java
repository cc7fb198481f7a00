/*
 * Payment screen for a contract. initData reads contractId and payCategory from the intent and
 * registers the click listeners. For categories 0 and 1, onStart fetches the estimated cost, which
 * supplies orderId, termSerialNumber, the vehicle type, the amount and the remaining time that
 * drives a countdown closing the screen. For category 2, orderId and termSerialNumber come from
 * the intent instead. Tapping pay hands these, with the chosen payment type, to PaymentProcessor,
 * whose result opens the contract detail and finishes this screen.
 */
package com.telvalin.lease.yck.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.yck.b.ResultCallback;
import com.telvalin.lease.yck.module.PaymentProcessor;
import com.telvalin.lease.yck.net.yz.callback.GetEstimatedCostInfoCallback;
import com.telvalin.lease.yck.net.yz.model.GetEstimatedCostInfoResponse;
import com.telvalin.lease.telvalin.net.RequestManager;

import java.text.DecimalFormat;

public class ContractPaymentActivity extends NewBaseActivity {
    @BindView(R.id.mLlMoreWayPay)
    LinearLayout mLlMoreWayPay;
    @BindView(R.id.mRlAliPay)
    RelativeLayout mRlAliPay;
    @BindView(R.id.mTvMoreWay)
    TextView mTvMoreWay;
    @BindView(R.id.mIvExpandArrow)
    ImageView mIvExpandArrow;
    @BindView(R.id.mTvPay)
    TextView mTvPay;
    @BindView(R.id.cb_pay_ali)
    CheckBox mCbPayAli;
    @BindView(R.id.cb_pay_wx)
    CheckBox mCbPayWechat;
    @BindView(R.id.mTvCountDown)
    TextView mTvCountDown;
    @BindView(R.id.mTvVehicleType)
    TextView mTvVehicleType;
    @BindView(R.id.mTvPrepaymentAmount)
    TextView mTvPrepaymentAmount;
    @BindView(R.id.wait_pay_weChat_layout)
    RelativeLayout mRlWechatPay;
    /**
     * Is -1 when the intent lacks the extra, and onStart then does nothing because it requires a
     * positive id.
     */
    private int contractId;
    private int orderId;
    /**
     * The default of 1 is replaced in initData, which falls back to -1 when the extra is absent.
     */
    private int payCategory = 1;
    private int termSerialNumber;
    private int PayType = 1; // 1.Wechat 2.Ali
    private boolean aliPayIsShow = false;
    /**
     * Milliseconds, passed straight to CountDownTimer as its total duration.
     */
    private long timeRemaining;
    private CountDownTimer mCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yz_pay;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Toggles the Alipay row together with the arrow icon and the link text, with
            // aliPayIsShow tracking which state is on screen.
            case R.id.mLlMoreWayPay:
                if (aliPayIsShow) {
                    mRlAliPay.setVisibility(View.GONE);
                    mIvExpandArrow.setImageResource(R.mipmap.down_arrow_icon);
                    mTvMoreWay.setText("更多支付方式");
                    aliPayIsShow = false;
                } else {
                    mRlAliPay.setVisibility(View.VISIBLE);
                    mIvExpandArrow.setImageResource(R.mipmap.up_arrow_icon);
                    mTvMoreWay.setText("收起");
                    aliPayIsShow = true;
                }
                break;
            case R.id.mTvPay:
                // Uses the fields as they are now: for categories 0 and 1, orderId and
                // termSerialNumber stay 0 until the estimate has arrived.
                new PaymentProcessor(contractId, orderId, payCategory, termSerialNumber, PayType, resultListener, ContractPaymentActivity.this).pay();
                break;
            // The two checkboxes are kept exclusive by hand, and PayType follows whichever row was
            // tapped last.
            case R.id.mRlAliPay:
                mCbPayWechat.setChecked(false);
                mCbPayAli.setChecked(true);
                PayType = 2;
                break;
            case R.id.wait_pay_weChat_layout:
                mCbPayWechat.setChecked(true);
                mCbPayAli.setChecked(false);
                PayType = 1;
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the estimate is fetched again and
        // the countdown restarted on every return.
        if (contractId > 0) {
            if (payCategory == 1 || payCategory == 0) {
                showWaitingDialog();
                RequestManager.getInstance().queryEstimatedCost(contractId, new GetEstimatedCostInfoCallback() {
                    @Override
                    public void onError(int errorCode, String message) {
                        runOnUiThread(() -> {
                            dismissWaitingDialog();
                            showErrorToast(message);
                        });
                    }

                    @Override
                    public void onSuccess(GetEstimatedCostInfoResponse getEstimatedCostInfoResponse) {
                        runOnUiThread(() -> {
                            dismissWaitingDialog();
                            orderId = getEstimatedCostInfoResponse.getData().getOrderId();
                            termSerialNumber = getEstimatedCostInfoResponse.getData().getTermSerialNumber();
                            timeRemaining = getEstimatedCostInfoResponse.getData().getTimeRemaining();
                            // Replaces any running countdown with one set to the server's
                            // remaining time.
                            startWaitPayCountdown(timeRemaining);
                            mTvVehicleType.setText(getEstimatedCostInfoResponse.getData().getVehicleTypeName());
                            // Formats to two decimals, so 1234.5 is shown as "1234.50" followed by
                            // the yuan sign.
                            mTvPrepaymentAmount.setText(new DecimalFormat("0.00").format(getEstimatedCostInfoResponse.getData().getPrepaymentAmount()) + "元");
                        });
                    }
                });
            } else {
                if (payCategory == 2) {
                    // Either value falls back to -1 when its extra is missing.
                    orderId = getIntent().getIntExtra("orderId", -1);
                    termSerialNumber = getIntent().getIntExtra("termSerialNumber", -1);
                }
            }
        }


    }

    @Override
    public void initData() {
        mLlMoreWayPay.setOnClickListener(this);
        mRlAliPay.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mRlWechatPay.setOnClickListener(this);
        contractId = getIntent().getIntExtra("contractId", -1);
        payCategory = getIntent().getIntExtra("payCategory", -1);

    }

    private void startWaitPayCountdown(long timeRemaining) {
        // The timer ticks once a second and closes the screen when it reaches zero. It is
        // cancelled when the activity is destroyed.
        if (mCountDownTimer != null) {
            // Cancels any earlier timer so that only one ticks and only one can call finish().
            mCountDownTimer.cancel();
        }
        // The interval is 1000 ms, and each tick passes the remaining milliseconds to
        // formatMinuteSecond for the label.
        CountDownTimer cdt = new CountDownTimer(timeRemaining, 1000) {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mTvCountDown.setText(YCKUtils.formatMinuteSecond(millisUntilFinished));
            }
        };
        cdt.start();
        // Stored so that onDestroy and the next restart can cancel it.
        mCountDownTimer = cdt;
    }

    @Override
    protected void onDestroy() {
        // Without this cancel, a live timer could still update the label or call finish() after
        // the screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The Boolean is not read: the contract detail for the same contractId is opened and this
     * screen finished whatever the outcome.
     */
    private ResultCallback<Boolean> resultListener = new ResultCallback<Boolean>() {
        @Override
        public void onResult(Boolean success) {
            Intent intent = new Intent(ContractPaymentActivity.this, ContractDetailActivity.class);
            intent.putExtra("contractId", contractId);
            startActivity(intent);
            finish();
        }
    };
}
