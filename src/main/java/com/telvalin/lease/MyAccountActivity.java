/*
 * Shows the user's account balance and deposit status, switching between a content panel and a
 * request-failure panel. Each onStart registers the screen as a listener on the UserInfoManager
 * singleton. If the network is up, it then shows a waiting dialog and requests user info;
 * otherwise it shows the network-failure panel. The manager answers through
 * onUserInfoUpdateSuccess or onUserInfoUpdateFail, which move to the UI thread to fill the views
 * or show a toast, and close the dialog. The deposit, coupon and invoice rows open other screens,
 * and the listener is removed in onDestroy.
 */
package com.telvalin.lease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.a.a.UserInfo;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.user.UserInfoManager;
import com.telvalin.lease.user.UserInfoListener;
import com.telvalin.lease.util.AppUtils;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener, UserInfoListener {

    /**
     * Shown when user info loads; updateView makes it visible and hides failedLayout, and
     * showFailLayout does the reverse.
     */
    private LinearLayout successLayout;
    private RelativeLayout mBalanceLayout;
    private TextView mBalance;
    private RelativeLayout mDepositLayout;
    private TextView payOrReturnDeposit;
    private RelativeLayout mCouponLayout;
    private RelativeLayout mInvoiceLayout;

    private LinearLayout failedLayout;
    private TextView failedTitle;
    private TextView failedMessage;
    private Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        // 初始化TitleBar
        ImageView actionBack = (ImageView) findViewById(R.id.action_back);
        actionBack.setOnClickListener(this);
        TextView actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(getString(R.string.my_account_activity_title));

        successLayout = (LinearLayout) findViewById(R.id.success_layout);
        mBalanceLayout = (RelativeLayout) findViewById(R.id.my_balance_layout);
        mBalance = (TextView) findViewById(R.id.my_balance);
        mDepositLayout = (RelativeLayout) findViewById(R.id.my_deposit_layout);
        payOrReturnDeposit = (TextView) findViewById(R.id.pay_or_return_deposit);
        mCouponLayout = (RelativeLayout) findViewById(R.id.my_coupon_layout);
        mInvoiceLayout = (RelativeLayout) findViewById(R.id.my_invoice_layout);

        // 请求失败Layout
        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        // Retry does nothing while the network is unavailable, so the failure panel stays as it is
        // until a tap succeeds.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable()) {
                    getUserInfo();
                }
            }
        });

        // All four rows route to onClick below, which picks the destination by view id.
        mBalanceLayout.setOnClickListener(this);
        mDepositLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mInvoiceLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onStart; once removed, UserInfoManager results no longer reach
        // this screen.
        UserInfoManager.getInstance().removeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered before the request starts, so the result callback has a
        // target when it arrives.
        UserInfoManager.getInstance().addListener(this);
        // The request is sent again on every start, so the figures refresh when the user returns
        // from the deposit or coupon screens.
        if (AppUtils.isNetworkAvailable()) {
            getUserInfo();    //从网络获取用户信息
        } else {
            showFailLayout(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
        }
    }

    /**
     * The waiting dialog opened here is closed only in the two UserInfoListener callbacks, so each
     * request must end in one of them.
     */
    private void getUserInfo() {
        showWaitingDialog();
        UserInfoManager.getInstance().requestUserInfo();
    }

    /**
     * 显示网络请求失败Layout
     *
     * @param title   Layout标题文案
     * @param message Layout内容文案
     */
    private void showFailLayout(final String title, final String message) {
        // Posted to the UI thread so it can also be called off the main thread.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_coupon_layout:
                Intent toUserCertificationIntent = new Intent(this, CouponActivity.class);
                startActivity(toUserCertificationIntent);
                break;
            case R.id.my_deposit_layout:
                Intent payDepositIntent = new Intent(this, PayDepositActivity.class);
                startActivity(payDepositIntent);
                break;
            case R.id.action_back:
                this.finish();
                break;
            case R.id.my_invoice_layout:
                Intent toMyInvoiceIntent = new Intent(this, WebViewActivity.class);
                // Passes the integer 13 under the "webView" extra, the same key
                // NoticeCenterActivity uses with 7 for its notice links.
                toMyInvoiceIntent.putExtra("webView", 13);
                startActivity(toMyInvoiceIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfoUpdateSuccess(final UserInfo userInfo) {
        // The manager may call back off the main thread, so the view update and dialog dismissal
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView(userInfo);
                dismissWaitingDialog();
            }
        });
    }

    @Override
    public void onUserInfoUpdateFail(String message) {
        // A failed refresh only shows a toast; it does not switch to the failure panel, so
        // whatever the panels last showed stays on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                showCenterToast(getString(R.string.common_net_error_remind));
            }
        });
    }

    private void updateView(final UserInfo userInfo) {
        // The refresh is posted again as a Runnable through AppHandler's handler rather than run
        // directly.
        AppHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int depositStatus = userInfo.getDepositStatus();
                failedLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                float balance = userInfo.getBalance();
                // The balance float is formatted by AppUtils.formatMoney and inserted into the
                // my_balance_text string resource.
                mBalance.setText(getString(R.string.my_balance_text, AppUtils.formatMoney(balance)));
                // Only status 0 shows the not-paid text; every other value, including negative
                // ones, shows the paid text.
                if (depositStatus == 0) {   //未缴纳押金
                    payOrReturnDeposit.setText(getString(R.string.deposit_status_not_paid));
                } else {
                    payOrReturnDeposit.setText(getString(R.string.deposit_status_paid));
                }
            }
        });
    }

}
