/*
 * Shows the user's deposit state and lets them pay the deposit by WeChat (through DepositManager)
 * or Alipay (through AliPayManager and the Alipay SDK), or ask for a refund. onCreate registers
 * pay and refund callbacks on the DepositManager singleton and a receiver for
 * "pay_deposit_success". onStart queries the deposit info, and the Rate level it returns picks the
 * unpaid, paid or returned panel. The returned panel loads a web page that carries an
 * Authorization header only for the page's own host. Callback results reach the views through
 * runOnUiThread or mHandler, and onDestroy detaches everything that onCreate attached.
 */
package com.telvalin.lease.pay.deposit.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.model.Rate;
import com.telvalin.lease.pay.alipay.AliPayCallback;
import com.telvalin.lease.pay.alipay.AliPayManager;
import com.telvalin.lease.pay.alipay.AliPayResultCallback;
import com.telvalin.lease.pay.deposit.DepositCallback;
import com.telvalin.lease.pay.deposit.DepositInfoCallback;
import com.telvalin.lease.pay.deposit.DepositManager;
import com.telvalin.lease.pay.deposit.RefundCallback;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 描       述: 支付保证金页面
 */
public class PayDepositActivity extends BaseActivity {

    /**
     * updateDeposit and the refund callbacks show one of the unpaid, already-paid and returned
     * panels at a time, while showFailLayout and the web view client swap successLayout with
     * failedLayout.
     */
    private LinearLayout unpaidLayout;
    private LinearLayout alreadyPaidLayout;
    private LinearLayout returnedLayout;
    private LinearLayout failedLayout;
    private RelativeLayout wxPayLayout;
    private LinearLayout myDepositLayout;
    private WebView mWebView;
    private LinearLayout successLayout;
    private RelativeLayout aliPayLayout;
    private TextView depositText;
    private Button returnDepositBtn;
    private Button payDepositBtn;
    private TextView failedTitle;
    private TextView failedMessage;
    private Button retryBtn;
    private CheckBox wxPayCB;
    private CheckBox aliPayCB;
    private ImageView actionBack;
    private TextView actionTitle;
    private TextView toast;
    /**
     * Set only in the level-0 branch of updateDeposit and sent unchanged by both pay paths, so it
     * stays 0 until an unpaid status has been loaded.
     */
    private float payFee;

    /**
     * 支付方式：1 微信APP支付，4 支付宝APP支付
     */
    private int paytype = 1;

    /**
     * True after an empty returned-page URL or a reported WebView error. While it is set,
     * onPageFinished does not restore the success layout and page titles do not replace the screen
     * title.
     */
    private boolean loadError = false;

