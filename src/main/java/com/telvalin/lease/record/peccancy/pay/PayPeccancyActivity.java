/*
 * Lets the user enter a fee and pay it through the WeChat row (payType 1) or the Alipay row
 * (payType 4), then reports the outcome with dialogs and toasts. A TextWatcher normalises the fee
 * text and keeps the fee field and the pay button in step. A WeChat payment goes through
 * PayInfoManager: a query with the amount, then a second query by type, with failures coming back
 * through the PayFailCallback and PayInfoCallback methods. An Alipay payment fetches an order
 * string from AliPayManager, runs the SDK on a worker thread, passes the result to mHandler on the
 * main thread and then asks AliPayManager for the final result.
 */
package com.telvalin.lease.record.peccancy.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.pay.alipay.AliPayCallback;
import com.telvalin.lease.pay.alipay.AliPayManager;
import com.telvalin.lease.pay.alipay.AliPayResultCallback;
import com.telvalin.lease.pay.alipay.PayFailCallback;
import com.telvalin.lease.pay.query.PayInfoCallback;
import com.telvalin.lease.pay.query.PayInfoManager;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.telvalin.activity.BaseActivity;

import java.util.Map;

public class PayPeccancyActivity extends BaseActivity implements PayFailCallback,PayInfoCallback {

    private TextView actionTitle;
    private View actionBack;
    private RelativeLayout wxPayLayout;
    private RelativeLayout aliPayLayout;
    private Button payBtn;
    private EditText editFeeText;
    /**
     * Latest text of the fee field as normalised by the watcher. It is null until the user first
     * types, and it is the only amount the pay button reads.
     */
    private String fee;

    /**
     * Set to 1 when the WeChat row is tapped and to 4 when the Alipay row is tapped; it starts at
     * 1. The pay button only acts on these two values.
     */
    private int payType = 1;
    private CheckBox wxPayCB;
    private CheckBox aliPayCB;

    /**
     * Success on the WeChat path ends in the same dialog as on the Alipay path.
     */
    public void onPaySuccess() {

        showPaySuccessDialog();
    }

