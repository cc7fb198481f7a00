/*
 * Shows the settled bill of one lease contract and lets the user pay any amount still owed, by
 * WeChat or Alipay. The contract id from the launching intent drives a bill query on every start,
 * and the reply fills the contract, car, deposit and fee views and picks which of the pay or
 * confirm sections is visible. The pay button asks the server for payment data for the chosen
 * channel, then either hands it to the WeChat SDK or runs the Alipay SDK on a worker thread whose
 * result returns through a main-thread handler. After an Alipay result that is not a cancel, the
 * payment status is polled; a good poll re-queries the bill so the page refreshes, and an empty or
 * failed poll offers a retry dialog. The payType and payPrice fields are shared by the button
 * label, the pay request and the poll.
 */
package com.telvalin.lease.telvalin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.telvalin.lease.telvalin.adapter.WithholdBillOrderListAdapter;
import com.telvalin.lease.telvalin.adapter.WithholdBillOtherAdapter;
import com.telvalin.lease.telvalin.net.callback.AliPayCallback;
import com.telvalin.lease.telvalin.net.callback.OrderBillCallback;
import com.telvalin.lease.telvalin.net.callback.PayResultCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.CarAddressInfo;
import com.telvalin.lease.telvalin.net.bean.ContractDetailInfo;
import com.telvalin.lease.telvalin.net.bean.ContractDetailOrderInfo;
import com.telvalin.lease.telvalin.net.bean.KeyValueInfo;
import com.telvalin.lease.telvalin.net.bean.OrderBillInfo;
import com.telvalin.lease.telvalin.net.bean.PayResult;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

import java.util.ArrayList;
import java.util.Map;

