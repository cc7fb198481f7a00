/*
 * Shows the amount due for an order and lets the user pay it from the account balance (type 2), by
 * type 1, or by Alipay (type 4), and closes the screen once payment is confirmed. onCreate wires
 * the views, runs a first order query, and starts a 30-second timer that re-queries the order
 * through PayOrderManager. A result with code 4 flows into updateView, which stores orderFee,
 * reads the stored balance, picks a pay type, computes paymentAmount and enables the pay button.
 * The pay button sends balance and type 1 through PayOrderManager.startPay, and sends Alipay
 * through AliPayManager, the SDK PayTask on a worker thread, mHandler, and a server-side result
 * query. payType, paymentAmount, orderFee and mBalance are shared by these callbacks and the click
 * listeners. The timer is stopped while a payment is in flight and restarted when it is cancelled
 * or fails.
 */
package com.telvalin.lease.pay.order.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.TripRecord;
import com.telvalin.lease.model.VehicleRecord;
import com.telvalin.lease.pay.alipay.AliPayCallback;
import com.telvalin.lease.pay.alipay.AliPayManager;
import com.telvalin.lease.pay.alipay.AliPayResultCallback;
import com.telvalin.lease.pay.order.PayOrderCallback;
import com.telvalin.lease.pay.order.PayOrderManager;
import com.telvalin.lease.pay.order.QueryOrderCallback;
import com.telvalin.lease.pay.recharge.RechargeActivity;
import com.telvalin.lease.user.UserInfoUpdateListener;
import com.telvalin.lease.user.UserManager;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.WebPayActivity;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付订单
 */
public class PayOrderActivity extends BaseActivity implements UserInfoUpdateListener {

    private TextView actionTitle;
    /**
     * 支付方式: 1.微信支付; 2.余额支付 4.支付宝支付
     */
    private int payType = -1;
    private VehicleRecord orderCheckOutInfo;
    /**
     * Amount charged to the selected method. It is the full orderFee, or orderFee minus mBalance
     * when the balance is positive but short. It is shown on the pay button and passed to
     * AliPayManager.queryAliPayInfo.
     */
    private float paymentAmount;
    private TextView totalText;
    private Button btnPay;
    /**
     * Shared PayOrderManager singleton. Its listener is set before each startPay and cleared in
     * onDestroy.
     */
    private PayOrderManager orderPaymentProgress;
    private LinearLayout payLayout;
    private LinearLayout failedLayout;
    private Button btnRetry;
    private TextView toast;
    /**
     * Latest known balance. updateView refreshes it from AppPreferences and
     * onUserInfoUpdateSuccess refreshes it from UserManager.
     */
    private float mBalance;
    private TextView payBalanceText;
    private RelativeLayout payBalanceLayout;
    private TextView payBalanceTextInsufficient;
    private CheckBox payBalanceCB;
    private CheckBox payWeiXinCB;
    private CheckBox payAliCB;
    private RelativeLayout payWeiXinLayout;
    private TextView payWeiXinText;
    private RelativeLayout payAliLayout;
    private TextView payAliText;

    /**
     * 0:不显示余额支付选项 1:显示余额支付选项
     */
    private int isBalancePay;