    /**
     * Receives the Alipay order string requested by the pay button. A non-empty string starts the
     * SDK payment, while an empty one only closes the waiting dialog. The code "net error" gets
     * the network toast, and every other code gets the parameter-failure toast.
     */
    private AliPayCallback queryAliPayInfoListener = new AliPayCallback() {
        @Override
        public void onPaySuccess(String payInfo) {
            dismissWaitingDialog();
            if (!TextUtils.isEmpty(payInfo)) {
                aliPay(payInfo);
            }
        }

        @Override
        public void onPayFail(String errorCode) {
            dismissWaitingDialog();
            switch (errorCode) {
                case "net error":
                    YCKUtils.showToast(PayPeccancyActivity.this, getString(R.string.common_net_error_remind));
                    break;
                default:
                    YCKUtils.showToast(PayPeccancyActivity.this, getString(R.string.order_get_param_fail));
                    break;
            }
        }
    };


    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates the
     * activity, which is the main thread. handleMessage can therefore touch views even though
     * aliPay's worker thread sends the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2. The status "6001" takes the cancel
                    // branch and stops there. Any other status, success or not, is followed by a
                    // server query through payWithAliPay, and that query's callback decides the
                    // outcome.
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "6001")) {
                        dismissWaitingDialog();
                        YCKUtils.showToast(PayPeccancyActivity.this, getString(R.string.pay_cancel_remind));
                        return;
                    }
                    showWaitingDialog();
                    AliPayManager.getInstance().payWithAliPay(6, queryAliPayResultListener);
                    break;
                }
            }
        }
    };

    private void aliPay(final String payParam) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayPeccancyActivity.this);
                //调用SDK支付，获取结果
                Map<String, String> result = alipay.payV2(payParam, true);
                Message msg = new Message();
                // what = 1 is the only case mHandler handles; it ignores any other value.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Final-result callback for Alipay. Success shows the success dialog. The codes "-1", "2" and
     * "3", and any unlisted code, show the fail toast. The code "1" opens showRetryQueryDialog so
     * the user can query again.
     */
    private AliPayResultCallback queryAliPayResultListener = new AliPayResultCallback() {
        @Override
        public void onPaySuccess() {
            dismissWaitingDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showPaySuccessDialog();

                }
            });
        }

        @Override
        public void onPayFail(String failCode) {
            dismissWaitingDialog();
            switch (failCode) {
                case "-1":
                case "2":
                case "3":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YCKUtils.showToast(PayPeccancyActivity.this, getString(R.string.pay_order_fail_remind));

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
                    YCKUtils.showToast(PayPeccancyActivity.this, getString(R.string.pay_order_fail_remind));
                    break;
            }
        }
    };

    /**
     * Only the positive button repeats the same payWithAliPay query with the same listener, so a
     * repeated "1" opens this dialog again. Cancelling just closes it.
     */
    private void showRetryQueryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.common_remind_title)
                .setMessage(R.string.retry_query_pay_restul_message)
                .setPositiveButton(R.string.retry_query_pay_restul_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitingDialog();
                        AliPayManager.getInstance().payWithAliPay(6, queryAliPayResultListener);
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showPaySuccessDialog() {

        // The builder is made on the calling thread and only create().show() is posted to the UI
        // thread. The positive button has no action of its own; AlertDialog closes the dialog when
        // it is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.peccancy_pay_success_title)
                .setMessage(R.string.peccancy_pay_success_message)
                .setPositiveButton(R.string.common_make_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_peccancy);

        initLayout();
        // Only the fail callback is registered here; the info callback is set on each WeChat pay
        // click.
        PayInfoManager.getInstance().setFailCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both PayInfoManager callbacks are cleared so that the manager no longer calls into this
        // finished activity.
        PayInfoManager.getInstance().clearFailCallback();
        PayInfoManager.getInstance().setInfoCallback(null);
    }

    private void initLayout() {
        actionBack = findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionTitle.setText(getString(R.string.peccancy_self_pay_title));
        editFeeText = (EditText) findViewById(R.id.fee_edit);
        payBtn = (Button) findViewById(R.id.btn_pay);
        editFeeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //以小数点开头时补0，小数最多保留两位
                String s1 = s.toString();
                int index = s1.indexOf(".");
                // For example, typing ".5" inserts "0" to give "0.5". The insert re-enters this
                // watcher, which then sees index 1 and leaves the text as it is.
                if (index == 0) {
                    s = s.insert(0, "0");
                } else if (index > 0) {
                    // len counts the digits after the first point. For "1.234", index is 1 and len
                    // is 3, so delete(4, 5) drops the third decimal and leaves "1.23". Each delete
                    // re-enters the watcher, so a pasted "1.2345" becomes "1.235" and then "1.23".
                    int len = s1.length() - index - 1;
                    if (len > 2) {
                        s.delete(index + 3, index + 4);
                    }
                }
                // fee is set after normalising, so it matches what the field shows.
                fee = s.toString();
                updateButton(payType, fee);
            }
        });
        wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay_layout);
        wxPayCB = (CheckBox) findViewById(R.id.cb_pay_wx);
        aliPayLayout = (RelativeLayout) findViewById(R.id.ali_pay_layout);
        aliPayCB = (CheckBox) findViewById(R.id.cb_pay_ali);
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row click unchecks the other box, checks its own box and refreshes the
                // button for the current fee.
                payType = 1;
                aliPayCB.setChecked(false);
                wxPayCB.setChecked(true);
                updateButton(payType,fee);
            }
        });
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 4;
                wxPayCB.setChecked(false);
                aliPayCB.setChecked(true);
                updateButton(payType,fee);
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // After setText(""), the watcher runs again, sets fee to "" and disables the
                    // button through updateButton.
                    if(fee.startsWith(".")){
                        Toast.makeText(PayPeccancyActivity.this,R.string.peccancy_pay_number_error,Toast.LENGTH_LONG).show();
                        editFeeText.setText("");
                    }else{
                        float payFee = Float.parseFloat(fee);
                        LogUtils.logVerbose("payFee = "+payFee);
                        // Only a positive amount starts a payment. For example, "0" or "0.00"
                        // parses to 0 and goes to the error branch.
                        if(payFee>0){
                            showWaitingDialog();
                            if(payType == 1){
                                // The info callback is registered just before the WeChat query, so
                                // that onPayInfoQuerySuccess or onPayInfoQueryFail reaches this
                                // activity.
                                PayInfoManager.getInstance().setInfoCallback(PayPeccancyActivity.this);
                                PayInfoManager.getInstance().queryWeChatPayInfoWithAmount(payType,payFee);
                            }else if(payType == 4){
                                // The Alipay query gets the amount and payType, and the order
                                // string comes back to queryAliPayInfoListener.
                                AliPayManager.getInstance().queryAliPayInfo(0, payFee, payType, 6, queryAliPayInfoListener);
                            }
                        }else{
                            Toast.makeText(PayPeccancyActivity.this,R.string.peccancy_pay_number_error,Toast.LENGTH_LONG).show();
                            editFeeText.setText("");
                        }
                    }
                }catch (Exception e){
                    // Any exception from this handler, such as a NumberFormatException when
                    // parseFloat rejects the text, shows the error toast, closes any waiting
                    // dialog and clears the field.
                    Toast.makeText(PayPeccancyActivity.this,R.string.peccancy_pay_number_error,Toast.LENGTH_LONG).show();
                    dismissWaitingDialog();
                    editFeeText.setText("");
                    return;
                }

            }
        });
    }

    /**
     * The button is enabled for any non-empty priceStr, even one that will fail to parse, because
     * the amount is checked on click. The label shows the raw text through the pay_button_text
     * format.
     */
    private void updateButton(int type,String priceStr){
        String paymentMethod = YCKUtils.getPayMethodName(type);
        if(priceStr == null || priceStr.length() == 0){
            payBtn.setEnabled(false);
        }else{
            payBtn.setEnabled(true);

        }
        payBtn.setText(getString(R.string.pay_button_text,priceStr));
    }


    @Override
    public void onPayFail(String errorCode) {

        // Failures reported by PayInfoManager through PayFailCallback end in the same dialog as a
        // failed info query.
        showPayFailDialog();
    }

    /**
     * Shared by onPayFail and onPayInfoQueryFail. As with the success dialog, only the show step
     * is posted to the UI thread.
     */
    private void showPayFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.peccancy_pay_fail_title)
                .setMessage(R.string.peccancy_pay_fail_message)
                .setPositiveButton(R.string.common_make_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                    }
                });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    @Override
    public void onPayInfoQueryFail(String errorCode) {
        // runOnUiThread keeps the dialog work on the main thread whichever thread PayInfoManager
        // calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                showPayFailDialog();
            }
        });
    }

    @Override
    public void onPayInfoQuerySuccess() {
        // The amount query succeeded, so the waiting dialog closes and the second WeChat step
        // starts with the same payType.
        dismissWaitingDialog();
        PayInfoManager.getInstance().queryWeChatPayInfo(payType);
    }
}
