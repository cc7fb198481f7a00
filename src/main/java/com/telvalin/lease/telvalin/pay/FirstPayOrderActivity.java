/*
 * Runs the first-payment screen for a lease contract. Each start loads the contract's fees for the
 * intent's contractId and fills the totals, instalment line and fee list. The user then picks
 * WeChat (payType 1) or Alipay (payType 2). Pressing pay asks the server for payment data of that
 * type, and getPayDataListener hands it to the WeChat SDK or to Alipay's PayTask on a worker
 * thread, whose result returns through mHandler. Unless Alipay reports a cancel, the server is
 * asked for the payment result. A non-null result opens OrderPaySuccessActivity and broadcasts
 * "pay_success_action", which this activity's own receiver also answers by closing.
 */
package com.telvalin.lease.telvalin.pay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.wxapi.WXPayEntryActivity;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.adapter.ConfirmOrderCostAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.ContractInfo;
import com.telvalin.lease.telvalin.net.bean.FeeDetailInfo;
import com.telvalin.lease.telvalin.net.bean.PayResult;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;
import com.telvalin.lease.telvalin.net.callback.AliPayCallback;
import com.telvalin.lease.telvalin.net.callback.FeeDetailCallback;
import com.telvalin.lease.telvalin.net.callback.PayResultCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * @description: 首付页面
 */

public class FirstPayOrderActivity extends BaseActivity implements View.OnClickListener {

    //返回按钮
    private ImageView titleBack;
    //标题
    private TextView titleCenter;
    //客服图标
    private ImageView titleRight;

    //订单总额
    private TextView firstPayOrderAmount;
    //总额展开列表
    private ListViewForScrollView firstPayOrderAmountList;
    //分期租赁
    private TextView firstPayOrderAllPay;
    //租赁详情
    private LinearLayout firstPayOrderInstalmentsLayout;
    //租赁费用
    private TextView firstPayOrderInstalmentsCost;
    //微信支付
    private RelativeLayout rlWxPayLayout;
    /**
     * Its checked state is set only by updatePayType from payType. The click listener sits on the
     * surrounding row, not on this box.
     */
    private CheckBox cbPayWx;
    //支付宝支付
    private RelativeLayout rlAliPayLayout;
    private CheckBox cbPayAli;
    //支付按钮
    private TextView firstPayOrderPayButton;

