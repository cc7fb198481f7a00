/*
 * Shows one lease contract's bill and lets the user pay it through WeChat Pay or Alipay. onCreate
 * reads the contract id and registers a receiver for the pay-success broadcast. Each onStart
 * fetches the instalment data, and updateUI renders it into either the overdue or the normal
 * layout. The pay button requests signed payment data for the chosen payType, and that data
 * launches the WeChat or Alipay SDK. After Alipay returns, or when the user retries, the server is
 * asked for the payment result; a non-null result opens OrderPaySuccessActivity, sends the
 * pay-success broadcast and closes this screen.
 */
package com.telvalin.lease.telvalin.pay;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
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
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.wxapi.WXPayEntryActivity;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.adapter.PayOrderAmountListAdapter;
import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;
import com.telvalin.lease.telvalin.net.callback.AliPayCallback;
import com.telvalin.lease.telvalin.net.callback.PayResultCallback;
import com.telvalin.lease.telvalin.net.callback.InstalmentCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.PayResult;
import com.telvalin.lease.telvalin.net.bean.PaymentByInstalmentsInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

import java.util.ArrayList;
import java.util.Map;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView titleRight;
    private RelativeLayout wechatPayLayout,aliPayLayout;
    private CheckBox cbPayWX,cbPayAli;
    //1 微信 2 支付宝
    private int payType = 1;
    private TextView payButton;
    private TextView overdueLiquidatedDamagesTips;
    private TextView overduePayTitle;
    private TextView overduePayAmount;
    private TextView overduePayDesc;
    private TextView overdueDays;
    private LinearLayout overdueBillPayLayout;
    private LinearLayout normalBillPayLayout;
    /**
     * Read from the launching intent and 0 when the extra is missing; with 0, onStart skips the
     * instalment query.
     */
    private int contractId;
    /**
     * Filled from the instalment response and sent with the payment request beside contractId and
     * payType.
     */
    private int leaseNumber;
    /**
     * Shown on the pay button and as the overdue amount; it stays 0.0 until the first instalment
     * response arrives.
     */
    private double payAmount;
    private ListViewForScrollView payDetails;
    private PayOrderAmountListAdapter payOrderAmountListAdapter;
    /**
     * Row highlighted in the amount list, kept across refreshes so a rebuilt adapter restores the
     * same row.
     */
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        listenPaySuccessReceiver();
        contractId = getIntent().getIntExtra("contractId", 0);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelPaySuccessReceiver();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every onStart, not only after creation, so returning from the WeChat app or
        // another screen reloads the bill.
        if(contractId > 0){
            showWaitingDialog();
            RequestManager.getInstance().queryInstalments(contractId, queryPaymentByInstalmentsInfoListener);
        }
    }

    /**
     * 注销支付成功通知的广播接收器
     */
    private void cancelPaySuccessReceiver(){
        // Must stay paired with the registration in onCreate; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        unregisterReceiver(broadcastReceiver);
        LogUtils.logVerbose("unregisterReceiver FACE_DETECT_FINISH_ACTION");
    }

    /**
     * 初始化view
     */
    private void initView(){
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleCenter.setText("我的账单");
        titleRight = (ImageView) findViewById(R.id.title_layout_right);

        overdueBillPayLayout = (LinearLayout) findViewById(R.id.overdue_bill_pay_layout);
        overdueLiquidatedDamagesTips = (TextView) findViewById(R.id.overdue_liquidated_damages_tips);
        overduePayTitle = (TextView) findViewById(R.id.overdue_pay_title);
        overduePayAmount = (TextView) findViewById(R.id.overdue_pay_amount);
        overduePayDesc = (TextView) findViewById(R.id.overdue_pay_desc);
        overdueDays = (TextView) findViewById(R.id.overdue_days);

        normalBillPayLayout = (LinearLayout) findViewById(R.id.normal_bill_pay_layout);
        payDetails = (ListViewForScrollView) findViewById(R.id.pay_details);

        wechatPayLayout = (RelativeLayout) findViewById(R.id.rl_wx_pay_layout);
        cbPayWX = (CheckBox) findViewById(R.id.cb_pay_wx);
        aliPayLayout = (RelativeLayout) findViewById(R.id.rl_ali_pay_layout);
        cbPayAli = (CheckBox) findViewById(R.id.cb_pay_ali);
        payButton = (TextView) findViewById(R.id.pay_button);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        payDetails.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only moves the highlight; the payment request is built from contractId, payType
                // and leaseNumber.
                selectIndex = position;
                // Null until the first instalment response has built the adapter.
                if(payOrderAmountListAdapter != null) {
                    payOrderAmountListAdapter.setSelectedIndex(selectIndex);
                }
            }
        });
    }

    /**
     * An isOverdue of 0 shows the normal layout and any other value shows the overdue one. The
     * adapter is recreated on each call with the saved selection, and the first row's title,
     * content and declare text fill the overdue header. The method ends with updatePayType so the
     * button text picks up the new payAmount.
     */
    private void updateUI(PaymentByInstalmentsInfo info){
        if(info.getIsOverdue() == 0) {
            overdueBillPayLayout.setVisibility(View.GONE);
            normalBillPayLayout.setVisibility(View.VISIBLE);
        }else{
            normalBillPayLayout.setVisibility(View.GONE);
            overdueBillPayLayout.setVisibility(View.VISIBLE);
        }

        ArrayList<ConfirmOrderListBean> amountListBeans = info.getAmountListBeans();
        // With a null or empty list, the previous adapter and overdue header texts are left as
        // they were.
        if(amountListBeans != null && amountListBeans.size() >0){
            payOrderAmountListAdapter = new PayOrderAmountListAdapter(PayOrderActivity.this,amountListBeans);
            payDetails.setAdapter(payOrderAmountListAdapter);
            payOrderAmountListAdapter.setSelectedIndex(selectIndex);

            ConfirmOrderListBean firstBean = amountListBeans.get(0);
            if(firstBean != null){
                overduePayTitle.setText(firstBean.getTitle());
                overduePayDesc.setText(firstBean.getContent());
                overdueDays.setText(firstBean.getDeclare());
            }
        }
        leaseNumber = info.getNumber();
        overdueLiquidatedDamagesTips.setText(info.getOverdueTips());
        payAmount = info.getPayAmount();
        // Plain double concatenation, so 1200.0 displays as ￥1200.0 and 99.5 as ￥99.5.
        overduePayAmount.setText("￥" + payAmount);
        updatePayType();
    }

    private InstalmentCallback queryPaymentByInstalmentsInfoListener = new InstalmentCallback()
    {
        @Override
        public void onSuccess(final PaymentByInstalmentsInfo info)
        {
            // The callback may arrive off the main thread, so dialog and view updates are posted
            // to it.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissWaitingDialog();

                    updateUI(info);
                }
            });

        }



        @Override
        public void onError(final int errorCode, final String errorString)
        {
            dismissWaitingDialog();
            showErrorToast(errorString);
        }
    };


    /**
     * 获取支付所需信息,调起微信或支付宝
     */
    private AliPayCallback getPayDataListener = new AliPayCallback()
    {
        @Override
        public void onSuccess(int payType, AliPayInfo payInfo, WeChatPayInfo weChatInfo)
        {
            dismissWaitingDialog();
            // Switches on the payType passed by the callback, not on the activity field, so the
            // SDK launched matches the data the server returned.
            switch (payType)
            {
                case 1:
                    //微信支付
                    payByWechat(weChatInfo);
                    break;
                case 2:
                    //支付宝支付
                    payByAli(payInfo);
                    break;
            }
        }

        @Override
        public void onError(int code, String message)
        {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * what value for messages that carry the Alipay result map from the payment thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {
                    // msg.obj is the map returned by payV2 in payByAli.
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 6001表示取消支付
                    if (TextUtils.equals(resultInfo, "6001"))
                    {
                        dismissWaitingDialog();
                        showErrorToast(getString(R.string.pay_cancel_remind));
                    } else
                    {
                        // Every status other than the cancel code, including failures, goes to the
                        // server query, whose answer decides what the user sees.
                        queryPayResult();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private PayResultCallback queryPayStatusListener = new PayResultCallback()
    {
        @Override
        public void onSuccess(final PayResult result)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissWaitingDialog();
                    if (result != null)
                    {
                        Intent intentSuccess = new Intent(PayOrderActivity.this, OrderPaySuccessActivity.class);
                        // isFirstPay is fixed at 0, so the extra passed below is always false;
                        // queryCategory is likewise always 0.
                        int isFirstPay = 0;
                        int contractId = result.getContractId();
                        int number = result.getNumber();
                        intentSuccess.putExtra("isFirstPay", isFirstPay == 0 ? false : true);
                        intentSuccess.putExtra("contractId", contractId);
                        intentSuccess.putExtra("leaseNumber", number);
                        intentSuccess.putExtra("queryCategory", 0);
                        startActivity(intentSuccess);
                        // Every receiver registered for pay_success_action gets this, this
                        // activity's own receiver included.
                        sendBroadcast(new Intent("pay_success_action"));
                        finish();
                    } else
                    {
                        // A success callback with a null result is handled like error code 3: the
                        // user is offered a retry.
                        showRetryQueryDialog();
                    }
                }
            });
        }

        @Override
        public void onError(final int code, final String message)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissWaitingDialog();
                    // Only code 3 offers a retry; any other code just shows the server message.
                    if (code == 3)
                    {
                        showRetryQueryDialog();
                    } else
                    {
                        showErrorToast(message);
                    }
                }
            });
        }
    };

    /**
     * 用户交易信息异常时，显示提示重试的弹窗
     */
    private void showRetryQueryDialog()
    {
        // There is no negative button, so cancelling the dialog with back or an outside touch
        // closes the whole screen.
        android.app.AlertDialog querydialog = new android.app.AlertDialog.Builder(this).setTitle(R.string.common_remind_title)
                .setMessage(R.string.retry_query_pay_restul_message)
                .setPositiveButton(R.string.retry_query_pay_restul_positive_btn, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        showWaitingDialog();
                        queryPayResult();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        finish();
                    }
                }).create();
        querydialog.show();
    }


    /**
     * 查询支付结果
     */
    private void queryPayResult()
    {
        // Queries with the current payType field, so changing the selected channel between paying
        // and retrying changes the channel that is queried.
        showWaitingDialog();
        RequestManager.getInstance().queryPayResult(payType, queryPayStatusListener);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
     * back through mHandler.
     */
    private void payByAli(final AliPayInfo info)
    {
        Runnable payRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(info.getPayData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payByWechat(WeChatPayInfo payInfo)
    {
        LogUtils.logVerbose("start pay! payType = " + 1);
        if (payInfo != null)
        {
            // Static fields set before the request is sent, so WXPayEntryActivity sees these
            // values when WeChat returns to the app.
            WXPayEntryActivity.payScene = 2;
            WXPayEntryActivity.isFirstPay = false;

            IWXAPI api = YCKApplication.getWxApi();
            // Without the WeChat app installed, no request is sent and the toast is posted through
            // the application's UI handler.
            final boolean isInstalledWX = api.isWXAppInstalled();
            if (!isInstalledWX)
            {
                YCKApplication
                        .getApp()
                        .getUiHandler()
                        .post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showErrorToast(getString(R.string.pay_without_wechat_remind));
                            }
                        });
            } else
            {
                PayReq req = new PayReq();
                req.appId = "YOUR_WX_APP_ID";
                req.partnerId = payInfo.getPartnerId();
                req.prepayId = payInfo.getPrepayId();
                // Fixed package value required by the WeChat pay API; the partner, prepay, nonce,
                // timestamp and signature fields come from the server response.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = payInfo.getNonceStr();
                // PayReq.timeStamp is a String, so the number is converted by concatenation.
                req.timeStamp = payInfo.getTimeStamp() + "";
                req.sign = payInfo.getPaySign();
                // 签名方式取服务器返回的值
                req.signType = payInfo.getSignType();
                api.registerApp("YOUR_WX_APP_ID");
                api.sendReq(req);
            }
        } else
        {
            LogUtils.logVerbose("payinfo is null");
        }
    }


    /**
     * Closes this screen when a pay_success_action broadcast arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUtils.logVerbose("onReceive() FACE_DETECT_FINISH_ACTION");
            finish();
        }
    };

    /**
     * 注册支付成功通知的广播接收器，收到后关闭当前页面
     */
    private void listenPaySuccessReceiver()
    {
        LogUtils.logVerbose("registerReceiver FACE_DETECT_FINISH_ACTION");
        IntentFilter filter = new IntentFilter("pay_success_action");
        registerReceiver(broadcastReceiver, filter);
    }


    @Override
    public void onClick(View v)
    {
        // Choosing a channel only updates payType, the checkboxes and the button text; nothing is
        // requested until the pay button is pressed.
        switch (v.getId())
        {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            case R.id.rl_wx_pay_layout:
                payType = 1;
                updatePayType();
                break;
            case R.id.rl_ali_pay_layout:
                payType = 2;
                updatePayType();
                break;
            case R.id.pay_button:
                showWaitingDialog();
                // Before the instalment data has loaded, leaseNumber is still 0, and that value is
                // what gets sent.
                RequestManager.getInstance().queryPaymentInfo(contractId,payType,leaseNumber,getPayDataListener);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the two checkboxes mutually exclusive and sets the button text; for example, payType 2
     * with payAmount 350.0 gives 支付宝支付350.0元. A payType other than 1 or 2 changes nothing.
     */
    private void updatePayType(){
        switch (payType)
        {
            case 1:
                cbPayWX.setChecked(true);
                cbPayAli.setChecked(false);
                payButton.setText("微信支付" + payAmount + "元");
                break;
            case 2:
                cbPayWX.setChecked(false);
                cbPayAli.setChecked(true);
                payButton.setText("支付宝支付" + payAmount+ "元");
                break;
        }
    }
}
