/*
 * Shows the signed-in user's profile screen: phone, name, balance, certification and deposit
 * progress, plus rows that open the wallet, records, coupons, web pages and logout. On create it
 * fills the views from values cached in AppPreferences. From onStart to onStop it is registered
 * with UserManager, asks it for fresh user info, and receives the answer through
 * UserInfoUpdateListener. A successful answer arrives as a CarSpec, is moved to the UI thread and
 * then posted to an ApiConfig handler before reaching updateUserInfo, which is also where the
 * cached values end up. A broadcast with action submit_authentication_success closes the screen.
 */
package com.telvalin.lease.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.ApiConfig;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.record.order.OrderRecordListActivity;
import com.telvalin.lease.record.peccancy.PeccancyListActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.activity.CouponActivity;
import com.telvalin.lease.telvalin.activity.MainActivity;
import com.telvalin.lease.telvalin.activity.MyWalletActivity;

/**
 * Acts as the click listener for the fixed menu rows and, while started, as UserManager's
 * user-info listener.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, UserInfoUpdateListener {

    private ImageView actionBack;
    private TextView actionTitle;

    private TextView toast;
    private SimpleDraweeView userIcon;
    // 未实名
    private TextView notCertifiedPhone;
    // 已实名的
    private LinearLayout certifiedView;
    private TextView userName;
    private TextView userPhone;
    private TextView userStateText;
    /**
     * Row whose click target and visibility updateUserInfo rewrites on each call; onCreate also
     * points its click at this activity's onClick.
     */
    private RelativeLayout userStateView;
    private ImageView statusCertifiedIcon;
    private TextView statusCertifiedText;
    private ImageView depositPaymentIcon;
    private TextView depositPaymentText;
    private ImageView useCarIcon;
    private TextView useCarText;
    private RelativeLayout myWalletView;
    private TextView myBalanceText;
    private RelativeLayout useGuideView;
    private RelativeLayout aboutView;
    /**
     * Read once in onCreate from the intent extra of the same name, defaulting to false; when
     * true, both the title-bar back button and the hardware back key start MainActivity before
     * finishing.
     */
    private boolean isFromLoginActivePage;
    private RelativeLayout userOrderRecord;
    private RelativeLayout userPeccancyRecord;
    private RelativeLayout invitingAwards;
    private Button logOutBtn;
    private RelativeLayout myCoupon;

    //提交认证成功后关闭页面的BroadcastReceiver
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter registered in onCreate closes this screen; nothing
            // in the intent is read.
            finish();
        }
    };

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        LogUtils.logVerbose("getUserInfo!");
        // Only starts a refresh; the answer comes later through onUserInfoUpdateSuccess or
        // onUserInfoUpdateFail, and only while this activity is registered between onStart and
        // onStop.
        UserManager.getInstance().updateUserInfo();
    }

    /**
     * 显示注销dialog
     */
    private void showLogoutDialog() {
        // The positive button also finishes this screen without opening another page; the negative
        // button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.log_out_dialog_title)
                .setMessage(R.string.log_out_dialog_message)
                .setPositiveButton(R.string.log_out_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 客户端注销：清空本地保存的token。
                        AppPreferences.getInstance().setToken("");
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Maps userStatus (0 to 4, anything else goes to default) and depositStatus (0 to 2) onto the
     * status and deposit views and the row's click target. Each branch sets only some views, so a
     * view a branch leaves alone keeps what an earlier call gave it; for example, status 3 with
     * deposit 1 hides the row, and only a deposit value of 2 makes it visible again. Both the
     * cached path and the server path call this with the same numbering.
     */
    private void updateUserInfo(int userStatus, int depositStatus, String userName) {
        // 根据用户信息更新界面
        switch (userStatus) {
            // Status 0 changes nothing, so the views and the row's click listener keep their
            // previous state.
            case 0:
                // 未提交认证
                break;
            case 1:
                // Only deposit 2 changes the deposit text and its colour and forces the row
                // visible; a deposit value outside 0 to 2 leaves the deposit views untouched.
                switch (depositStatus) {
                    case 0:
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        break;
                    case 1:
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        break;
                    case 2:
                        userStateView.setVisibility(View.VISIBLE);
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        break;
                }
                // Under status 1 a click on the row always opens AuthenticationActivity, whatever
                // the deposit value.
                userStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到身份认证页面
                        startActivity(new Intent(PersonalCenterActivity.this, AuthenticationActivity.class));
                    }
                });
                break;
            case 2:
                // 该用户已提交认证，但未审核。
                statusCertifiedIcon.setImageResource(R.mipmap.in_progress_icon);
                statusCertifiedText.setTextColor(getResources()
                        .getColor(R.color.auxiliary_black_color));
                statusCertifiedText.setText(R.string.auditing);
                switch (depositStatus) {
                    case 0:
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        userStateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PersonalCenterActivity.this, PayDepositActivity.class));
                            }
                        });
                        break;
                    case 1:
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        userStateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PersonalCenterActivity.this, BeenSubmittedActivity.class));
                            }
                        });
                        break;
                    case 2:
                        userStateView.setVisibility(View.VISIBLE);
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        userStateView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PersonalCenterActivity.this, BeenSubmittedActivity.class));
                            }
                        });
                        break;
                }
                break;
            case 3:
                // 该用户信息正确
                statusCertifiedIcon.setImageResource(R.mipmap.finished_icon);
                statusCertifiedText.setText(R.string.personal_center_user_verification);
                statusCertifiedText.setTextColor(getResources()
                        .getColor(R.color.auxiliary_grey_color));
                userStateText.setText(R.string.personal_center_user_state_text);
                // The name is written even when empty; visibility below decides whether it is
                // seen.
                this.userName.setText(userName);
                // TextUtils.isEmpty treats null and an empty string alike, so both keep the
                // phone-only view shown instead of the name block.
                if (TextUtils.isEmpty(userName)) {
                    certifiedView.setVisibility(View.GONE);
                    notCertifiedPhone.setVisibility(View.VISIBLE);
                } else {
                    notCertifiedPhone.setVisibility(View.GONE);
                    certifiedView.setVisibility(View.VISIBLE);
                }
                switch (depositStatus) {
                    case 0:
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        break;
                    case 1:
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        userStateView.setVisibility(View.GONE);
                        break;
                    case 2:
                        userStateView.setVisibility(View.VISIBLE);
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        break;
                }
                // Under status 3, every deposit value sends a click to PayDepositActivity,
                // including deposit 1, where the row was just hidden.
                userStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(PersonalCenterActivity.this, PayDepositActivity.class));
                    }
                });
                break;
            case 4:
                // 该用户信息填错，需重新填写
                switch (depositStatus) {
                    case 0:
                        depositPaymentIcon.setImageResource(R.mipmap.unstart_icon);
                        break;
                    case 1:
                        depositPaymentIcon.setImageResource(R.mipmap.finished_icon);
                        break;
                    case 2:
                        userStateView.setVisibility(View.VISIBLE);
                        depositPaymentIcon.setImageResource(R.mipmap.in_progress_icon);
                        depositPaymentText.setTextColor(getResources().getColor(R.color.auxiliary_black_color));
                        depositPaymentText.setText(R.string.deposit_refund_in);
                        break;
                }

                // Only status 4 clears the reload flag in AppPreferences; no other branch here
                // touches it.
                AppPreferences.getInstance().setReload(false);
                statusCertifiedIcon.setImageResource(R.mipmap.unstart_icon);
                statusCertifiedText.setText(R.string.personal_center_user_verification);
                statusCertifiedText.setTextColor(getResources()
                        .getColor(R.color.auxiliary_grey_color));
                userStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(PersonalCenterActivity.this, AuthenticationActivity.class));
                    }
                });
                break;
            default:
                // An unknown status turns the row into a retry: tapping it asks UserManager for
                // the user info again.
                userStateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getUserInfo();
                    }
                });
                break;
        }
    }

    /**
     * Posts the work to the handler from ApiConfig.getUiHandler2, so the views change when that
     * handler runs it, not during this call.
     */
    private void updateView(final CarSpec carSpec) {
        ApiConfig.getUiHandler2().post(new Runnable() {
            @Override
            public void run() {
                // The user fields arrive packed into CarSpec: year carries the user status, seats
                // the deposit status, price the balance and model the user name (UserInfoRequest).
                int userStatus = carSpec.getYear();
                int depositStatus = carSpec.getSeats();
                float balance = carSpec.getPrice();
                String name = carSpec.getModel();
                // Uses the same trimZeroDecimal and my_balance_text format as the cached path.
                // This path never touches the phone texts, so they keep the cached value set in
                // onCreate.
                myBalanceText.setText(getString(R.string.my_balance_text, YCKUtils.trimZeroDecimal(balance)));

                updateUserInfo(userStatus, depositStatus, name);
            }
        });
    }

    /**
     * Fills the screen from AppPreferences alone, with no network call, so values are visible
     * before UserManager answers. The phone goes into both the uncertified text and the certified
     * block because updateUserInfo decides which of the two is visible.
     */
    private void updateViewForLocalDate() {
        String phoneNum = AppPreferences.getInstance().getPhoneNumber();
        notCertifiedPhone.setText(phoneNum);
        userPhone.setText(phoneNum);
        float balance = AppPreferences.getInstance().getBalance();
        myBalanceText.setText(getString(R.string.my_balance_text, YCKUtils.trimZeroDecimal(balance)));

        String name = AppPreferences.getInstance().getUserName();
        int status = AppPreferences.getInstance().getUserStatus();
        int depositStatus = AppPreferences.getInstance().getDepositStatus();
        updateUserInfo(status, depositStatus, name);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        actionBack = (ImageView) findViewById(R.id.action_back);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.personal_center_title);

        toast = (TextView) findViewById(R.id.toast);
        userIcon = (SimpleDraweeView) findViewById(R.id.user_icon);

        notCertifiedPhone = (TextView) findViewById(R.id.not_certified_phone);
        certifiedView = (LinearLayout) findViewById(R.id.certified_view);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        userStateText = (TextView) findViewById(R.id.user_state_text);
        userStateView = (RelativeLayout) findViewById(R.id.user_state_view);
        statusCertifiedIcon = (ImageView) findViewById(R.id.status_certified_icon);
        statusCertifiedText = (TextView) findViewById(R.id.status_certified_text);
        depositPaymentIcon = (ImageView) findViewById(R.id.deposit_payment_icon);
        depositPaymentText = (TextView) findViewById(R.id.deposit_payment_text);
        useCarIcon = (ImageView) findViewById(R.id.use_car_icon);
        useCarText = (TextView) findViewById(R.id.use_car_text);
        myWalletView = (RelativeLayout) findViewById(R.id.my_wallet_view);
        myBalanceText = (TextView) findViewById(R.id.my_balance_text);
        useGuideView = (RelativeLayout) findViewById(R.id.use_guide_view);
        aboutView = (RelativeLayout) findViewById(R.id.service_about);
        userOrderRecord = (RelativeLayout) findViewById(R.id.user_order_record);
        userOrderRecord.setOnClickListener(this);
        userPeccancyRecord = (RelativeLayout) findViewById(R.id.user_peccancy_record);
        userPeccancyRecord.setOnClickListener(this);
        invitingAwards = (RelativeLayout) findViewById(R.id.inviting_awards);
        invitingAwards.setOnClickListener(this);
        logOutBtn = (Button) findViewById(R.id.log_out);
        myCoupon = (RelativeLayout) findViewById(R.id.my_coupon);
        myCoupon.setOnClickListener(this);

        // Must run after every findViewById above, because updateUserInfo writes to those fields
        // and any still-null view would throw.
        updateViewForLocalDate();

        isFromLoginActivePage = getIntent().getBooleanExtra("isFromLoginActivePage", false);

        actionBack.setOnClickListener(this);
        myWalletView.setOnClickListener(this);
        useGuideView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        // Runs after updateViewForLocalDate, so it replaces the listener that call set for the
        // cached status. Until a server result calls updateUserInfo again, tapping the row goes
        // through onClick to AuthenticationActivity.
        userStateView.setOnClickListener(this);
        logOutBtn.setOnClickListener(this);

        // Registered here and unregistered in onDestroy. The two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(broadcastReceiver, new IntentFilter("submit_authentication_success"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Handles the rows wired in onCreate. user_state_view only reaches this method while its
     * listener is still this activity and not one set by updateUserInfo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                if (isFromLoginActivePage) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.user_state_view:
                // 跳转到身份认证页面
                Intent userIntent = new Intent(this, AuthenticationActivity.class);
                startActivity(userIntent);
                break;
            case R.id.my_wallet_view:
                // 跳转到我的钱包
                Intent walletIntent = new Intent(this, MyWalletActivity.class);
                startActivity(walletIntent);
                break;
            case R.id.use_guide_view:
                // 跳转到新手指南
                Intent intent = new Intent(this, WebViewActivity.class);
                // The value 2 is the selector that WebViewActivity's switch reads to pick the page
                // and its title.
                intent.putExtra("webView", 2);
                startActivity(intent);
                break;
            case R.id.log_out:
                // 注销
                showLogoutDialog();
                break;
            case R.id.service_about:
                //关于我们
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.user_order_record:
                //租赁记录
                Intent recordIntent = new Intent(this, OrderRecordListActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.user_peccancy_record:
                //违章记录
                Intent peccancyIntent = new Intent(this, PeccancyListActivity.class);
                startActivity(peccancyIntent);
                break;
            case R.id.inviting_awards:
                //邀请奖励
                Intent shareIntent = new Intent(this, WebViewActivity.class);
                // WebViewActivity reads 11 through the same webView switch.
                shareIntent.putExtra("webView", 11);
                startActivity(shareIntent);
                break;
            case R.id.my_coupon:
                //我的优惠券
                Intent couponIntent = new Intent(this, CouponActivity.class);
                startActivity(couponIntent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title-bar back button. Every key, back included, returns false,
        // and super.onKeyDown is never called, so no default key handling runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromLoginActivePage) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onNetDisConnected() {
        super.onNetDisConnected();
        YCKUtils.showErrorToast(this, getString(R.string.please_check_network_settings), 2);
    }

    @Override
    protected void onNetReConnected() {
        super.onNetReConnected();
        // Refreshes once the network returns, because onStart skips the request while offline.
        getUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added before getUserInfo, so this activity is already listening when the request is
        // made.
        UserManager.getInstance().addUserInfoChangeListener(this);
        if (isNetCurrentConnected) {
            // 获取用户信息
            getUserInfo();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stopped screen gets no updates; the next onStart registers again and refreshes.
        UserManager.getInstance().removeUserInfoChangeListener(this);
    }

    @Override
    public void onUserInfoUpdateSuccess(final CarSpec carSpec) {
        // Moves to the UI thread before touching views, whatever thread UserManager calls from.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView(carSpec);
            }
        });
    }

    @Override
    public void onUserInfoUpdateFail(String errorMsg) {
        // errorMsg is not shown; the user sees the generic network-error string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YCKUtils.showErrorToast(PersonalCenterActivity.this, getString(R.string
                        .common_net_error_remind), 2);
            }
        });
    }
}