    /**
     * Receives the Alipay order string from queryAliPayInfo. On success the price timer is stopped
     * first, so a refresh cannot rebuild the view mid-payment. An empty body only dismisses the
     * waiting dialog and starts nothing.
     */
    private AliPayCallback queryAliPayInfoListener = new AliPayCallback() {
        @Override
        public void onPaySuccess(final String body) {
            stopUpdateOrderPrice();
            dismissWaitingDialog();
            if (!TextUtils.isEmpty(body)) {
                aliPay(body);// 支付宝支付订单
            }
        }

        @Override
        public void onPayFail(String errorCode) {
            dismissWaitingDialog();
            // Code 1090 is handled the same way as in queryOrderPayInfoListener, with the
            // coupon-expired dialog, which ends by closing the screen.
            switch (errorCode) {
                case "net error":
                    YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.common_net_error_remind), 2);
                    break;
                case "1090":
                    showCouponExpiredDialog();
                    break;
                default:
                    YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.order_get_param_fail), 2);
                    break;
            }
        }
    };

    /**
     * Runs the blocking PayTask.payV2 call on a new thread so the main thread stays responsive.
     * The raw result map is then posted to mHandler as message 1. No view is touched from the
     * worker thread.
     */
    private void aliPay(final String body) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String, String> result = alipay.payV2(body, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so its
     * messages are handled on the main looper. Message 1 carries the Alipay result map from
     * aliPay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 6001 is the only status handled locally. Every other status, whether success
                    // or failure, is confirmed by asking the server through payWithAliPay, so a
                    // client-side result alone never closes the screen.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消支付
                        dismissWaitingDialog();
                        // Resumes the 30-second price refresh that queryAliPayInfoListener stopped
                        // before paying.
                        startUpdateOrderPrice();
                        YCKUtils.showToast(PayOrderActivity.this, getString(R.string.pay_cancel_remind));
                    } else {
                        showWaitingDialog();
                        AliPayManager.getInstance().payWithAliPay(1, queryAliPayResultListener);// 查询支付宝支付结果
                    }
                    break;
            }
        }
    };

    /**
     * 支付宝
     */
    private AliPayResultCallback queryAliPayResultListener = new AliPayResultCallback() {
        // The server confirmed the payment. The waiting dialog is dismissed, WebPayActivity opens
        // with paySuccess=true, and this screen finishes on the main thread.
        @Override
        public void onPaySuccess() {
            dismissWaitingDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(PayOrderActivity.this, WebPayActivity.class);
                    intent.putExtra("paySuccess", true);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public void onPayFail(String errorCode) {
            dismissWaitingDialog();
            // Code 1 offers a manual re-query. Codes -1, 2 and 3 end the attempt and resume the
            // price refresh. Any other code only dismisses the waiting dialog, with no message.
            switch (errorCode) {
                case "1":  // 询问是否重新查询
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRetryQueryDialog();
                        }
                    });
                    break;
                case "-1":
                case "2":
                case "3":  // 提示支付失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startUpdateOrderPrice();
                            YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.pay_order_fail_remind), 2);
                        }
                    });
                    break;
            }
        }
    };

    // 查询订单信息回调
    private QueryOrderCallback queryOrderInfoListener = new QueryOrderCallback() {
        // Code 4 is the only one that updates the view, using getRate() as the order fee. Codes 1,
        // 2, 3 and 5 close the screen, and any other code leaves the view unchanged.
        @Override
        public void onSuccess(TripRecord orderPaymentInfo) {
            dismissWaitingDialog();
            switch (orderPaymentInfo.getCode()) {
                case 1:
                case 2:
                case 3:
                    finish();
                    break;
                case 4:
                    updateView(orderPaymentInfo.getRate());
                    break;
                case 5:
                    finish();
                    break;
            }
        }

        @Override
        public void onFail(String errorCode) {
            dismissWaitingDialog();
            // orderFee stays at its initial -1 until updateView first runs, so the failure layout
            // appears only when no fee has ever loaded. Example: the first query fails while
            // orderFee is -1, so the retry layout shows. A later refresh that fails with orderFee
            // 35 keeps the pay view as it is.
            if (orderFee < 0) {
                ApiConfig.getUiHandler2().post(new Runnable() {
                    @Override
                    public void run() {
                        payLayout.setVisibility(View.GONE);
                        failedLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };

    /**
     * Formats the combined-payment hint from its string resource and colors the balance text in
     * main_color. Only the first match found by indexOf is colored, so if the template or the
     * remainder contains the same characters earlier, that earlier run is colored instead.
     */
    private CharSequence getCombinationPaymentText(String mBalance, String trimZeroDecimal) {
        String text = getString(R.string.combination_payment_hint_text, mBalance, trimZeroDecimal);
        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        int index = text.indexOf(mBalance);
        int color = getResources().getColor(R.color.main_color);
        spanText.setSpan(new ForegroundColorSpan(color), index, index + mBalance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * 显示重新查询支付结果的对话框
     */
    private void showRetryQueryDialog() {
        // Shown when the Alipay result query returns code 1. The positive button repeats the same
        // query with the same callback, so the user can keep retrying until a final code arrives.
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_remind_title)
                .setMessage(R.string.retry_query_pay_restul_message)
                .setPositiveButton(R.string.retry_query_pay_restul_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitingDialog();
                        AliPayManager.getInstance().payWithAliPay(1, queryAliPayResultListener);// 查询支付宝支付结果
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 完成支付回调函数
     */
    private PayOrderCallback queryOrderPayInfoListener = new PayOrderCallback() {
        // The price timer is stopped first so no refresh overwrites the view. A balance payment
        // (type 2) simply closes the screen. Any other type hands payType to
        // orderPaymentProgress.cancelPay instead.
        @Override
        public void onSuccess() {
            stopUpdateOrderPrice();
            dismissWaitingDialog();
            if (payType == 2) {
                finish();
            } else {
                orderPaymentProgress.cancelPay(payType);
            }
        }

        @Override
        public void onFail(String errorCode) {
            dismissWaitingDialog();
            // For a balance payment, only code 1040 opens the balance-insufficient dialog, and
            // every other code gets the generic failure toast. For other types, 1012 closes the
            // screen and 1090 shows the coupon dialog. Unknown codes fall back to the
            // parameter-failure toast.
            if (payType == 2) {
                if ("1040".equals(errorCode)) {
                    showBalanceInsufficientDialog();
                } else {
                    YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.pay_order_fail_remind), 2);
                }
            } else {
                switch (errorCode) {
                    case "1012":
                        finish();
                        break;
                    case "1005":
                    case "1014":
                    case "1013":
                        YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.order_get_param_fail), 2);
                        break;
                    case "1090":
                        showCouponExpiredDialog();
                        break;
                    case "net error":
                        YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.common_net_error_remind), 2);
                        break;
                    default:
                        YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.order_get_param_fail), 2);
                        break;
                }
            }
        }
    };

    /**
     * 优惠券过期对话框
     */
    private AlertDialog couponExpiredDialog;

    /**
     * The dialog is not cancelable, so OK is its only exit, and OK dismisses it and finishes the
     * activity. It is posted with runOnUiThread because it is reached from payment callbacks.
     */
    private void showCouponExpiredDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PayOrderActivity.this);
                View couponExpiredDialogView = getLayoutInflater().inflate(R.layout.coupon_expired_dialog, null);
                dialogBuilder.setView(couponExpiredDialogView);

                Button btnOk = (Button) couponExpiredDialogView.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (couponExpiredDialog != null) {
                            couponExpiredDialog.dismiss();
                        }
                        finish();
                    }
                });
                // Kept in the field so the OK listener above can dismiss it. The listener reads
                // the field only when clicked, which happens after this assignment.
                couponExpiredDialog = dialogBuilder.create();
                couponExpiredDialog.setCancelable(false);
                couponExpiredDialog.show();
            }
        });
    }

    /**
     * 余额不足对话框
     */
    private AlertDialog balanceInsufficientDialog;

    /**
     * OK switches the dialog to its loading view, makes it non-cancelable, and one second later
     * starts the UserManager update timer. The dialog stays up until onUserInfoUpdateSuccess
     * reaches updateBalance, which dismisses it and stops that timer.
     */
    private void showBalanceInsufficientDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PayOrderActivity.this);
                View balanceInsufficientDialogView = getLayoutInflater().inflate(R.layout.balance_insufficient_dialog, null);
                final LinearLayout balanceInsufficientHintView = (LinearLayout) balanceInsufficientDialogView.findViewById(R.id.balance_insufficient_hint_view);
                final TextView balanceInsufficientHintTitle = (TextView) balanceInsufficientDialogView.findViewById(R.id.balance_insufficient_hint_title);
                final LinearLayout balanceInsufficientLoadingView = (LinearLayout) balanceInsufficientDialogView.findViewById(R.id.balance_insufficient_loading_view);

                dialogBuilder.setView(balanceInsufficientDialogView);

                Button btnOk = (Button) balanceInsufficientDialogView.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // balanceInsufficientDialog is assigned below before show(), so it is set
                        // by the time OK can be clicked.
                        balanceInsufficientDialog.setCancelable(false);
                        balanceInsufficientHintTitle.setVisibility(View.GONE);
                        balanceInsufficientHintView.setVisibility(View.GONE);
                        balanceInsufficientLoadingView.setVisibility(View.VISIBLE);
                        ApiConfig.getUiHandler2().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserManager.getInstance().startUpdateTimer();
                            }
                        }, 1000);
                    }
                });
                balanceInsufficientDialog = dialogBuilder.create();
                balanceInsufficientDialog.show();
            }
        });
    }

    /**
     * 更新行程费用
     */
    private void startUpdateOrderPrice() {
        // Cancelling first keeps at most one refresh timer alive. This method is reached from
        // onCreate, onNewIntent, the cancel path and several failure paths.
        stopUpdateOrderPrice();
        updatePriceTimerTask = new TimerTask() {
            @Override
            public void run() {
                orderPaymentProgress.queryOrderInfo(queryOrderInfoListener);
            }
        };
        updatePriceTimer = new Timer();
        // Delay 0 makes the first query run at once on the Timer's own thread, then every 30 000
        // ms. The query callback posts its view work to the UI handler.
        updatePriceTimer.schedule(updatePriceTimerTask, 0, 30 * 1000);
    }

    /**
     * Timer.cancel stops future runs, and nulling the field makes repeated calls harmless. The
     * task field is left as is and replaced on the next start.
     */
    private void stopUpdateOrderPrice() {
        if (null != updatePriceTimer) {
            updatePriceTimer.cancel();
            updatePriceTimer = null;
        }
    }

    private Timer updatePriceTimer;
    private TimerTask updatePriceTimerTask;
    /**
     * -1 marks that no fee has been loaded yet. queryOrderInfoListener.onFail relies on this
     * sentinel to decide whether to show the failure layout.
     */
    private float orderFee = -1f;
    private TextView costomerService;
    private TextView combinationPaymentHint;

    /**
     * Any broadcast with action pay_order_success closes this screen, so another component can end
     * the payment flow.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() PAY_ORDER_SUCCESS_ACTION");
            PayOrderActivity.this.finish();
        }
    };

    /**
     * 监听支付完成
     */
    private void listenPayResultFinish() {
        LogUtils.logVerbose("registerReceiver PAY_ORDER_SUCCESS_ACTION");
        IntentFilter filter = new IntentFilter("pay_order_success");
        registerReceiver(broadcastReceiver, filter);
    }

    private void cancelListenPayResultFinish() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver PAY_ORDER_SUCCESS_ACTION");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logVerbose("PayOrderActivity--.onCreate()");
        setContentView(R.layout.activity_pay);

        // Defaults to 1, so the balance option is shown unless the caller passes 0.
        isBalancePay = getIntent().getIntExtra("isBalancePay", 1);

        listenPayResultFinish(); // 监听支付完成消息

        // 顶部动作栏
        ImageView actionBack = (ImageView) findViewById(R.id.action_back);
        actionBack.setVisibility(View.GONE);
        // 顶部动作栏
        costomerService = (TextView) findViewById(R.id.action_right);
        costomerService.setVisibility(View.VISIBLE);
        costomerService.setText(R.string.contact_customer_service_text);
        costomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallServiceDialog(PayOrderActivity.this);
            }
        });
        toast = (TextView) findViewById(R.id.toast);
        orderPaymentProgress = PayOrderManager.getInstance();
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.pay_title);

        totalText = (TextView) findViewById(R.id.total_text);
        combinationPaymentHint = (TextView) findViewById(R.id.combination_payment_hint_text);

        btnPay = (Button) findViewById(R.id.btn_pay);
        // Stays disabled until updateView has loaded a fee and set payType, so a click cannot
        // start a payment with payType -1.
        btnPay.setEnabled(false);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YCKUtils.isNetworkAvailable()) {
                    showWaitingDialog();
                    // Alipay first fetches an order string for paymentAmount. Types 1 and 2 go
                    // through PayOrderManager, whose outcome arrives in queryOrderPayInfoListener.
                    if (payType == 4) {
                        AliPayManager.getInstance().queryAliPayInfo(0, paymentAmount, payType, 1, queryAliPayInfoListener);
                    } else if (payType == 1 || payType == 2) { // 微信支付 & 余额支付
                        // The listener is set before startPay so the result is routed to this
                        // activity. onDestroy clears it.
                        orderPaymentProgress.setListener(queryOrderPayInfoListener);
                        orderPaymentProgress.startPay(payType);
                    }
                } else {
                    YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.please_check_network_settings), 2);
                }
            }
        });
        payLayout = (LinearLayout) findViewById(R.id.pay_layout);
        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual re-query from the failure layout. It goes through the same
                // queryOrderInfoListener as the timer, so a success hides the failure layout
                // again.
                if (YCKUtils.isNetworkAvailable()) {
                    showWaitingDialog();
                    orderPaymentProgress.queryOrderInfo(queryOrderInfoListener);
                } else {
                    YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.please_check_network_settings), 2);
                }
            }
        });
        payBalanceLayout = (RelativeLayout) findViewById(R.id.pay_balance_layout);
        payBalanceText = (TextView) findViewById(R.id.pay_balance_text);
        // Shows a zero balance until updateView reads the stored balance.
        payBalanceText.setText(getString(R.string.pay_balance_payment_text, YCKUtils.trimZeroDecimal(0f)));
        payBalanceTextInsufficient = (TextView) findViewById(R.id.pay_balance_insufficient);
        payBalanceCB = (CheckBox) findViewById(R.id.cb_pay_balance);

        if (isBalancePay == 0) {
            payBalanceLayout.setVisibility(View.GONE);
        } else {
            payBalanceLayout.setVisibility(View.VISIBLE);
        }

        payWeiXinLayout = (RelativeLayout) findViewById(R.id.pay_wx_layout);
        payWeiXinText = (TextView) findViewById(R.id.pay_wx_text);
        payWeiXinCB = (CheckBox) findViewById(R.id.cb_pay_wx);

        payAliLayout = (RelativeLayout) findViewById(R.id.pay_ali_layout);
        payAliText = (TextView) findViewById(R.id.pay_ali_text);
        payAliCB = (CheckBox) findViewById(R.id.cb_pay_ali);

        // 查询订单信息
        showWaitingDialog();
        // Initial query under the waiting dialog. startUpdateOrderPrice then schedules the
        // periodic refresh, whose first run also fires immediately.
        orderPaymentProgress.queryOrderInfo(queryOrderInfoListener);
        startUpdateOrderPrice();
    }

    /**
     * 不处理按键，屏蔽返回操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate and the payment flows set up: the manager listener, the broadcast
        // receiver, the price timer, the waiting dialog, and the UserManager timer started from
        // the balance dialog.
        super.onDestroy();
        LogUtils.logVerbose("PayOrderActivity--.onDestroy()");
        orderPaymentProgress.clearListener();
        cancelListenPayResultFinish(); // 取消监听支付完成消息
        stopUpdateOrderPrice();
        dismissWaitingDialog();
        UserManager.getInstance().stopUpdateTimer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logVerbose("PayOrderActivity--.onNewIntent()");
        // The existing instance receives the new intent, so the refresh timer is restarted in case
        // a payment path had stopped it.
        startUpdateOrderPrice();
        listenPayResultFinish(); // 监听支付完成消息
    }

    @Override
    protected void onStart() {
        LogUtils.logVerbose("PayOrderActivity--.onStart()");
        super.onStart();
        // Balance updates arrive only while the activity is started, because onStop removes this
        // listener.
        UserManager.getInstance().addUserInfoChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logVerbose("PayOrderActivity--.onStop()");
        UserManager.getInstance().removeUserInfoChangeListener(this);
    }

    @Override
    public void onUserInfoUpdateFail(String errorCode) {

    }

    @Override
    public void onUserInfoUpdateSuccess(CarSpec userInfo) {
        // The balance arrives from UserManager, for example after the balance dialog has started
        // its timer. That timer is stopped once a value has arrived.
        mBalance = userInfo.getPrice();
        updateBalance(mBalance);
        UserManager.getInstance().stopUpdateTimer();
    }

    /**
     * Unlike updateView, this forces the choice to balance when it covers orderFee, and to type 1
     * otherwise, so an earlier Alipay choice is dropped. Example: orderFee 50 and balance 20 give
     * paymentAmount 30, a visible hint, a button showing 30, and payType 1. Balance 60 gives
     * paymentAmount 50 and payType 2. Before any fee loads, orderFee is -1, so a balance of zero
     * or more takes the first branch.
     */
    private void updateBalance(final float mBalance) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (balanceInsufficientDialog != null) {
                    balanceInsufficientDialog.dismiss();
                }
                if (isBalancePay == 1) {
                    payBalanceText.setText(getString(R.string.pay_balance_payment_text, YCKUtils.trimZeroDecimal(mBalance)));
                    if (mBalance >= orderFee) {
                        payBalanceText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        payWeiXinCB.setChecked(false);
                        payAliCB.setChecked(false);
                        payBalanceCB.setChecked(true);
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(orderFee)));
                        payBalanceTextInsufficient.setVisibility(View.GONE);
                        combinationPaymentHint.setVisibility(View.GONE);
                        payType = 2;
                        paymentAmount = orderFee;
                    } else {
                        if (mBalance > 0) {
                            // The subtraction uses BigDecimal built from the floats' decimal
                            // strings, so decimal amounts subtract exactly. For example, 50.5
                            // minus 20.2 gives 30.3 without binary rounding error.
                            paymentAmount = new BigDecimal(String.valueOf(orderFee)).subtract(new BigDecimal(String.valueOf(PayOrderActivity.this.mBalance))).floatValue();
                            combinationPaymentHint.setText(getCombinationPaymentText(YCKUtils.trimZeroDecimal(PayOrderActivity.this.mBalance), YCKUtils.trimZeroDecimal(paymentAmount)));
                            combinationPaymentHint.setVisibility(View.VISIBLE);
                        } else {
                            paymentAmount = orderFee;
                            combinationPaymentHint.setVisibility(View.GONE);
                        }
                        payBalanceText.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
                        payBalanceCB.setChecked(false);
                        payAliCB.setChecked(false);
                        payWeiXinCB.setChecked(true);
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(paymentAmount)));
                        payBalanceTextInsufficient.setVisibility(View.VISIBLE);
                        payType = 1;
                    }
                }

            }
        });
    }

    /**
     * Posted to the UI handler because it is called from the query callback. Each refresh stores
     * the fee, swaps in the pay layout, rereads the balance from AppPreferences, and recomputes
     * paymentAmount and payType.
     */
    private void updateView(final float orderFee) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                PayOrderActivity.this.orderFee = orderFee;
                failedLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                totalText.setText(YCKUtils.trimZeroDecimal(PayOrderActivity.this.orderFee) + getString(R.string.price_unit));

                // 获取最新的余额
                mBalance = AppPreferences.getInstance().getBalance();
                LogUtils.logError("payOrder", "balance ==>" + mBalance);
                payBalanceText.setText(getString(R.string.pay_balance_payment_text, YCKUtils.trimZeroDecimal(mBalance)));
                if (mBalance >= PayOrderActivity.this.orderFee && isBalancePay == 1) {
                    payBalanceText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                    payBalanceTextInsufficient.setVisibility(View.GONE);
                    // Balance becomes the default only when nothing has been picked yet (payType
                    // -1), so the user's earlier choice survives periodic refreshes.
                    if (payType < 0) {
                        payType = 2;// 默认选择余额
                    }
                    paymentAmount = PayOrderActivity.this.orderFee;
                    combinationPaymentHint.setVisibility(View.GONE);
                } else {
                    payBalanceText.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
                    if (mBalance > 0 && isBalancePay == 1) {
                        // Example: orderFee 80 and balance 30 give paymentAmount 50 for the other
                        // method, and the hint shows both 30 and 50.
                        paymentAmount = new BigDecimal(String.valueOf(PayOrderActivity.this.orderFee)).subtract(new BigDecimal(String.valueOf(mBalance))).floatValue();
                        combinationPaymentHint.setText(getCombinationPaymentText(YCKUtils.trimZeroDecimal(mBalance), YCKUtils.trimZeroDecimal(paymentAmount)));
                        combinationPaymentHint.setVisibility(View.VISIBLE);
                    } else {
                        paymentAmount = PayOrderActivity.this.orderFee;
                        combinationPaymentHint.setVisibility(View.GONE);
                    }
                    payBalanceTextInsufficient.setVisibility(View.VISIBLE);
                    // The balance can no longer cover the fee, so a balance choice falls back to
                    // type 1. An Alipay choice is kept.
                    if (payType == 2) {
                        payType = 1;
                    }
                }
                // Syncs the check boxes and button text with payType. The default branch turns the
                // initial -1 into type 1.
                switch (payType) {
                    case 1:
                        payBalanceCB.setChecked(false);
                        payAliCB.setChecked(false);
                        payWeiXinCB.setChecked(true);
                        payType = 1;
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(paymentAmount)));
                        break;
                    case 2:
                        payWeiXinCB.setChecked(false);
                        payAliCB.setChecked(false);
                        payBalanceCB.setChecked(true);
                        payType = 2;
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(paymentAmount)));
                        break;
                    case 4:
                        payBalanceCB.setChecked(false);
                        payWeiXinCB.setChecked(false);
                        payAliCB.setChecked(true);
                        payType = 4;
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(paymentAmount)));
                        break;
                    default:
                        payBalanceCB.setChecked(false);
                        payAliCB.setChecked(false);
                        payWeiXinCB.setChecked(true);
                        payType = 1;
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(paymentAmount)));
                        break;
                }
                // Reassigning the listener on every refresh replaces the previous one, so each row
                // keeps a single listener.
                payBalanceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (YCKUtils.isNetworkAvailable()) {
                            payWeiXinCB.setChecked(false);
                            payAliCB.setChecked(false);
                            payBalanceCB.setChecked(true);
                            // A balance short of the fee does not select balance. Instead it opens
                            // RechargeActivity with isFromPayOrder=true and closes this screen.
                            if (mBalance >= PayOrderActivity.this.orderFee) {
                                btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(PayOrderActivity.this.orderFee)));
                                payType = 2;
                            } else {
                                Intent intent = new Intent(PayOrderActivity.this, RechargeActivity.class);
                                intent.putExtra("isFromPayOrder", true);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            YCKUtils.showErrorToast(PayOrderActivity.this, getString(R.string.please_check_network_settings), 2);
                        }
                    }
                });
                payWeiXinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This row and the Alipay row skip the network check. They only change the
                        // selection and show paymentAmount, which already reflects any partial
                        // balance.
                        payBalanceCB.setChecked(false);
                        payAliCB.setChecked(false);
                        payWeiXinCB.setChecked(true);
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(paymentAmount)));
                        payType = 1;
                    }
                });
                payAliLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payBalanceCB.setChecked(false);
                        payWeiXinCB.setChecked(false);
                        payAliCB.setChecked(true);
                        btnPay.setText(getString(R.string.pay_button_text, YCKUtils.trimZeroDecimal(paymentAmount)));
                        payType = 4;
                    }
                });
                // Enabled only here, once a fee and a pay type both exist.
                btnPay.setEnabled(true);
            }
        });
    }
}
