/*
 * Shows a lease contract that is waiting for payment and drives that payment through WeChat or
 * Alipay. onStart loads the settlement through LeaseApi, which sets the countdown, amount and
 * description. The confirm button asks LeaseApi for payment parameters, and the callback passes
 * them to payByWechat or payByAli. The Alipay result comes back to the main thread through
 * mHandler, which either shows a cancel toast or asks the server for the final result before
 * opening the contract details. A "pay_success_action" broadcast, registered in onCreate and
 * unregistered in onDestroy, closes the page. The methods share leaseContractId and payType.
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.wxapi.WXPayEntryActivity;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.ContractSettlementCallback;
import com.telvalin.lease.telvalin.lease.callback.PayCallback;
import com.telvalin.lease.telvalin.lease.callback.CodeCallback;
import com.telvalin.lease.telvalin.lease.model.ContractSettlement;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

import java.util.Map;

/**
 * 待支付
 */
public class LeaseWaitPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "leaseContractId" extra, or 0 when the extra is missing. onStart only loads
     * details when it is positive, and goContractDetails forwards it as "contractId".
     */
    private int leaseContractId; // 合同ID

    /**
     * payType is sent to requestPayment and queryPaymentResult, so it must be 1 or 2. onClick only
     * ever sets those two values.
     */
    private int payType = 1; // 默认支付方式 (1 = 微信, 2 = 支付宝支付)
    /**
     * Starts false, so the first tap on the more-options row shows the Alipay row and the next tap
     * hides it again.
     */
    private boolean aliPayIsShow; // 更多支付方式是否展开

    private ImageView waitPayTitleBack; // 返回按钮
    private TextView waitPayCountdownTime; // 等待支付倒计时
    private TextView waitPayAmount; // 等待支付金额
    private TextView waitPayDesc; // 等待支付描述
    /**
     * updatePayType keeps exactly one of these checked to match payType.
     */
    private CheckBox cbPayWx, cbPayAli; // 支付方式
    private RelativeLayout waitPayWeChatLayout, waitPayAliLayout; // 微信支付方式,支付宝支付方式
    private LinearLayout waitPayMoreType; // 更多支付方式
    private ImageView waitPayMoreTypeArrow; // 更多支付方式箭头
    private TextView waitPayMoreTypeTips; // 更多支付方式提示
    private TextView waitPayConfirmButton; // 确认按钮
    private CountDownTimer waitPayTimer; // 等待支付倒计时器

    /**
     * Receives the result of loadLeaseDetail. onSuccess wraps its work in runOnUiThread because it
     * updates views. A null settlement only dismisses the dialog and leaves the earlier texts in
     * place.
     */
    private ContractSettlementCallback queryContractSettlementListener = new ContractSettlementCallback() {
        @Override
        public void onSuccess(final ContractSettlement settlement) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    if (settlement != null) {
                        // onStart reloads the settlement each time the page comes back to the
                        // foreground, so the countdown restarts from the server value each time.
                        startWaitPayCountdown(settlement.getAcCountdown());
                        CharSequence waitPayChargeRentAmount = getWaitPayAmountText(settlement.getPrepaymentAmount());
                        if (!TextUtils.isEmpty(waitPayChargeRentAmount)) {
                            waitPayAmount.setText(waitPayChargeRentAmount);
                        }
                        waitPayDesc.setText(settlement.getTitle());
                    }
                }
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            dismissWaitingDialog();
            showErrorToast(msg);
        }
    };

    /**
     * Receives the result of requestPayment. The switch reads the payType parameter from the
     * callback, which shadows the field. Any value other than 1 or 2 only dismisses the dialog.
     */
    private PayCallback queryLeaseContractPaymentDataListener = new PayCallback() {
        @Override
        public void onSuccess(int contractId, int payType, WeChatPayInfo weChatPayInfo, AliPayInfo aliPayInfo) {
            dismissWaitingDialog();
            switch (payType) {
                case 1:
                    payByWechat(weChatPayInfo);
                    break;
                case 2:
                    payByAli(aliPayInfo);
                    break;
            }
        }

        @Override
        public void onFailure(int errorCode, String errorInfo) {
            dismissWaitingDialog();
            showErrorToast(errorInfo);
        }
    };

    /**
     * The what code used to mark an Alipay result message posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main thread and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // resultStatus 为6001表示用户取消支付
                    if (TextUtils.equals(resultInfo, "6001")) {
                        dismissWaitingDialog();
                        showErrorToast(getString(R.string.pay_cancel_remind));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        queryPayResult();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Receives the result of queryPaymentResult. The details page is opened with the contractId
     * that the server returns, not with the field.
     */
    private CodeCallback queryLeaseContractPaymentResultListener = new CodeCallback() {
        @Override
        public void onSuccess(int contractId) {
            dismissWaitingDialog();
            showSuccessToast("支付成功");
            Intent intent = new Intent(LeaseWaitPayActivity.this, LeaseContractDetailsActivity.class);
            intent.putExtra("contractId", contractId);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailure(int errorCode, String errorInfo) {
            dismissWaitingDialog();
            showErrorToast(errorInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ygwait_pay);
        com.gyf.barlibrary.ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();
        // Must be set before onStart, which runs after onCreate and uses this id to load the
        // settlement.
        leaseContractId = getIntent().getIntExtra("leaseContractId", 0);

        // Registered here and unregistered in onDestroy, so each create is paired with exactly one
        // unregister.
        listenPaySuccessReceiver();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An id of 0, from a missing extra, skips the load, and the page then keeps the 9.9 amount
        // set in initView.
        if (leaseContractId > 0) {
            showWaitingDialog();
            LeaseApi.getInstance().loadLeaseDetail(leaseContractId, queryContractSettlementListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and keeps onFinish from calling finish after the activity
        // is destroyed.
        if (waitPayTimer != null) {
            waitPayTimer.cancel();
            waitPayTimer = null;
        }
        cancelPaySuccessReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves for the contract details page instead of only closing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goContractDetails();
        }
        return false;
    }

    /**
     * 监听支付成功广播
     */
    private void listenPaySuccessReceiver() {
        LogUtils.logVerbose("registerReceiver PAY_SUCCESS_ACTION");
        // The action string must match the one the sender broadcasts, or onReceive never runs.
        registerReceiver(broadcastReceiver, new IntentFilter("pay_success_action"));
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() PAY_SUCCESS_ACTION");
            // Closes this page only. Unlike goContractDetails, it opens no other screen.
            finish();
        }
    };

    /**
     * 取消支付成功广播
     */
    private void cancelPaySuccessReceiver() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver PAY_SUCCESS_ACTION");
    }

    /**
     * 等待支付组装金额和单位
     */
    private CharSequence getWaitPayAmountText(double amount) {
        // For example, 9.9 gives "9.9元" and 10 gives "10.0元", because a double is concatenated.
        // The span runs from the index of 元 to the end, so only the unit is set to 15 dip, since
        // the true flag makes the size dip.
        String waitPayChargeRentAmount = amount + "元";
        SpannableStringBuilder builder = new SpannableStringBuilder(waitPayChargeRentAmount);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        builder.setSpan(sizeSpan, waitPayChargeRentAmount.indexOf("元"), waitPayChargeRentAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void initView() {
        waitPayTitleBack = (ImageView) findViewById(R.id.wait_pay_title_back);
        waitPayCountdownTime = (TextView) findViewById(R.id.wait_pay_countdown_time);
        waitPayAmount = (TextView) findViewById(R.id.wait_pay_amount);
        // The text shows 9.9 until queryContractSettlementListener replaces it with the server
        // amount.
        CharSequence waitPayChargeRentAmount = getWaitPayAmountText(9.9);
        if (!TextUtils.isEmpty(waitPayChargeRentAmount)) {
            waitPayAmount.setText(waitPayChargeRentAmount);
        }
        waitPayDesc = (TextView) findViewById(R.id.wait_pay_desc);
        waitPayWeChatLayout = (RelativeLayout) findViewById(R.id.wait_pay_weChat_layout);
        cbPayWx = (CheckBox) findViewById(R.id.cb_pay_wx);
        waitPayAliLayout = (RelativeLayout) findViewById(R.id.wait_pay_ali_layout);
        cbPayAli = (CheckBox) findViewById(R.id.cb_pay_ali);
        waitPayMoreType = (LinearLayout) findViewById(R.id.wait_pay_more_type);
        waitPayMoreTypeTips = (TextView) findViewById(R.id.wait_pay_more_type_tips);
        waitPayMoreTypeArrow = (ImageView) findViewById(R.id.wait_pay_more_type_arrow);
        waitPayConfirmButton = (TextView) findViewById(R.id.wait_pay_confirm_button);

        // All five views share onClick, which tells them apart by view id.
        waitPayTitleBack.setOnClickListener(this);
        waitPayWeChatLayout.setOnClickListener(this);
        waitPayAliLayout.setOnClickListener(this);
        waitPayMoreType.setOnClickListener(this);
        waitPayConfirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wait_pay_title_back: {
                goContractDetails();
                break;
            }
            case R.id.wait_pay_weChat_layout: {
                // Only the field and the check boxes change here. Nothing is sent until the
                // confirm button is tapped.
                payType = 1;
                updatePayType();
                break;
            }
            case R.id.wait_pay_ali_layout: {
                payType = 2;
                updatePayType();
                break;
            }
            case R.id.wait_pay_more_type: {
                // Each tap flips the Alipay row's visibility, the arrow icon and the tip text
                // together, and aliPayIsShow records which state is showing.
                if (aliPayIsShow) {
                    waitPayAliLayout.setVisibility(View.GONE);
                    waitPayMoreTypeArrow.setImageResource(R.mipmap.down_arrow_icon);
                    waitPayMoreTypeTips.setText("更多支付方式");
                    aliPayIsShow = false;
                } else {
                    waitPayAliLayout.setVisibility(View.VISIBLE);
                    waitPayMoreTypeArrow.setImageResource(R.mipmap.up_arrow_icon);
                    waitPayMoreTypeTips.setText("收起");
                    aliPayIsShow = true;
                }
                break;
            }
            case R.id.wait_pay_confirm_button: {
                // The request uses whatever payType is selected at the moment of the tap.
                queryPayData();
                break;
            }
        }
    }

    /**
     * 进入合同详情页
     */
    private void goContractDetails() {
        Intent intent = new Intent(this, LeaseContractDetailsActivity.class);
        // The details page reads the id under "contractId", the same key that the payment-result
        // callback uses.
        intent.putExtra("contractId", leaseContractId);
        startActivity(intent);
        finish();
    }

    /**
     * 更新支付方式
     */
    private void updatePayType() {
        // Any payType other than 1 or 2 leaves both boxes as they are.
        switch (payType) {
            case 1: {
                cbPayWx.setChecked(true);
                cbPayAli.setChecked(false);
                break;
            }
            case 2: {
                cbPayWx.setChecked(false);
                cbPayAli.setChecked(true);
                break;
            }
        }
    }

    /**
     * 获取支付数据
     */
    private void queryPayData() {
        showWaitingDialog();
        // The dialog stays up until queryLeaseContractPaymentDataListener dismisses it on success
        // or failure.
        LeaseApi.getInstance().requestPayment(leaseContractId, payType, queryLeaseContractPaymentDataListener);
    }

    private void queryPayResult() {
        showWaitingDialog();
        // Only payType is sent. The contract id that the callback uses comes back from the server.
        LeaseApi.getInstance().queryPaymentResult(payType, queryLeaseContractPaymentResultListener);
    }

    private void payByWechat(WeChatPayInfo weChatPayInfo) {
        LogUtils.logVerbose("start pay! payType = 1");
        if (weChatPayInfo != null) {
            WXPayEntryActivity.payScene = 4;
            final IWXAPI wxApi = YCKApplication.getWxApi();
            // If WeChat is not installed, only an error toast is posted through the application's
            // UI handler, and no request is built.
            boolean isPaySupported = wxApi.isWXAppInstalled();
            if (!isPaySupported) {
                YCKApplication.getApp().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorToast(getString(R.string.pay_without_wechat_remind));
                    }
                });
            } else {
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = weChatPayInfo.getPartnerId();
                request.prepayId = weChatPayInfo.getPrepayId();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = weChatPayInfo.getNonceStr();
                // The numeric timestamp becomes a String by concatenating an empty string, because
                // PayReq holds it as text.
                request.timeStamp = weChatPayInfo.getTimeStamp() + "";
                request.sign = weChatPayInfo.getPaySign();
                request.signType = weChatPayInfo.getSignType();
                // The app id is registered with the WeChat API before sendReq, using the same
                // value as request.appId.
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                wxApi.sendReq(request);
            }
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }

    private void payByAli(AliPayInfo aliPayInfo) {
        if (aliPayInfo != null) {
            final String payInfo = aliPayInfo.getPayData();
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why it runs on a new
                    // thread and hands its result back to mHandler instead of touching views here.
                    PayTask alipay = new PayTask(LeaseWaitPayActivity.this);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }


    /**
     * 等待支付倒计时
     */
    private void startWaitPayCountdown(long countdown) {
        // The timer counts down the absolute value of the server countdown in milliseconds,
        // ticking each second; when it runs out the page closes itself. Each call cancels the
        // earlier timer before starting a new one, and the timer is cancelled in onDestroy.
        if (waitPayTimer != null) {
            waitPayTimer.cancel();
        }
        // For example, a server countdown of -300000 or 300000 both give 300000 ms. onTick then
        // fires roughly each second with the remaining milliseconds, until onFinish is called.
        waitPayTimer = new CountDownTimer(Math.abs(countdown), 1000) {
            @Override
            public void onTick(long miliSecond) {
                // YCKUtils.formatMinuteSecond turns the remaining milliseconds into the text shown
                // in waitPayCountdownTime.
                waitPayCountdownTime.setText(YCKUtils.formatMinuteSecond(miliSecond));
            }

            @Override
            public void onFinish() {
                // When time runs out, the page closes without opening the contract details, unlike
                // the back paths.
                finish();
            }
        }.start();
    }

}
