/*
 * Runs the recharge screen: each onStart registers with UserManager and asks for a user info
 * refresh, and a successful refresh shows the balance and then loads the recharge options into a
 * PaymentListAdapter. The recharge button sends the selected option's level either to
 * AliPayManager (payType 4) or to RechargeManager (payType 1). Alipay continues through an order
 * string, a PayTask run on a background thread, mHandler and a server-side result query. The
 * WeChat path continues through paymentProgressListener, which starts payment once WxPayManager
 * holds the pay info. The adapter field stays null until the list arrives, and several handlers
 * test it to tell whether loading has finished.
 */
package com.telvalin.lease.pay.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.R;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.ZoneInfo;
import com.telvalin.lease.pay.alipay.AliPayCallback;
import com.telvalin.lease.pay.alipay.AliPayManager;
import com.telvalin.lease.pay.alipay.AliPayResultCallback;
import com.telvalin.lease.pay.order.view.PayOrderActivity;
import com.telvalin.lease.record.trade.TradeRecordListActivity;
import com.telvalin.lease.user.PaymentListAdapter;
import com.telvalin.lease.user.UserInfoUpdateListener;
import com.telvalin.lease.user.UserManager;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.view.ListViewForScrollView;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity implements UserInfoUpdateListener{

    /** 返回按钮 */
    private ImageView actionBack;

    /** title */
    private TextView actionTitle;

    /** 交易记录 */
    private TextView actionRight;

    /** 提示语 */
    private TextView toast;

    /** 余额 */
    private TextView myBalance;

    /** 支付成功 */
    private LinearLayout successLayout;

    /** 餐型列表 */
    private ListViewForScrollView paymentListView;

    /** 微信支付 */
    private RelativeLayout wxPayLayout;

    /** 微信支付的checkbox */
    private CheckBox wxPayCB;

    /** 支付宝 */
    private RelativeLayout aliPayLayout;

    /** 支付宝的checkbox */
    private CheckBox aliPayCB;

    /** 支付方式 */
    private int payType;

    /** 阅读充值协议checkbox */
    private CheckBox readRechargeProtocolCheckbox;

    /** 阅读充值协议 */
    private TextView readRechargeProtocolText;

    /** 充值按钮 */
    private Button rechargeBtn;

    /** 支付失败 */
    private LinearLayout failedLayout;

    /** 标题 */
    private TextView failedTitle;

    /** 提示语 */
    private TextView failedMessage;

    /** 重试按钮 */
    private Button btnRetry;

    /** 餐型适配器 */
    private PaymentListAdapter adapter;

    /** 是否从支付订单中跳转来 */
    private boolean isFromPayOrder;

    /**
     * Only binds views and installs listeners here; no request is sent until onStart, so the
     * balance and list placeholders show "0" until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // Defaults to false, so back navigation only finishes unless the caller set this extra to
        // true.
        isFromPayOrder = getIntent().getBooleanExtra("isFromPayOrder", false);
        actionBack = (ImageView)findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从支付订单中跳转过来
                if(isFromPayOrder){
                    // Coming from the pay-order flow, PayOrderActivity is started again before
                    // finishing so the user lands back on it; onKeyDown repeats this same branch
                    // for the hardware back key.
                    startActivity(new Intent(RechargeActivity.this,PayOrderActivity.class));
                    finish();
                }else{
                    finish();
                }
            }
        });

        actionTitle = (TextView)findViewById(R.id.action_title);
        actionTitle.setText(R.string.trade_mode_recharge);

        actionRight = (TextView)findViewById(R.id.action_right);
        actionRight.setVisibility(View.VISIBLE);
        actionRight.setText(R.string.personal_center_transaction_record);
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeActivity.this, TradeRecordListActivity.class));
            }
        });

        toast = (TextView)findViewById(R.id.toast);

        successLayout = (LinearLayout)findViewById(R.id.success_layout);
        myBalance = (TextView)findViewById(R.id.my_balance);
        myBalance.setText(getString(R.string.my_balance_text,"0"));

        paymentListView = (ListViewForScrollView)findViewById(R.id.payment_list);
        // Keeps the embedded list from taking focus.
        paymentListView.setFocusable(false);

        wxPayLayout = (RelativeLayout)findViewById(R.id.wx_pay_layout);
        wxPayCB = (CheckBox)findViewById(R.id.cb_pay_wx);

        // payType 1 means WeChat and 4 means Alipay; these are the only two values the recharge
        // button acts on, and 1 is the starting choice.
        payType = 1;
        aliPayLayout = (RelativeLayout)findViewById(R.id.ali_pay_layout);
        aliPayCB = (CheckBox)findViewById(R.id.cb_pay_ali);

        readRechargeProtocolCheckbox = (CheckBox)findViewById(R.id.read_recharge_protocol_checkbox);
        readRechargeProtocolText = (TextView)findViewById(R.id.read_recharge_protocol_text);
        readRechargeProtocolText.setText(getRechargeProtocolText());
        rechargeBtn = (Button)findViewById(R.id.recharge_btn);
        // Shows a zero amount until onPaymentListLoaded or an item click writes the selected
        // option's weight here.
        rechargeBtn.setText(getString(R.string.recharge_btn_text,"0"));

        failedLayout = (LinearLayout)findViewById(R.id.failed_layout);
        failedTitle = (TextView)findViewById(R.id.failed_title);
        failedMessage = (TextView)findViewById(R.id.failed_message);
        btnRetry = (Button)findViewById(R.id.btn_retry);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network this click does nothing and the failure layout stays visible.
                if(YCKUtils.isNetworkAvailable()){
                    getUserInfo();
                }
            }
        });
        paymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before the list has loaded are ignored because the adapter is still null.
                if(adapter != null){
                    adapter.setSelectPosition(position);
                    adapter.notifyDataSetChanged();
                    ZoneInfo selectedZoneInfo = adapter.getRechargeInfo();
                    // The button text follows the newly selected item, so the amount shown always
                    // matches what the recharge click will submit.
                    rechargeBtn.setText(getString(R.string.recharge_btn_text, YCKUtils.trimZeroDecimal(selectedZoneInfo.getWeight())));
                }
            }
        });

        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType and both checkboxes are updated together by hand so that only one method
                // appears checked and payType matches it.
                payType = 1;
                aliPayCB.setChecked(false);
                wxPayCB.setChecked(true);
            }
        });

        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 4;
                wxPayCB.setChecked(false);
                aliPayCB.setChecked(true);
            }
        });

        // The stored agreement flag is reset to true on every creation, so the button becomes
        // enabled after the list loads unless the user unchecks the box.
        AppPreferences.getInstance().setChecked(true);
        readRechargeProtocolCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved to preferences because onPaymentListLoaded reads this flag to decide the
                // button's enabled state after every reload.
                AppPreferences.getInstance().setChecked(isChecked);
                if (isChecked) {
                    rechargeBtn.setEnabled(true);
                } else {
                    rechargeBtn.setEnabled(false);
                }
            }
        });

        readRechargeProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("webView",1);
                startActivity(intent);
            }
        });

        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null adapter means the option list never loaded, so a network error toast is
                // shown instead of starting payment.
                if(adapter != null){
                    // The waiting dialog is dismissed later by queryAliPayInfoListener or
                    // paymentProgressListener, whichever path the chosen method takes.
                    showWaitingDialog();
                    ZoneInfo selectedZoneInfo = adapter.getRechargeInfo();
                    if(payType == 4){
                        //支付宝支付
                        AliPayManager.getInstance().queryAliPayInfo(selectedZoneInfo.getLevel(),0,payType,2,queryAliPayInfoListener);
                    }else if(payType == 1){
                        //微信支付
                        RechargeManager.getInstance().queryPayInfo(payType, selectedZoneInfo.getLevel());
                    }
                }else{
                    YCKUtils.showErrorToast(RechargeActivity.this, RechargeActivity.this.getString(R.string.common_net_error_remind), 2);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the manager's reference to this activity's listener so late list or pay-info
        // results are not delivered to a destroyed screen.
        RechargeManager.getInstance().clearListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button's handling, including the return to PayOrderActivity.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            //从支付订单中跳转过来
            if(isFromPayOrder){
                startActivity(new Intent(RechargeActivity.this, PayOrderActivity.class));
                finish();
            }else{
                finish();
            }
        }
        return false;
    }

    /**
     * 网络断开
     */
    @Override
    protected void onNetDisConnected(){
        super.onNetDisConnected();
        // Only warns; the current layout and loaded list are left as they are.
        YCKUtils.showErrorToast(this, getString(R.string.common_net_error_remind), 2);
    }

    /**
     * 网络重新连接
     */
    @Override
    protected void onNetReConnected() {
        // Reloads only if the option list never arrived; getUserInfo leads to the list request
        // through onUserInfoUpdateSuccess.
        super.onNetReConnected();
        //如果还没有获取到餐型
        if(adapter == null){
            //重新获取用户信息
            getUserInfo();
        }
    }

    /**
     * 阿里支付
     * @param orderInfo 订单信息
     */
    private void aliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
        // is handed to mHandler with what = 1 to be handled on the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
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

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so user info results only reach this screen while
        // it is started.
        UserManager.getInstance().addUserInfoChangeListener((UserInfoUpdateListener)this);
        // Runs on every start, so coming back from Alipay, WeChat or the record screen reloads the
        // balance and the option list.
        if(YCKUtils.isNetworkAvailable()){
            getUserInfo();
        }else{
            String title = getString(R.string.net_failed_title);
            String message = getString(R.string.net_failed_desc_text);
            showFailLayout(title,message);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserManager.getInstance().removeUserInfoChangeListener((UserInfoUpdateListener)this);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        // On success the dialog stays up through the list request and is dismissed by
        // onPaymentListLoaded or onPaymentListFail; on failure onUserInfoUpdateFail dismisses it.
        showWaitingDialog();
        UserManager.getInstance().updateUserInfo();
    }

    /**
     * 获取充值信息
     */
    private void getPaymentList(){
        // The manager holds a single listener, so setting it right before the request makes this
        // activity the receiver of the result.
        RechargeManager.getInstance().setListener(paymentProgressListener);
        RechargeManager.getInstance().queryPaymentList();
    }
    /**
     * 显示支付失败布局
     * @param title
     * @param message
     */
    private void showFailLayout(final String title,final String message){
        // Posted to the UI thread because callers include network callbacks that may run on other
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                successLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                failedTitle.setText(title);
                failedMessage.setText(message);
            }
        });
    }

    /**
     * 自己查询阿里支付进度
     */
    private Handler mHandler = new Handler() {
        // Created with the looper of the thread that builds the activity, and it receives only
        // what = 1 messages from aliPay's thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult2 alipayResult = new PayResult2((Map<String, String>) msg.obj);
                    // 6001：用户中途取消
                    String resultStatus = alipayResult.getResultStatus();
                    // Any status other than the cancel code, failures included, goes on to a
                    // server query, so the server decides the final outcome rather than the
                    // client-side status.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        dismissWaitingDialog();
                        YCKUtils.showErrorToast(RechargeActivity.this, getString(R.string.pay_cancel_remind), 2);
                    }else{
                        showWaitingDialog();
                        // The result arrives in queryAliPayResultListener, which either refreshes
                        // the balance or shows a failure toast or the retry dialog.
                        AliPayManager.getInstance().payWithAliPay(2,queryAliPayResultListener);
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    /**
     * 显示重新查询支付结果对话框
     */
    private void showRetryQueryDialog() {
        // The positive button repeats the same server result query; cancelling only closes the
        // dialog and sends no further query.
        new AlertDialog.Builder(this).setTitle(R.string.common_remind_title).
                setMessage(R.string.retry_query_pay_restul_message).setPositiveButton(R.string.retry_query_pay_restul_positive_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitingDialog();
                        AliPayManager.getInstance().payWithAliPay(2,queryAliPayResultListener);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 更新view
     * @param money 余额
     */
    private void updateView(final float money){
        // Posts to the handler from ApiConfig because onUserInfoUpdateSuccess, the caller, may run
        // off the UI thread.
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                failedLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                myBalance.setText(RechargeActivity.this.getString(R.string.my_balance_text,YCKUtils.trimZeroDecimal(money)));
            }
        });
    }

    /**
     * 监听用户信息更新结果
     * @param errorCode 返回码
     */
    @Override
    public void onUserInfoUpdateFail(String errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // Only the code "666" selects the network-failure texts; every other code shows
                // the server-failure texts.
                if(errorCode.equals("666")){
                    String title = getString(R.string.net_failed_title);
                    String message = getString(R.string.net_failed_desc_text);
                    showFailLayout(title,message);
                }else{
                    String title = getString(R.string.server_failed_title);
                    String message = getString(R.string.server_failed_desc_text);
                    showFailLayout(title,message);
                }

            }
        });
    }

    /**
     * 用户个人信息更新结果监听
     * @param product 个人信息
     */
    @Override
    public void onUserInfoUpdateSuccess(CarSpec product) {
        // The price field of the returned CarSpec is shown as the balance, and the option list is
        // requested only after a successful refresh.
        updateView(product.getPrice());
        //更新成功后获取充值信息
        getPaymentList();
    }

    /**
     * 监听充值进度回调
     */
    private PaymentProgressListener paymentProgressListener = new PaymentProgressListener() {
        //响应步骤2，获取支付信息成功后发起支付
        @Override
        public void onPaySuccess() {
            // By this point WxPayManager has stored the pay info, which pay hands on to startPay.
            RechargeManager.getInstance().pay(payType);
            dismissWaitingDialog();
        }

        //响应步骤2，获取支付信息失败
        @Override
        public void onPayFail(String code) {
            // The error code is ignored; every failure shows the same network error toast.
            dismissWaitingDialog();
            YCKUtils.showErrorToast(RechargeActivity.this, getString(R.string.common_net_error_remind), 2);
        }

        //响应步骤1，获取充值列表成功
        @Override
        public void onPaymentListLoaded(final ArrayList<ZoneInfo> rechargeInfos) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // Each load builds a new adapter, so any earlier selection is replaced by
                    // whatever the adapter selects by default.
                    adapter = new PaymentListAdapter(RechargeActivity.this,rechargeInfos);
                    paymentListView.setAdapter(adapter);
                    rechargeBtn.setText(getString(R.string.recharge_btn_text, YCKUtils.trimZeroDecimal(adapter.getRechargeInfo().getWeight())));
                    // Re-applies the stored agreement flag, since the button's enabled state would
                    // otherwise not reflect a reload.
                    if(AppPreferences.getInstance().isChecked()){
                        rechargeBtn.setEnabled(true);
                    }else{
                        rechargeBtn.setEnabled(false);
                    }
                }
            });
        }

        //响应步骤1，获取充值列表失败
        @Override
        public void onPaymentListFail(String errorCode) {
            // Any code, including "net error", shows the server-failure texts.
            dismissWaitingDialog();
            String title = getString(R.string.server_failed_title);
            String message = getString(R.string.server_failed_desc_text);
            showFailLayout(title,message);
        }
    };

    /**
     * 获取支付信息监听器
     */
    private AliPayCallback queryAliPayInfoListener = new AliPayCallback() {
        //响应步骤2,获取充值信息成功
        @Override
        public void onPaySuccess(String orderInfo) {
            // An empty order string ends the flow silently after the dialog is dismissed.
            dismissWaitingDialog();
            if (!TextUtils.isEmpty(orderInfo)) {
                //响应步骤3，调起支付宝支付
                aliPay(orderInfo);
            }
        }

        //响应步骤2,获取充值信息失败
        @Override
        public void onPayFail(String errorCode) {
            dismissWaitingDialog();
            // Only the exact string "net error" gets the network message; any other code gets the
            // parameter-failure message.
            switch (errorCode) {
                case "net error":
                    YCKUtils.showErrorToast(RechargeActivity.this, RechargeActivity.this.getString(R.string.common_net_error_remind), 2);
                    break;
                default:
                    YCKUtils.showErrorToast(RechargeActivity.this, RechargeActivity.this.getString(R.string.order_get_param_fail), 2);
                    break;
            }
        }
    };

    /**
     * 阿里支付结果监听器
     */
    private AliPayResultCallback queryAliPayResultListener = new AliPayResultCallback() {
        @Override
        public void onPaySuccess() {
            // Success shows a toast and reloads user info, which refreshes the balance and the
            // option list.
            dismissWaitingDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YCKUtils.showErrorToast(RechargeActivity.this, getString(R.string.recharge_success), 2);
                    getUserInfo();
                }
            });
        }

        @Override
        public void onPayFail(String errorCode) {
            dismissWaitingDialog();
            // Codes "-1", "2" and "3" show the order-failure toast and "1" offers a retry query;
            // any other code only dismisses the waiting dialog.
            switch (errorCode) {
                case "-1":
                case "2":
                case "3":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YCKUtils.showErrorToast(RechargeActivity.this, getString(R.string.pay_order_fail_remind), 2);
                        }
                    });
                    break;
                case "1":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRetryQueryDialog();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取充值协议文字
     * @return 返回充值协议文字内容
     */
    private CharSequence getRechargeProtocolText() {
        // Colors the first occurrence of the protocol phrase inside the full sentence; for
        // example, if the phrase starts at index 8 and is 6 characters long, the span covers 8 to
        // 14.
        String string = getString(R.string.recharge_protocol_text_all);
        String findStr = getString(R.string.recharge_protocol_text);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        int start = string.indexOf(findStr);
        int end = start + findStr.length();
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the phrase would not take
        // the link color.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_color)),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
