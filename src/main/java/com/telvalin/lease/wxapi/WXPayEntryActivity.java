/*
 * Receives the WeChat SDK pay response and confirms the outcome with the server before closing.
 * onCreate and onNewIntent hand the launching intent to the SDK, which calls onResp. A cancel
 * closes at once; otherwise the static payScene picks one of four server queries. Their callbacks
 * hop to the UI thread, hide the waiting layout, and then open a result screen, finish, or offer a
 * retry dialog that re-runs the query for scenes 1 to 3.
 */
package com.telvalin.lease.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.CodeCallback;
import com.telvalin.lease.telvalin.lease.activity.LeaseContractDetailsActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.DismissCallback;
import com.telvalin.lease.telvalin.net.callback.PayResultCallback;
import com.telvalin.lease.telvalin.net.bean.PayResult;
import com.telvalin.lease.telvalin.pay.OrderPaySuccessActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Static, so it must hold the scene before the SDK response arrives. The default -1 matches no
     * case in onResp or the retry dialog, which leaves the waiting layout shown with no query
     * made.
     */
    public static int payScene = -1;
    /**
     * Passed unchanged as the isFirstPay extra to the success screen in scene 2.
     */
    public static boolean isFirstPay = false;
    private IWXAPI api;

    /**
     * Full-screen progress view shown while a server query runs; the query callbacks hide it or
     * close the activity.
     */
    private View waitingLayout;

    /**
     * Handles scene 1. Completion hides the progress and closes; an error of any code offers a
     * retry instead of closing.
     */
    private DismissCallback queryLiftOrderPayStatusListener = new DismissCallback() {
        @Override
        public void onFinish() {
            // Callbacks post here before touching views, since view changes and dialogs must run
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waitingLayout.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
        }

        @Override
        public void onError(final int code, String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRetryQueryDialog();
                }
            });
        }
    };

    private void queryYCSPayResult() {
        RequestManager.getInstance().queryInviteRecord(1, queryLiftOrderPayStatusListener);
    }

    /**
     * Shared by scenes 2 and 3, so the success branch checks payScene to decide whether a success
     * screen is opened.
     */
    private PayResultCallback queryPayStatusListener = new PayResultCallback() {

        @Override
        public void onError(final int code, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waitingLayout.setVisibility(View.INVISIBLE);
                    // Code 3 keeps the activity open for a retry; any other code shows the message
                    // and closes.
                    if (code == 3) {
                        showRetryQueryDialog();
                    } else {
                        showErrorToast(message);
                        finish();
                    }
                }
            });
        }

        @Override
        public void onSuccess(final PayResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waitingLayout.setVisibility(View.INVISIBLE);
                    // A null result counts as not yet confirmed and offers a retry. For example,
                    // scene 3 with a result just closes. Scene 2 first opens the success screen
                    // with the contract id and lease number, then broadcasts pay_success_action.
                    if (result != null) {
                        if (payScene == 2) {
                            Intent intent = new Intent(WXPayEntryActivity.this, OrderPaySuccessActivity.class);
                            int contractId = result.getContractId();
                            int number = result.getNumber();
                            intent.putExtra("isFirstPay", isFirstPay);
                            intent.putExtra("contractId", contractId);
                            intent.putExtra("leaseNumber", number);
                            startActivity(intent);
                            WXPayEntryActivity.this.sendBroadcast(new Intent("pay_success_action"));
                        }
                        finish();
                    } else {
                        showRetryQueryDialog();
                    }
                }
            });
        }
    };

    private void queryYCZPayResult() {
        RequestManager.getInstance().queryPayResult(1, queryPayStatusListener);
    }

    private void queryYCZSupplementaryPaymentPayResult() {
        // Shows the waiting dialog in addition to the waiting layout that the caller already made
        // visible.
        showWaitingDialog();
        RequestManager.getInstance().querySupplementaryPayResult(1, queryPayStatusListener);
    }

    private void queryLeasePayResult() {
        showWaitingDialog();
        LeaseApi.getInstance().queryPaymentResult(1, queryLeaseContractPaymentResultListener);
    }

    /**
     * Used for scene 4 only. Success opens the contract details for the returned id, broadcasts
     * pay_success_action and closes. Failure dismisses the dialog and shows the message but leaves
     * the activity open, and the retry dialog has no case that re-runs this query.
     */
    private CodeCallback queryLeaseContractPaymentResultListener = new CodeCallback() {
        @Override
        public void onSuccess(int contractId) {
            dismissWaitingDialog();
            showSuccessToast("支付成功");
            Intent intent = new Intent(WXPayEntryActivity.this, LeaseContractDetailsActivity.class);
            intent.putExtra("contractId", contractId);
            startActivity(intent);
            sendBroadcast(new Intent("pay_success_action"));
            finish();
        }

        @Override
        public void onFailure(int code, String message) {
            dismissWaitingDialog();
            showErrorToast(message);
        }
    };

    /**
     * Retry covers scenes 1 to 3; for other scenes the spinner is shown and no query is
     * made. Cancelling the dialog closes the activity.
     */
    private void showRetryQueryDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.common_remind_title)
                .setMessage(R.string.retry_query_pay_restul_message)
                .setPositiveButton(R.string.retry_query_pay_restul_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each retry reuses the same listeners, so a further failure can open this
                        // dialog again.
                        waitingLayout.setVisibility(View.VISIBLE);
                        switch (payScene) {
                            case 1:
                                queryYCSPayResult();
                                break;
                            case 2:
                                queryYCZPayResult();
                                break;
                            case 3:
                                queryYCZSupplementaryPaymentPayResult();
                                break;
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen with a transparent background so the window shows only the progress layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.weixin_pay_progress_result_layout);
        waitingLayout = findViewById(R.id.waiting_layout);
        StatusBarUtil.setStatusBarTransparent(this);
        // The SDK handle must exist before onNewIntent runs, since that method reuses it.
        // handleIntent parses the intent and calls onResp or onReq on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest SDK callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only pay responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types are dropped without closing the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.logVerbose(
                    "payResult : errStr = " + baseResp.errStr + " errCode = " + baseResp.errCode + " openId = " + baseResp.openId + " transaction = " + baseResp.transaction
            );
            // An errCode of -2 shows the cancel reminder and closes. Every other code, errors
            // included, is confirmed with the server instead of being read from the SDK result.
            if (baseResp.errCode == -2) {
                Toast.makeText(this, R.string.pay_cancel_remind, Toast.LENGTH_LONG).show();
                finish();
            } else {
                waitingLayout.setVisibility(View.VISIBLE);
                switch (payScene) {
                    case 1:
                        queryYCSPayResult();
                        break;
                    case 2:
                        queryYCZPayResult();
                        break;
                    case 3:
                        queryYCZSupplementaryPaymentPayResult();
                        break;
                    case 4:
                        queryLeasePayResult();
                        break;
                }
            }
        }
    }
}