    /**
     * Shown in the pay button label until updateUI replaces it with the contract's pay amount.
     */
    private String payAmount = "0元";
    /**
     * 1 means WeChat and 2 means Alipay. The same codes go to the server in queryPaymentInfo and
     * queryPayResult. Any other value leaves the checkboxes and label untouched in updatePayType.
     */
    private int payType = 1;
    //合同id
    private int contractId;
    //租赁期数
    private int leaseNumber;

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after setContentView, because every lookup here searches the inflated
        // activity_first_pay_order layout.
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("友租");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);

        firstPayOrderAmount = (TextView) findViewById(R.id.first_pay_order_amount);
        firstPayOrderAmountList = (ListViewForScrollView) findViewById(R.id.first_pay_order_amount_list);
        firstPayOrderAllPay = (TextView) findViewById(R.id.first_pay_order_all_pay);
        firstPayOrderInstalmentsLayout = (LinearLayout) findViewById(R.id.first_pay_order_instalments_layout);
        firstPayOrderInstalmentsCost = (TextView) findViewById(R.id.first_pay_order_instalments_cost);
        rlWxPayLayout = (RelativeLayout) findViewById(R.id.rl_wx_pay_layout);
        cbPayWx = (CheckBox) findViewById(R.id.cb_pay_wx);
        rlAliPayLayout = (RelativeLayout) findViewById(R.id.rl_ali_pay_layout);
        cbPayAli = (CheckBox) findViewById(R.id.cb_pay_ali);
        firstPayOrderPayButton = (TextView) findViewById(R.id.first_pay_order_pay_button);

        // The checkboxes get no listener of their own. Tapping either payment row changes payType
        // instead.
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        rlWxPayLayout.setOnClickListener(this);
        rlAliPayLayout.setOnClickListener(this);
        firstPayOrderPayButton.setOnClickListener(this);
    }

    /**
     * 更新UI
     *
     * @param contractInfo 合同信息
     * @param feeDetails   费用详情
     */
    private void updateUI(ContractInfo contractInfo, ArrayList<FeeDetailInfo> feeDetails) {
        // Each part is applied only when present, so a response without contract info leaves the
        // previous amounts and leaseNumber in place.
        if (contractInfo != null) {
            firstPayOrderAmount.setText(String.valueOf(contractInfo.getAmount()));
            // Amount due now, kept apart from the contract total shown above. It only reaches the
            // screen when updatePayType rebuilds the button label.
            payAmount = contractInfo.getPayAmount() + "元";
            // With a monthly price of 2000 and a count of 12, this shows "￥2000x12期".
            firstPayOrderInstalmentsCost.setText("￥" + contractInfo.getMonthlyUnitPrice() + "x" + contractInfo.getCountNumber() + "期");
            // Sent with the payment-data request in onClick. It stays 0 if the contract never
            // loads.
            leaseNumber = contractInfo.getLeaseNumber();
        }
        if (feeDetails != null) {
            firstPayOrderAmountList.setAdapter(new ConfirmOrderCostAdapter(this, feeDetails));
        }
    }

    /**
     * 更新支付方式
     */
    private void updatePayType() {
        // Syncs both checkboxes and the button label to payType, so the two checkboxes are never
        // checked together.
        switch (payType) {
            case 1:
                cbPayWx.setChecked(true);
                cbPayAli.setChecked(false);
                firstPayOrderPayButton.setText("微信支付" + payAmount);
                break;
            case 2:
                cbPayWx.setChecked(false);
                cbPayAli.setChecked(true);
                firstPayOrderPayButton.setText("支付宝支付" + payAmount);
                break;
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map reaches
     * the UI through mHandler as message 1.
     */
    private void payByAli(final AliPayInfo payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(FirstPayOrderActivity.this);

                Map<String, String> result = alipay.payV2(payInfo.getPayData(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // mHandler was created with the activity, so handleMessage runs on that thread and
                // not on payThread.
                mHandler.sendMessage(msg);
            }
        };
        // 启动线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Response arrives at queryPayStatusListener. payType tells the server which channel to check.
     */
    private void queryPayResult() {
        showWaitingDialog();
        RequestManager.getInstance().queryPayResult(payType, queryPayStatusListener);
    }

    /**
     * Called from getPayDataListener once the server returns WeChat order data. A null payInfo
     * only logs, and the waiting dialog is already gone by then.
     */
    private void payByWechat(WeChatPayInfo payInfo) {
        LogUtils.logVerbose("start pay! payType = 1");
        if (payInfo != null) {
            // Static fields on WXPayEntryActivity are set here, before sendReq, rather than
            // travelling with the request.
            WXPayEntryActivity.payScene = 2;
            WXPayEntryActivity.isFirstPay = true;
            PayReq request = new PayReq();
            // 应用ID
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = payInfo.getPartnerId();
            request.prepayId = payInfo.getPrepayId();
            // 扩展字段, 暂填写固定值Sign=WXPay
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payInfo.getNonceStr();
            // PayReq holds the timestamp as a String, so the number is converted by concatenation.
            request.timeStamp = payInfo.getTimeStamp() + "";
            request.sign = payInfo.getPaySign();
            request.signType = payInfo.getSignType();
            IWXAPI wxApi = YCKApplication.getWxApi();

            // The path into this method is not wrapped in runOnUiThread, so the toast is posted
            // through the application's UI handler.
            if (!wxApi.isWXAppInstalled()) {
                YCKApplication.getApp().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorToast(getString(R.string.pay_without_wechat_remind));
                    }
                });
            } else {
                //注册app到微信
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                // Sent only after registering the app id on the line above. sendReq hands off to
                // the WeChat app, and this method gets no payment result back.
                wxApi.sendReq(request);
            }
        } else LogUtils.logVerbose("payinfo is null");
    }

    /**
     * Offers a single retry button. Backing out of the dialog finishes the activity rather than
     * leaving the user on an unpaid screen.
     */
    private void showRetryQueryDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_remind_title)
                .setMessage(R.string.retry_query_pay_restul_message)
                .setPositiveButton(R.string.retry_query_pay_restul_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 重新查询支付结果
                        showWaitingDialog();
                        queryPayResult();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * Answers the queryContractFees call made in onStart.
     */
    private FeeDetailCallback queryPaymentInfoListener = new FeeDetailCallback() {
        @Override
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }

        @Override
        public void onSuccess(final ContractInfo contractInfo, final ArrayList<FeeDetailInfo> feeDetailInfos) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // updateUI runs before updatePayType so the button label picks up the freshly
                    // loaded payAmount.
                    updateUI(contractInfo, feeDetailInfos);
                    updatePayType();
                }
            });
        }
    };

    /**
     * Receives the server's payment data after the pay button is pressed. Its payType parameter
     * shadows the field.
     */
    private AliPayCallback getPayDataListener = new AliPayCallback() {
        @Override
        public void onSuccess(int payType, AliPayInfo aliPayInfo, WeChatPayInfo weChatPayInfo) {
            dismissWaitingDialog();
            // Dispatches on the type returned with the data, not on the activity's payType field.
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
        public void onError(int errorCode, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Handles only message 1 from payByAli. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 6001 表示用户取消支付，其余情况向后台查询支付结果
                    if (TextUtils.equals(resultStatus, "6001")) {
                        dismissWaitingDialog();
                        showErrorToast(getString(R.string.pay_cancel_remind));
                        break;
                    }
                    // Any non-cancel Alipay status, success included, is confirmed by the server
                    // before the success screen opens.
                    queryPayResult();
                    break;
            }
        }
    };

    /**
     * A non-null result means paid, and a null result means not yet confirmed, which offers a
     * retry.
     */
    private PayResultCallback queryPayStatusListener = new PayResultCallback() {
        @Override
        public void onSuccess(final PayResult contractResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    if (contractResult != null) {
                        Intent sIntent = new Intent(FirstPayOrderActivity.this, OrderPaySuccessActivity.class);
                        // The ids passed on come from the server's result, not from this
                        // activity's fields.
                        int contractId = contractResult.getContractId();
                        int leaseNumber = contractResult.getNumber();

                        sIntent.putExtra("isFirstPay", true);
                        sIntent.putExtra("contractId", contractId);
                        sIntent.putExtra("leaseNumber", leaseNumber);
                        // OrderPaySuccessActivity reads isFirstPay, contractId, leaseNumber and
                        // queryCategory from these extras.
                        sIntent.putExtra("queryCategory", 0);
                        startActivity(sIntent);
                        // Reaches every receiver registered for this action, this activity's own
                        // included, which also calls finish.
                        sendBroadcast(new Intent("pay_success_action"));
                        FirstPayOrderActivity.this.finish();
                    } else {
                        showRetryQueryDialog();
                    }
                }
            });
        }

        @Override
        public void onError(final int errorCode, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // Only errorCode 3 leads to the retry dialog. Any other code shows the message
                    // and keeps the user on this screen.
                    if (errorCode == 3) {
                        showRetryQueryDialog();
                    } else {
                        showErrorToast(message);
                    }
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_pay_order);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity lifetime.
        listenPaySuccessReceiver();
        // A missing extra gives 0, which skips the fee load in onStart and sends contractId 0 with
        // any payment request.
        contractId = getIntent().getIntExtra("contractId", 0);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPaySuccessReceiver();
    }

    private void listenPaySuccessReceiver() {
        LogUtils.logVerbose("registerReceiver FACE_DETECT_FINISH_ACTION");
        // The action string must match the one sent after a confirmed payment.
        registerReceiver(broadcastReceiver, new IntentFilter("pay_success_action"));
    }

    private void cancelPaySuccessReceiver() {
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver FACE_DETECT_FINISH_ACTION");
    }

    /**
     * Closes this screen whenever a "pay_success_action" broadcast arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logVerbose("onReceive() FACE_DETECT_FINISH_ACTION");
            finish();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, for example after the WeChat app hands
        // back control, so fees reload each time.
        if (contractId > 0) {
            showWaitingDialog();
            RequestManager.getInstance().queryContractFees(contractId, queryPaymentInfoListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.title_layout_back:
                finish();
                break;
            //客服电话
            case R.id.title_layout_right:
                callService();
                break;
            //微信支付
            case R.id.rl_wx_pay_layout:
                payType = 1;
                updatePayType();
                break;
            //支付宝支付
            case R.id.rl_ali_pay_layout:
                payType = 2;
                updatePayType();
                break;
            //支付按钮
            case R.id.first_pay_order_pay_button:
                showWaitingDialog();
                // Uses the payType currently selected and the leaseNumber from the last loaded
                // contract.
                RequestManager.getInstance().queryPaymentInfo(contractId, payType, leaseNumber, getPayDataListener);
                break;
        }
    }
}