public class WithholdBillFinishActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Of the title bar views, only the back and right icons get click handlers; the center title
     * is looked up but not written anywhere in this class.
     */
    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView titleRight;

    /** 合同ID */
    private int contractId;

    /** 查看账单操作横条 */
    private LinearLayout checkWithholdBillLayout;
    /** 扣缴金额 */
    private TextView withholdBillFinishWithholdAmount;
    /** 支付类型 */
    private TextView withholdBillFinishPaymentType;
    /** 合同开始日期 */
    private TextView withholdBillFinishContractBeginTime;
    /** 合同结束日期 */
    private TextView withholdBillFinishContractEndTime;
    /** 租期 */
    private TextView withholdBillFinishContractDays;
    /** 押金金额 */
    private TextView withholdBillFinishDepositAmount;
    /** 订单明细列表 */
    private ListViewForScrollView withholdBillFinishOrderList;
    /** 实际租车日期 */
    private TextView withholdBillFinishLeaseActualBeginTime;
    /** 实际还车日期 */
    private TextView withholdBillFinishLeaseActualEndTime;
    /** 车牌号码 */
    private TextView withholdBillFinishCarPlateNumber;
    /** 车辆品牌 */
    private TextView withholdBillFinishCarBrand;
    /** 车辆型号 */
    private TextView withholdBillFinishCarModel;
    /** 门店地址 */
    private TextView withholdBillFinishStoreAddress;
    /** 用户姓名 */
    private TextView withholdBillFinishUserName;
    /** 用户电话 */
    private TextView withholdBillFinishUserPhone;
    /** 用户身份证号码 */
    private TextView withholdBillFinishUserIdCardNumber;
    /** 交车报告 */
    private LinearLayout withholdBillFinishDeliverReportLayout;
    /** 还车报告 */
    private LinearLayout withholdBillFinishReturnReportLayout;
    /** 押金收齐凭证 */
    private LinearLayout withholdBillFinishDepositCollectEvidenceLayout;
    /** 车辆押金 */
    private TextView withholdBillFinishCarDeposit;
    /** 违章押金 */
    private TextView withholdBillFinishViolationDeposit;
    /** 确认布局 */
    private LinearLayout withholdBillFinishConfirmLayout;
    /** 押金退还日期 */
    private TextView withholdBillFinishDepositReturnDate;
    /** 押金返还规则 */
    private LinearLayout withholdBillFinishDepositReturnRuleLayout;
    /** 支付布局 */
    private LinearLayout withholdBillFinishPayLayout;
    /** 需要支付总额 */
    private TextView withholdBillFinishNeedPayAmount;
    /** 微信支付 */
    private RelativeLayout withholdBillFinishWechatPayLayout;
    /** 微信支付选择框 */
    private CheckBox withholdBillFinishCbPayWX;
    /** 支付宝支付 */
    private RelativeLayout withholdBillFinishAliPayLayout;
    /** 支付宝支付选择框 */
    private CheckBox withholdBillFinishCbPayAli;
    /** 支付按钮 */
    private TextView withholdBillFinishConfirmButton;
    /** 其它费用 */
    private ListViewForScrollView withholdBillOtherList;
    /** 扣缴状态 */
    private TextView withholdBillFinishWithholdState;

    /** 支付方式：1 微信，2 支付宝，默认微信支付 */
    private int payType = 1;
    /** 需要支付的金额 */
    private String payPrice;

    /**
     * The layout must be set before initView, since every findViewById there depends on it. A
     * missing extra leaves contractId at 0, which onStart treats as "no contract" and so sends no
     * query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withhold_bill_finish);
        contractId = getIntent().getIntExtra("contractId", 0);
        initView();
    }

    /**
     * Runs on every return to the screen, including coming back from the WeChat or Alipay app, so
     * the bill is fetched again each time; the waiting dialog opened here is closed by
     * queryOrderBillPayInfoListener on success or error.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (contractId > 0) {
            showWaitingDialog();
            RequestManager.getInstance().queryOrderBillPayInfo(contractId, queryOrderBillPayInfoListener);
        }
    }

    /**
     * Binds every view once; five of them route their clicks to onClick, and all other views are
     * only written by updateUI and updatePayType.
     */
    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_layout_back);
        titleCenter = (TextView) findViewById(R.id.title_layout_center);
        titleRight = (ImageView) findViewById(R.id.title_layout_right);
        checkWithholdBillLayout = (LinearLayout) findViewById(R.id.check_withhold_bill_layout);
        withholdBillFinishWithholdAmount = (TextView) findViewById(R.id.withhold_bill_finish_withhold_amount);
        withholdBillFinishPaymentType = (TextView) findViewById(R.id.withhold_bill_finish_payment_type);
        withholdBillFinishContractBeginTime = (TextView) findViewById(R.id.withhold_bill_finish_contract_begin_time);
        withholdBillFinishContractEndTime = (TextView) findViewById(R.id.withhold_bill_finish_contract_end_time);
        withholdBillFinishContractDays = (TextView) findViewById(R.id.withhold_bill_finish_contract_days);
        withholdBillFinishDepositAmount = (TextView) findViewById(R.id.withhold_bill_finish_deposit_amount);
        withholdBillFinishOrderList = (ListViewForScrollView) findViewById(R.id.withhold_bill_finish_order_list);
        withholdBillFinishLeaseActualBeginTime = (TextView) findViewById(R.id.withhold_bill_finish_lease_actual_begin_time);
        withholdBillFinishLeaseActualEndTime = (TextView) findViewById(R.id.withhold_bill_finish_lease_actual_end_time);
        withholdBillFinishCarPlateNumber = (TextView) findViewById(R.id.withhold_bill_finish_car_plate_number);
        withholdBillFinishCarBrand = (TextView) findViewById(R.id.withhold_bill_finish_car_brand);
        withholdBillFinishCarModel = (TextView) findViewById(R.id.withhold_bill_finish_car_model);
        withholdBillFinishStoreAddress = (TextView) findViewById(R.id.withhold_bill_finish_store_address);
        withholdBillFinishUserName = (TextView) findViewById(R.id.withhold_bill_finish_user_name);
        withholdBillFinishUserPhone = (TextView) findViewById(R.id.withhold_bill_finish_user_phone);
        withholdBillFinishUserIdCardNumber = (TextView) findViewById(R.id.withhold_bill_finish_user_id_card_number);
        withholdBillFinishDeliverReportLayout = (LinearLayout) findViewById(R.id.withhold_bill_finish_deliver_report_layout);
        withholdBillFinishReturnReportLayout = (LinearLayout) findViewById(R.id.withhold_bill_finish_return_report_layout);
        withholdBillFinishDepositCollectEvidenceLayout = (LinearLayout) findViewById(R.id.withhold_bill_finish_deposit_collect_evidence_layout);
        withholdBillFinishCarDeposit = (TextView) findViewById(R.id.withhold_bill_finish_car_deposit);
        withholdBillFinishViolationDeposit = (TextView) findViewById(R.id.withhold_bill_finish_violation_deposit);
        withholdBillFinishConfirmLayout = (LinearLayout) findViewById(R.id.withhold_bill_finish_confirm_layout);
        withholdBillFinishDepositReturnDate = (TextView) findViewById(R.id.withhold_bill_finish_deposit_return_date);
        withholdBillFinishDepositReturnRuleLayout = (LinearLayout) findViewById(R.id.withhold_bill_finish_deposit_return_rule_layout);
        withholdBillFinishPayLayout = (LinearLayout) findViewById(R.id.withhold_bill_finish_pay_layout);
        withholdBillFinishNeedPayAmount = (TextView) findViewById(R.id.withhold_bill_finish_need_pay_amount);
        withholdBillFinishWechatPayLayout = (RelativeLayout) findViewById(R.id.withhold_bill_finish_wechat_pay_layout);
        withholdBillFinishCbPayWX = (CheckBox) findViewById(R.id.withhold_bill_finish_cb_pay_wx);
        withholdBillFinishAliPayLayout = (RelativeLayout) findViewById(R.id.withhold_bill_finish_ali_pay_layout);
        withholdBillFinishCbPayAli = (CheckBox) findViewById(R.id.withhold_bill_finish_cb_pay_ali);
        withholdBillFinishConfirmButton = (TextView) findViewById(R.id.withhold_bill_finish_confirm_button);
        withholdBillOtherList = (ListViewForScrollView) findViewById(R.id.withhold_bill_other_list);
        withholdBillFinishWithholdState = (TextView) findViewById(R.id.withhold_bill_finish_withhold_state);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        withholdBillFinishWechatPayLayout.setOnClickListener(this);
        withholdBillFinishAliPayLayout.setOnClickListener(this);
        withholdBillFinishConfirmButton.setOnClickListener(this);
    }

    /**
     * Choosing a channel only changes local state and labels; the server is contacted only by the
     * confirm button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.title_layout_right:
                callService();
                break;
            // Each pay row sets payType first and then redraws both checkboxes, which keeps the
            // two choices mutually exclusive however the user taps them.
            case R.id.withhold_bill_finish_wechat_pay_layout:
                payType = 1;
                updatePayType();
                break;
            case R.id.withhold_bill_finish_ali_pay_layout:
                payType = 2;
                updatePayType();
                break;
            // Sends the contract id and the current payType; the reply arrives in
            // getPayDataListener, which closes this waiting dialog on either outcome.
            case R.id.withhold_bill_finish_confirm_button:
                showWaitingDialog();
                RequestManager.getInstance().queryPayInfo(contractId, payType, getPayDataListener);
                break;
        }
    }

    /**
     * Serves both the first load from onStart and the refresh after a good payment poll. Success
     * hops to the UI thread before closing the dialog and redrawing the views.
     */
    private OrderBillCallback queryOrderBillPayInfoListener = new OrderBillCallback() {
        @Override
        public void onSuccess(final OrderBillInfo orderBillInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    updateUI(orderBillInfo);
                }
            });
        }

        // On error the dialog is closed and the server message shown; views keep whatever an
        // earlier reply put there.
        @Override
        public void onError(int errorCode, String msg) {
            dismissWaitingDialog();
            showErrorToast(msg);
        }
    };

    /**
     * A null reply changes nothing. Each section below (contract detail, car, other fees) is
     * skipped on its own when null, so a partial reply still fills the parts it carries.
     */
    private void updateUI(OrderBillInfo orderBillInfo) {
        if (orderBillInfo != null) {
            ContractDetailInfo contractDetailInfo = orderBillInfo.getDetailInfo();
            if (contractDetailInfo != null) {
                withholdBillFinishContractDays.setText(contractDetailInfo.getLeaseTerm());
                withholdBillFinishDepositAmount.setText(contractDetailInfo.getPayDeposit());

                ArrayList<ContractDetailOrderInfo> contractDetailOrderInfos = contractDetailInfo.getContractDetailOrderInfos();
                // With a null order list the previous adapter, if any, stays attached, so the list
                // keeps showing the last loaded orders.
                if (contractDetailOrderInfos != null) {
                    withholdBillFinishOrderList.setAdapter(new WithholdBillOrderListAdapter(this, contractDetailOrderInfos));
                }
                withholdBillFinishLeaseActualBeginTime.setText(contractDetailInfo.getBeginDate());
                withholdBillFinishLeaseActualEndTime.setText(contractDetailInfo.getEndDate());
            }

            CarAddressInfo carAddressInfo = orderBillInfo.getCarAddressInfo();
            if (carAddressInfo != null) {
                withholdBillFinishCarPlateNumber.setText(carAddressInfo.getPlateNumber());
                withholdBillFinishCarBrand.setText(carAddressInfo.getManufacturer());
                withholdBillFinishCarModel.setText(carAddressInfo.getModel());
                withholdBillFinishStoreAddress.setText(carAddressInfo.getAddress());
            }

            // Same rule as the order list: a null fee list keeps any earlier adapter in place.
            ArrayList<KeyValueInfo> bondPriceList = orderBillInfo.getBondPriceList();
            if (bondPriceList != null) {
                withholdBillOtherList.setAdapter(new WithholdBillOtherAdapter(this, bondPriceList));
            }

            withholdBillFinishPaymentType.setText(orderBillInfo.getPayType());
            // The amount is shown as received with the yuan unit appended; no number formatting
            // happens here.
            withholdBillFinishWithholdAmount.setText(orderBillInfo.getAmountOfWithholding() + "元");
            // Exactly one of the confirm and pay sections is visible after each reply; isPay true
            // shows the pay section and the 已扣缴 state, false shows the confirm section and 已完成.
            if (orderBillInfo.isPay()) {
                withholdBillFinishWithholdState.setText("已扣缴");
                withholdBillFinishConfirmLayout.setVisibility(View.GONE);
                withholdBillFinishPayLayout.setVisibility(View.VISIBLE);
            } else {
                withholdBillFinishWithholdState.setText("已完成");
                withholdBillFinishPayLayout.setVisibility(View.GONE);
                withholdBillFinishConfirmLayout.setVisibility(View.VISIBLE);
            }

            // payPrice must be stored before updatePayType, or the button label would keep the old
            // amount; for example payPrice "120.00" with payType 1 gives the label 微信支付120.00元.
            payPrice = orderBillInfo.getPayPrice();
            withholdBillFinishNeedPayAmount.setText(payPrice + "元");
            updatePayType();
        }
    }

    /**
     * Redraws the checkboxes and the button label from payType and payPrice. Until the first bill
     * reply payPrice is null, and string concatenation would render it as the text null. A payType
     * other than 1 or 2 leaves the views unchanged.
     */
    private void updatePayType() {
        switch (payType) {
            case 1:
                withholdBillFinishCbPayWX.setChecked(true);
                withholdBillFinishCbPayAli.setChecked(false);
                withholdBillFinishConfirmButton.setText("微信支付" + payPrice + "元");
                break;
            case 2:
                withholdBillFinishCbPayWX.setChecked(false);
                withholdBillFinishCbPayAli.setChecked(true);
                withholdBillFinishConfirmButton.setText("支付宝支付" + payPrice + "元");
                break;
        }
    }

    /**
     * The channel is taken from the type in the server reply, not from the local payType; any type
     * other than 1 or 2 closes the dialog and does nothing else.
     */
    private AliPayCallback getPayDataListener = new AliPayCallback() {
        @Override
        public void onSuccess(int type, final AliPayInfo aliPayInfo,
                final WeChatPayInfo weChatPayInfo) {
            dismissWaitingDialog();
            // 1 微信，2 支付宝
            switch (type) {
                // payByWechat receives the WeChat data and handles a null value itself; the Alipay
                // branch passes its data straight to payByAli.
                case 1:
                    payByWechat(weChatPayInfo);
                    break;
                case 2:
                    payByAli(aliPayInfo);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            dismissWaitingDialog();
            showErrorToast(msg);
        }
    };

    /**
     * Nothing happens except a log line when the server sent no WeChat data.
     */
    private void payByWechat(WeChatPayInfo weChatInfo) {
        LogUtils.logVerbose("start pay! payType = 1");
        if (weChatInfo != null) {
            // payScene is a static field on WXPayEntryActivity, so whichever screen writes it last
            // sets the value seen there; it is written before the install check and the request.
            WXPayEntryActivity.payScene = 3;
            final IWXAPI msgApi = YCKApplication.getWxApi();
            // Without the WeChat app installed, the reminder toast is posted through the
            // application's UI handler and the method returns before any request is built.
            if (!msgApi.isWXAppInstalled()) {
                Handler handler = YCKApplication.getApp().getUiHandler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showErrorToast(getString(R.string.pay_without_wechat_remind));
                    }
                });
                return;
            }

            // Every payment field except the app id and package value comes from the server reply;
            // timeStamp is turned into a String by concatenating it with an empty string, and the
            // fixed Sign=WXPay package value is what the WeChat SDK expects for app payments.
            PayReq request = new PayReq();
            request.appId = "WX_APP_ID_PLACEHOLDER";
            request.partnerId = weChatInfo.getPartnerId();
            request.prepayId = weChatInfo.getPrepayId();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatInfo.getNonceStr();
            request.timeStamp = weChatInfo.getTimeStamp() + "";
            request.sign = weChatInfo.getPaySign();
            request.signType = weChatInfo.getSignType();
            // The app is registered under the same id as request.appId just before sending, so the
            // SDK accepts the request.
            msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
            // The payment result is not handled here; the WeChat SDK reports it to the wxapi
            // WXPayEntryActivity, and coming back to this screen runs onStart, which reloads the
            // bill.
            msgApi.sendReq(request);

        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map
     * goes back to the main thread as a message with what = 1 for mHandler.
     */
    private void payByAli(final AliPayInfo aliPayInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                final String payResult = aliPayInfo.getPayData();
                PayTask alipay = new PayTask(WithholdBillFinishActivity.this);
                // The second argument asks the SDK to show its own loading view while the payment
                // runs.
                Map<String, String> result = alipay.payV2(payResult, true);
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
     * Built during field setup on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage can touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult2 payResult = new PayResult2((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 6001：用户取消支付
                    if (TextUtils.equals(resultStatus, "6001")) {
                        dismissWaitingDialog();
                        showErrorToast(getString(R.string.pay_cancel_remind));
                    } else {
                        queryPayResult();
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * A non-null result re-queries the bill, keeping the waiting dialog open until
     * queryOrderBillPayInfoListener closes it; a null result opens the retry dialog.
     */
    private PayResultCallback queryPayStatusListener = new PayResultCallback() {
        @Override
        public void onSuccess(final PayResult payResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (payResult != null) {
                        RequestManager.getInstance().queryOrderBillPayInfo(contractId, queryOrderBillPayInfoListener);
                    } else {
                        showRetryQueryDialog();
                    }
                }
            });
        }

        @Override
        public void onError(final int code, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // Error code 3 offers a retry of the poll; any other code shows the server
                    // message and ends the flow.
                    if (code == 3) {
                        showRetryQueryDialog();
                    } else {
                        showErrorToast(message);
                    }
                }
            });
        }
    };

    /**
     * Polls using the local payType, which is the channel the user picked when pressing the pay
     * button; the reply lands in queryPayStatusListener.
     */
    private void queryPayResult() {
        showWaitingDialog();
        RequestManager.getInstance().pollPayResult(payType, queryPayStatusListener);
    }

    /**
     * The retry dialog has only a positive button, which runs the poll again. Dismissing it by
     * back press or by touching outside finishes the whole screen.
     */
    private void showRetryQueryDialog() {
        new AlertDialog.Builder(WithholdBillFinishActivity.this)
                .setTitle(R.string.common_remind_title)
                .setMessage(R.string.retry_query_pay_restul_message)
                .setPositiveButton(R.string.retry_query_pay_restul_positive_btn,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showWaitingDialog();
                                queryPayResult();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create()
                .show();
    }
}
