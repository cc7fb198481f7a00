/*
 * Shows the user's wallet: the account balance, plus a deposit row whose label switches between
 * paying and returning the deposit. On create it fills the balance from the AppPreferences cache. While
 * the screen is started it listens to UserManager and asks it for fresh user info. The success
 * callback swaps in the success panel with the server values, and the failure callback swaps in a
 * failure panel with a retry button. Both panel swaps run on the main thread. The balance and
 * deposit rows open the recharge and pay-deposit screens, and onStart refetches when the user
 * comes back.
 */
package com.telvalin.lease.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.AppConfig;
import com.telvalin.lease.R;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.pay.recharge.RechargeActivity;
import com.telvalin.lease.pay.recharge.RechargeManager;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.MainActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements UserInfoUpdateListener {
    private ImageView actionBack;
    private TextView actionTitle;
    private TextView toast;
    private LinearLayout successLayout;
    private LinearLayout balanceLayout;
    private RelativeLayout depositLayout;
    private TextView payOrReturnDeposit;

    private LinearLayout failedLayout;
    private TextView failedTitle;
    private TextView failedMessage;
    private Button btnRetry;

    /**
     * Read from the launching intent. When true, the back icon and back key start MainActivity
     * before finishing, so the user lands on the main screen rather than on whatever screen
     * launched this one.
     */
    private boolean isFromLoginActivePage;
    private TextView myBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        isFromLoginActivePage = getIntent().getBooleanExtra("isFromLoginActivePage", false);
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromLoginActivePage) {
                    startActivity(new Intent(MyWalletActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.personal_center_my_wallet);

        toast = (TextView) findViewById(R.id.toast);
        successLayout = (LinearLayout) findViewById(R.id.success_layout);
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        myBalance = (TextView) findViewById(R.id.my_balance);
        // The cached balance is shown at once, so the field is not blank while onStart fetches the
        // current value.
        myBalance.setText(YCKUtils.trimZeroDecimal(AppPreferences.getInstance().getBalance()));
        depositLayout = (RelativeLayout) findViewById(R.id.deposit_layout);
        payOrReturnDeposit = (TextView) findViewById(R.id.pay_or_return_deposit);

        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only issues a new request when a network is available. Otherwise the tap
                // does nothing and the failure panel stays.
                if (YCKUtils.isNetworkAvailable()) {
                    getUserInfo();
                }
            }
        });

        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back from recharge; the new balance appears because onStart
                // fetches again when this activity returns to the foreground.
                startActivity(new Intent(MyWalletActivity.this, RechargeActivity.class));
            }
        });
        depositLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyWalletActivity.this, PayDepositActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is added before getUserInfo is called, so the reply cannot arrive unheard.
        // It is removed in onStop, so callbacks only reach this screen while it is started.
        UserManager.getInstance().addUserInfoChangeListener(this);
        if (YCKUtils.isNetworkAvailable()) {
            getUserInfo();
        } else {
            // When offline at start, no request is made and the failure panel shows the
            // network-failure texts straight away.
            showFailLayout(getString(R.string.net_failed_title),
                    getString(R.string.net_failed_desc_text));
        }
    }

    private void getUserInfo() {
        // The waiting dialog opened here is closed by whichever update callback answers the
        // request.
        showWaitingDialog();
        UserManager.getInstance().updateUserInfo();
    }

    /**
     * Runs the view changes through runOnUiThread so callers on any thread can use it. It hides
     * the success panel and fills the failure panel with the given title and message.
     */
    private void showFailLayout(final String title, final String message) {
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
     * Posted to the main handler; it hides the failure panel, shows the success panel and writes
     * the balance. For the deposit label, status 0 shows pay deposit and statuses 1 and 2 show
     * return deposit. Any other value leaves the previous text, for example the layout default.
     */
    private void updateView(final float freezeMoney, final int depositStatus, final float balance) {
        AppConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                failedLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                myBalance.setText(YCKUtils.trimZeroDecimal(balance));
                switch (depositStatus) {
                    case 1:
                        payOrReturnDeposit.setText(R.string.return_deposit);
                        break;
                    case 0:
                        payOrReturnDeposit.setText(R.string.pay_deposit);
                        break;
                    case 2:
                        payOrReturnDeposit.setText(R.string.return_deposit);
                        break;
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so no user-info callbacks touch this screen
        // while it is stopped.
        UserManager.getInstance().removeUserInfoChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the recharge progress listener held by the RechargeManager singleton when this
        // screen is destroyed.
        RechargeManager.getInstance().clearListener();
    }

    @Override
    protected void onNetDisConnected() {
        super.onNetDisConnected();
        YCKUtils.showErrorToast(this, getString(R.string.common_net_error_remind), 2);
    }

    @Override
    protected void onNetReConnected() {
        super.onNetReConnected();
        // Reconnection starts a fresh fetch, which shows the waiting dialog again until a callback
        // answers.
        getUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back icon: open MainActivity first
        // when the screen was launched from the login-activate page.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isFromLoginActivePage) {
                    startActivity(new Intent(MyWalletActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
        }
        return false;
    }

    @Override
    public void onUserInfoUpdateSuccess(CarSpec userInfo) {
        dismissWaitingDialog();
        // Passes the deposit, deposit status and balance (held in CarSpec's deposit, seats and
        // price) on to updateView, which applies them on the main thread.
        updateView(userInfo.getDeposit(), userInfo.getDepositState(), userInfo.getPrice());
    }

    @Override
    public void onUserInfoUpdateFail(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                // A failure code equal to the string "666" selects the network-failure texts.
                // Every other code selects the server-failure texts.
                if (code.equals("666")) {
                    showFailLayout(getString(R.string.net_failed_title),
                            getString(R.string.net_failed_desc_text));
                } else {
                    showFailLayout(getString(R.string.server_failed_title),
                            getString(R.string.server_failed_desc_text));
                }
            }
        });

    }
}