    /**
     * 保证金页面所在的主机，仅向该主机发送 Authorization
     */
    private String tokenHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);

        // Every view field must be bound here before the network check below, because
        // showFailLayout dereferences them.
        initLayout();

        // Callbacks are registered in onCreate whether or not the network is up, so pay and refund
        // requests made after a retry still reach this screen.
        DepositManager.getInstance().setDepositCallback(queryDepositPayInfoListener);
        DepositManager.getInstance().setRefundCallback(refundDepositListener);
        if (!YCKUtils.isNetworkAvailable()) {
            showFailLayout(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
        }

        // Registered once per instance and unregistered in onDestroy, so the two calls stay
        // paired.
        listenPayResultFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listeners that onCreate gave to the shared DepositManager, so later results
        // no longer call into this destroyed screen.
        DepositManager.getInstance().clearDepositCallback();
        DepositManager.getInstance().clearRefundCallback();
        cancelListenPayResultFinish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so coming back from another screen, such as
        // the Alipay payment flow, queries the status again.
        if (YCKUtils.isNetworkAvailable()) {
            getUserDepositInfo();
        } else {
            showFailLayout(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
        }
    }

    /*********************************
     * 注册支付结果广播以及监听收到广播处理 方法
     */

    private void listenPayResultFinish() {
        LogUtils.logVerbose("registerReceiver PAY_DEPOSIT_SUCCESS_ACTION");
        // The action string must match the one PayDepositSuccessActivity sends, or this screen
        // will not close after a successful payment.
        IntentFilter mIntentFilter = new IntentFilter("pay_deposit_success");
        registerReceiver(broadcastReceiver, mIntentFilter);
    }

    /**
     * 广播接收支付结果
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The success screen broadcasts as soon as it opens, so this screen finishes
            // underneath it and Back does not return to a stale unpaid view.
            finish();
        }
    };

    private void cancelListenPayResultFinish() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver PAY_DEPOSIT_SUCCESS_ACTION");
    }

    /****************************
     * 初始化界面控件 方法
     */

    private void initLayout() {
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.my_deposit_title);

        toast = (TextView) findViewById(R.id.toast);
        successLayout = (LinearLayout) findViewById(R.id.success_layout);

        myDepositLayout = (LinearLayout) findViewById(R.id.my_deposit_layout);
        depositText = (TextView) findViewById(R.id.deposit_text);

        unpaidLayout = (LinearLayout) findViewById(R.id.unpaid_layout);
        wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay_layout);
        wxPayCB = (CheckBox) findViewById(R.id.cb_pay_wx);
        aliPayLayout = (RelativeLayout) findViewById(R.id.ali_pay_layout);
        aliPayCB = (CheckBox) findViewById(R.id.cb_pay_ali);
        payDepositBtn = (Button) findViewById(R.id.btn_pay_deposit);

        alreadyPaidLayout = (LinearLayout) findViewById(R.id.already_paid_layout);
        returnDepositBtn = (Button) findViewById(R.id.btn_return_deposit);
        returnDepositBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onRefundSuccess or onRefundFail enables it again, which
                // blocks a second refund request while one is pending.
                returnDepositBtn.setEnabled(false);
                DepositManager.getInstance().requestRefund();

            }
        });

        returnedLayout = (LinearLayout) findViewById(R.id.returned_layout);
        mWebView = (WebView) findViewById(R.id.web_view);

        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        retryBtn = (Button) findViewById(R.id.btn_retry);

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paytype is only ever set to 1 or 4, by these two handlers, and the check boxes
                // are kept mutually exclusive to match it.
                paytype = 1;
                aliPayCB.setChecked(false);
                wxPayCB.setChecked(true);
            }
        });

        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytype = 4;
                wxPayCB.setChecked(false);
                aliPayCB.setChecked(true);
            }
        });

        payDepositBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting dialog is dismissed by whichever callback answers:
                // queryAliPayInfoListener for Alipay, queryDepositPayInfoListener for WeChat.
                showWaitingDialog();
                if (paytype == 4) {
                    AliPayManager.getInstance().queryAliPayInfo(0, payFee, paytype, 3, queryAliPayInfoListener);
                } else if (paytype == 1) {
                    DepositManager.getInstance().requestDepositPayInfo(paytype, payFee);
                }
            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserDepositInfo();
            }
        });

    }

    /*****************************
     * 在主线程中使用该方法获取用户保证金状态
     */

    private void getUserDepositInfo() {
        // Posted to the UI thread because it is also called from deposit and refund callbacks,
        // which may run on another thread; queryDepositInfoListener dismisses the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWaitingDialog();
                DepositManager.getInstance().queryDepositInfo(queryDepositInfoListener);
            }
        });
    }

    /*****************************
     * 更新保证金 状态
     *
     * @param rate
     */
    private void updateDeposit(final Rate rate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success layout is shown and the failure layout hidden before the switch, so
                // a retry after a failure brings the content back; the default branch reverses
                // this.
                successLayout.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);

                // Level 0 means unpaid and shows the price and pay button, level 1 means paid and
                // shows the discount, level 2 means returned and loads the rate's label as a URL,
                // and any other level shows the server-failure screen.
                switch (rate.getLevel()) {
                    case 0: //未缴保证金
                        myDepositLayout.setVisibility(View.VISIBLE);
                        unpaidLayout.setVisibility(View.VISIBLE);
                        alreadyPaidLayout.setVisibility(View.GONE);
                        returnedLayout.setVisibility(View.GONE);

                        // Kept for the pay button, which sends this value as the amount in both
                        // pay paths.
                        payFee = rate.getPrice();
                        String priceText = YCKUtils.trimZeroDecimal(payFee);
                        depositText.setText(priceText);
                        payDepositBtn.setText(getString(R.string.pay_deposit_btn_text, priceText));
                        break;
                    case 1: //已缴保证金
                        myDepositLayout.setVisibility(View.VISIBLE);
                        alreadyPaidLayout.setVisibility(View.VISIBLE);
                        unpaidLayout.setVisibility(View.GONE);
                        returnedLayout.setVisibility(View.GONE);

                        String discountText = YCKUtils.trimZeroDecimal(rate.getDiscount());
                        depositText.setText(discountText);
                        break;
                    case 2: //保证金已退回
                        returnedLayout.setVisibility(View.VISIBLE);
                        myDepositLayout.setVisibility(View.GONE);

                        // An empty label makes loadWebView show the failure layout without loading
                        // a page.
                        showWebView(rate.getLabel());
                        break;
                    default:
                        showFailLayout(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
                        break;

                }
            }
        });
    }

    /*********************************
     * 返回加载完成信息的方法
     */

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // loadError is set by loadWebView for an empty URL and by onReceivedError, which has
            // already shown the failure layout. A page that finishes while offline still switches
            // to the network-failure screen, even though it loaded.
            if (!loadError && YCKUtils.isNetworkAvailable()) {
                successLayout.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);
            } else if (!loadError) {
                showFailLayout(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Set before the failure layout is shown, so the onPageFinished call that follows does
            // not switch back to success. Connect, timeout and host-lookup errors count as network
            // failures, and any other code counts as a server failure.
            loadError = true;
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                showFailLayout(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            } else {
                showFailLayout(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The framework's default implementation forwards main-frame errors to the older
            // overload above, so calling super keeps that handling on newer API levels.
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the token host, compared without regard to case, are reloaded with the
            // token; links to any other host load without it. Returning true stops the WebView
            // from loading the URL a second time on its own.
            if (isTokenHost(url)) {
                Map extraHeaders = new HashMap();
                extraHeaders.put("Authorization", AppPreferences.getInstance().getToken());
                view.loadUrl(url, extraHeaders);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    private boolean isTokenHost(String url) {
        // A null URL, or one with no host, gives false. Before initWebView has run, tokenHost is
        // null and equalsIgnoreCase(null) is also false, so the token is not attached.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(tokenHost);
    }

    /**********************************
     * 显示保证金已退回界面 方法
     *
     * @param url
     */

    private void showWebView(String url) {
        loadWebView(url);
        // A new WebChromeClient is installed on each call. A title containing "404" or "500" is
        // checked first and means a server failure, so a title with both "404" and "Error" is
        // reported as a server failure.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                if (title.contains("404") || title.contains("500")) {
                    showFailLayout(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
                } else if (title.contains("Error")) {
                    showFailLayout(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The title is applied on the UI thread and skipped when it is empty
                            // or when a load error has already replaced the page with the failure
                            // layout.
                            if (!TextUtils.isEmpty(title) && !loadError) {
                                actionTitle.setText(title);
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadWebView(String url) {
        // A null or empty URL never reaches the WebView; the layouts are switched directly here
        // instead of through showFailLayout, so the failure texts are not changed.
        if (TextUtils.isEmpty(url)) {
            loadError = true;
            failedLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else {
            // Reset here so an error from a previous page does not suppress success for this one.
            loadError = false;
            initWebView(url);
        }
    }

    private void initWebView(String url) {
        // Clearing the cache and history makes each call start fresh rather than reuse a
        // previously loaded returned page.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The host of the first URL becomes the only host allowed to receive the token in
        // shouldOverrideUrlLoading.
        tokenHost = Uri.parse(url).getHost();

        Map extraHeaders = new HashMap();
        extraHeaders.put("Authorization", AppPreferences.getInstance().getToken());

        mWebView.loadUrl(url, extraHeaders);

        mWebView.setWebViewClient(new MyWebViewClient());
    }

    /*****************************
     * /////////////////////////////////支付宝支付///////////////////////////////////////
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on this new thread, and the
                // result map reaches the UI through mHandler with what set to 1.
                PayTask alipay = new PayTask(PayDepositActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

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
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage can touch the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    /**
                     * 6001	用户中途取消
                     */
                    if (TextUtils.equals(resultStatus, "6001")) {
                        dismissWaitingDialog();
                        YCKUtils.showErrorToast(PayDepositActivity.this, getString(R.string.pay_cancel_remind), 2);
                    } else {
                        showWaitingDialog();
                        AliPayManager.getInstance().payWithAliPay(3, queryAliPayResultListener);

                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private AliPayCallback queryAliPayInfoListener = new AliPayCallback() {

        @Override
        public void onPaySuccess(String orderInfo) {
            dismissWaitingDialog();

            // An empty order string only closes the dialog; no payment is started and no message
            // is shown.
            if (!TextUtils.isEmpty(orderInfo)) {
                aliPay(orderInfo);
            }
        }

        @Override
        public void onPayFail(String code) {
            dismissWaitingDialog();
            switch (code) {
                case "net error": {
                    YCKUtils.showErrorToast(PayDepositActivity.this, getString(R.string.common_net_error_remind), 2);
                    break;
                }
                default: {
                    YCKUtils.showErrorToast(PayDepositActivity.this, getString(R.string.order_get_param_fail), 2);
                    break;
                }
            }
        }
    };

    private AliPayResultCallback queryAliPayResultListener = new AliPayResultCallback() {

        @Override
        public void onPaySuccess() {

            // The success screen opened below broadcasts "pay_deposit_success", and that broadcast
            // finishes this screen.
            dismissWaitingDialog();

            PayDepositActivity.this.runOnUiThread(new Runnable() {

                public void run() {
                    Intent intent = new Intent(PayDepositActivity.this, PayDepositSuccessActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onPayFail(String code) {
            dismissWaitingDialog();
            // Code "1" offers a retry of the result query, codes "-1", "2" and "3" show a
            // payment-failed toast, and any other code only closes the waiting dialog.
            switch (code) {
                case "1": {
                    PayDepositActivity.this.runOnUiThread(new Runnable() {

                        public void run() {
                            showRetryQueryDialog();
                        }
                    });

                    break;
                }
                case "-1":
                case "2":
                case "3": {
                    PayDepositActivity.this.runOnUiThread(new Runnable() {

                        public void run() {
                            YCKUtils.showErrorToast(PayDepositActivity.this, getString(R.string.pay_order_fail_remind),
                                    2);
                        }
                    });

                    break;
                }
            }
        }

    };

    private void showRetryQueryDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.common_remind_title)
                .setMessage(R.string.retry_query_pay_restul_message)
                .setPositiveButton(R.string.retry_query_pay_restul_positive_btn,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showWaitingDialog();
                                // The retry reuses the same listener, so another "1" opens this
                                // dialog again, and the user can keep retrying until another
                                // outcome arrives.
                                AliPayManager.getInstance().payWithAliPay(3,
                                        queryAliPayResultListener);

                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /***********************
     * /////////////////////////////查询保证金缴纳信息 回调///////////////////////////////
     */

    private DepositCallback queryDepositPayInfoListener = new DepositCallback() {

        @Override
        public void onDepositSuccess() {
            dismissWaitingDialog();
            // Once the pay info request succeeds, DepositManager is asked to start the payment
            // itself; this screen gets no further callback here.
            DepositManager.getInstance().startDepositPay(1);
        }

        @Override
        public void onDepositFail(String errorCode) {
            dismissWaitingDialog();
            // "1021" and "1023" reload the deposit status, "1012" opens the success screen, "net
            // error" shows the network toast, and "1013", "1014" and any unknown code show the
            // parameter-failure toast.
            switch (errorCode) {
                case "1021":
                case "1023":
                    getUserDepositInfo();
                    break;
                case "1012": {
                    startActivity(new Intent(PayDepositActivity.this, PayDepositSuccessActivity.class));
                    break;
                }
                case "1014":
                case "1013": {
                    YCKUtils.showErrorToast(PayDepositActivity.this, getString(R.string.order_get_param_fail), 2);
                    break;
                }
                case "net error": {
                    YCKUtils.showErrorToast(PayDepositActivity.this, getString(R.string.common_net_error_remind), 2);
                    break;
                }
                default: {
                    YCKUtils.showErrorToast(PayDepositActivity.this, getString(R.string.order_get_param_fail), 2);
                    break;
                }
            }
        }

    };

    /***********************
     * /////////////////////////////查询用户保证金信息回调///////////////////////////////
     */

    private DepositInfoCallback queryDepositInfoListener = new DepositInfoCallback() {
        @Override
        public void onDepositInfo(Rate rate) {
            dismissWaitingDialog();
            // A null rate only closes the dialog and leaves the current layout unchanged.
            if (rate != null) {
                updateDeposit(rate);
            }
        }

        @Override
        public void onDepositInfoFail(String code) {
            dismissWaitingDialog();
            // "666" is treated as a network failure; any other code shows the server-failure
            // screen.
            if (code.equals("666")) {
                showFailLayout(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            } else {
                showFailLayout(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
            }
        }
    };

    private void showFailLayout(final String title, final String desc) {
        // Posted to the UI thread so that callbacks and WebView hooks on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                successLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                failedTitle.setText(title);
                failedMessage.setText(desc);
            }
        });
    }

    /**********************
     * //////////////////////////////保证金退款回调/////////////////////////////////
     */

    private RefundCallback refundDepositListener = new RefundCallback() {
        @Override
        public void onRefundSuccess(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    returnDepositBtn.setEnabled(true);
                    // A non-empty URL switches to the returned panel and loads that page; an empty
                    // one reloads the status instead, which then picks the panel by level.
                    if (!TextUtils.isEmpty(url)) {
                        returnedLayout.setVisibility(View.VISIBLE);
                        myDepositLayout.setVisibility(View.GONE);
                        showWebView(url);
                    } else {
                        getUserDepositInfo();
                    }
                }
            });
        }

        @Override
        public void onRefundFail(String errorCode, final String url) {
            // Only the dialog and button reset are posted to the UI thread; the switch below runs
            // on the thread that delivered the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    returnDepositBtn.setEnabled(true);
                }
            });

            switch (errorCode) {
                // "1022" shows a toast and reloads the status, and "1023" behaves like a
                // successful refund with the given URL. "1024", "1025", "1058", "1059" and "1060"
                // each show their own toast, and every other code shows the general network toast.
                case "1022": {
                    YCKUtils.showErrorToast(PayDepositActivity.this,
                            getString(R.string.refund_error_no_deposite), 2);
                    getUserDepositInfo();
                    break;
                }
                case "1023": {
                    if (!TextUtils.isEmpty(url)) {
                        returnedLayout.setVisibility(View.VISIBLE);
                        myDepositLayout.setVisibility(View.GONE);
                        showWebView(url);
                    } else {
                        getUserDepositInfo();
                    }
                    break;
                }
                case "1024": {
                    YCKUtils.showErrorToast(PayDepositActivity.this,
                            getString(R.string.refund_error_un_giveback_car), 2);
                    break;
                }
                case "1025": {
                    YCKUtils.showErrorToast(PayDepositActivity.this,
                            getString(R.string.refund_error_un_pay_order), 2);
                    break;
                }
                case "1059": {
                    YCKUtils.showErrorToast(PayDepositActivity.this,
                            getString(R.string.refund_deposit_date_not_arrived), 2);
                    break;
                }
                case "1058": {
                    YCKUtils.showErrorToast(PayDepositActivity.this,
                            getString(R.string.refund_deposit_have_peccancy), 2);
                    break;
                }
                case "1060": {
                    YCKUtils.showErrorToast(PayDepositActivity.this,
                            getString(R.string.refund_deposit_black_list_user), 2);
                    break;
                }

                default:
                    YCKUtils.showErrorToast(PayDepositActivity.this,
                            getString(R.string.common_net_error_remind), 2);
                    break;
            }
        }
    };

}
