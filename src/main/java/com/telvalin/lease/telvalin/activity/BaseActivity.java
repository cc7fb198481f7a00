/*
 * Base activity that the app's screens build on. Each instance registers itself with
 * YCKApplication when created and removes itself when destroyed. It tracks connectivity with a
 * receiver that is registered in onStart and unregistered in onStop, and it passes changes to the
 * overridable onNetDisConnected and onNetReConnected hooks. It also offers helpers for one loading
 * dialog, icon toasts, a login check, customer service and phone calls. callOther and
 * contactBusiness store the number in a shared field before asking for CALL_PHONE.
 * onRequestPermissionsResult then dials that stored number once permission is granted, or shows a
 * dialog that points to the app settings if it is refused.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.animation.FrameAnimator;
import com.telvalin.lease.user.UserManager;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;

public class BaseActivity extends AppCompatActivity {

    private String TAG = "BaseActivity";
    /**
     * These are static, so every activity that is created overwrites them with the current display
     * size, and all screens share the values.
     */
    public static int widthPixels;
    public static int heightPixels;

    /**
     * Holds at most one loading dialog. Null means none is showing, and both show methods do
     * nothing while it is non-null.
     */
    public ProgressDialog mYCKLoadingDialog;
    /**
     * The frame animation created by the last showWaitingDialog call. dismissWaitingDialog stops
     * it.
     */
    private FrameAnimator.AnimationTask animation;

    //当前网络是否连接
    public boolean isNetCurrentConnected = false;

    /**
     * Each permission request code selects a branch in onRequestPermissionsResult.
     * REQUEST_PERMISSION_SETTING tags the launch of the app settings screen.
     */
    private final int REQUEST_CODE_ASK_CALL_PHONE = 100;
    private final int REQUEST_CODE_CALL_GROUND_PHONE = 102;
    public final static int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Keeps the number to dial across the asynchronous permission request, so the grant branch can
     * still reach it.
     */
    private String phoneNumber;

    /**
     * 网络未连接状态
     */
    protected void onNetDisConnected() {
        LogUtils.logVerbose("onNetDisConnected");
    }

    /**
     * 网络连接（wifi或移动网络连接，包括从无网络状态切换到有网络状态）
     */
    protected void onNetReConnected() {
        LogUtils.logVerbose("onNetReConnected");
    }

    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also registers two Wi-Fi actions, but only CONNECTIVITY_ACTION is handled
            // here, and other intents are ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetInfo != null) {
                    if (activeNetInfo.isConnected()) {
                        //网络连接
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            //wifi网络
                            LogUtils.logInfo(TAG, "当前WiFi连接可用 ");
                        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // 移动网络
                            LogUtils.logInfo(TAG, "当前移动网络连接可用 ");
                        }
                        // onReconnected fires only when the state goes from disconnected to
                        // connected. For example, after false then a Wi-Fi broadcast, the hook
                        // runs once and the flag becomes true. A later switch to mobile data
                        // leaves the flag true and does not call the hook again.
                        if (!isNetCurrentConnected) {
                            onNetReConnected();
                            isNetCurrentConnected = true;
                        }
                    } else {
                        //网络断开
                        LogUtils.logInfo(TAG, "当前没有网络连接，请确保您已经打开网络 ");
                        // Unlike the reconnect case, this hook runs on every broadcast that
                        // reports no connection, not only on the change from connected.
                        onNetDisConnected();
                        isNetCurrentConnected = false;
                    }
                } else {
                    //网络断开
                    LogUtils.logInfo(TAG, "当前没有网络连接，请确保您已经打开网络 ");
                    // A null active network is handled the same way as a network that exists but
                    // is not connected.
                    onNetDisConnected();
                    isNetCurrentConnected = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YCKApplication.addActivity(this);

        //设置状态栏颜色
        StatusBarUtil.apply(this);

        //获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        // The flag is still at its initial false here, because onStart is where it is refreshed.
        LogUtils.logError(getLocalClassName(), "isNetCurrentConnected = " + isNetCurrentConnected);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before super.onDestroy so it does not outlive the
        // activity's window.
        YCKApplication.removeActivity(this);
        dismissWaitingDialog();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 客服（拨打聊天一次性电话）
            case REQUEST_CODE_ASK_CALL_PHONE:
                // If grantResults is empty, for example because the request was interrupted, this
                // is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    YCKUtils.callCustomerService(BaseActivity.this);
                } else {
                    LogUtils.logVerbose("showNeedCallPermissionRemind()");
                    showNeedCallPermissionRemind();
                }
                break;
            // 客服（拨打400/地勤电话）
            case REQUEST_CODE_CALL_GROUND_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Dials the number that callOther or contactBusiness stored before the
                    // permission request.
                    YCKUtils.dialPhone(BaseActivity.this, phoneNumber);
                } else {
                    LogUtils.logVerbose("showNeedCallPermissionRemind()");
                    showNeedCallPermissionRemind();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showNeedCallPermissionRemind() {
        // Asks the user to turn on the call permission by hand. Confirm opens this app's details
        // page in system settings, and the result comes back under REQUEST_PERMISSION_SETTING.
        new AlertDialog.Builder(this)
                .setTitle(R.string.open_call_permission_title)
                .setMessage(R.string.open_call_permission_message)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 点击手动设置应用权限
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // On cancel, the blacklist dialog appears only for a verified user
                                // who has no stored order id.
                                if (UserManager.getInstance().isVerified() && TextUtils.isEmpty(AppPreferences.getInstance().getOrderId())) {
                                    UserManager.getInstance().showBlackListDialog(BaseActivity.this);
                                }
                            }
                        })
                .create().show();
    }

    /**
     * 拨打其他电话
     */
    public void callOther(String phoneNumber) {
        // The number must be stored before the request, because the dial on a grant happens later
        // in onRequestPermissionsResult. Below Android 6.0 the number is dialed at once.
        this.phoneNumber = phoneNumber;
        // 检测申请电话权限，6.0以前的版本不需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测应用的电话拨打权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_GROUND_PHONE);
            } else {
                YCKUtils.dialPhone(BaseActivity.this, phoneNumber);
            }
        } else {
            YCKUtils.dialPhone(BaseActivity.this, phoneNumber);
        }
    }

    /**
     * The dialog is built with the given context rather than this activity. Confirm starts
     * customer service, and cancel only closes the dialog.
     */
    protected void showCallServiceDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.personal_center_customer_dialog_title)
                .setMessage(R.string.personal_center_customer_dialog_message)
                .setPositiveButton(R.string.main_send_car_home_dialog_ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callService();
                    }
                })
                .setNegativeButton(R.string.main_send_car_home_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Same dialog as above, but the message is formatted with the supplied info text.
     */
    protected void showCallServiceDialog(Context context, String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.personal_center_customer_dialog_title)
                .setMessage(getString(R.string.web_customer_dialog_message, info))
                .setPositiveButton(R.string.main_send_car_home_dialog_ok_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callService();
                    }
                })
                .setNegativeButton(R.string.main_send_car_home_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 联系客服（七鱼客服）
     */
    public void callService() {
        // Shows the loading dialog and sets the user info for the customer-service SDK. After a
        // 2000 ms delay it closes the dialog and opens the service screen.
        showWaitingDialog();
        YSFUserInfo userInfo = YCKUtils.buildServiceUserInfo();
        Unicorn.setUserInfo(userInfo);
        // The Handler uses the looper of the thread that calls this method, so the delayed task
        // runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            dismissWaitingDialog();
            YCKUtils.startCustomerService("橙路--我的", "橙路用户", BaseActivity.this);
        }, 2000);
    }

    /**
     * 联系商家（联系商户）
     */
    public void contactBusiness(String phoneNumber) {
        // Same permission-then-dial flow as callOther, and it shares the same request code and
        // stored number.
        this.phoneNumber = phoneNumber;
        // 检测申请电话权限，6.0以前的版本不需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测应用的电话拨打权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_GROUND_PHONE);
            } else {
                YCKUtils.dialPhone(BaseActivity.this, phoneNumber);
            }
        } else {
            YCKUtils.dialPhone(BaseActivity.this, phoneNumber);
        }
    }

    public void showTranslateWaitingDialog() {
        // Does nothing if any loading dialog is already open, including the animated one from
        // showWaitingDialog.
        if (mYCKLoadingDialog == null) {
            mYCKLoadingDialog = new ProgressDialog(this, R.style.commonLoadingProgressDialog);
            mYCKLoadingDialog.setCanceledOnTouchOutside(false);
            mYCKLoadingDialog.setCancelable(false);
            View loadingWindow = LayoutInflater.from(this).inflate(R.layout.yck_translate_loading_dialog, null);
            // show comes before setContentView, so the custom layout replaces the content the
            // dialog installs while it is created.
            mYCKLoadingDialog.show();
            mYCKLoadingDialog.setContentView(loadingWindow);
        }
    }

    public void showWaitingDialog() {
        // A second call while the dialog is open does nothing, so only one animation runs at a
        // time.
        if (mYCKLoadingDialog == null) {
            mYCKLoadingDialog = new ProgressDialog(this, R.style.commonLoadingProgressDialog);
            mYCKLoadingDialog.setCanceledOnTouchOutside(false);
            mYCKLoadingDialog.setCancelable(false);

            View loadingWindow = LayoutInflater.from(this).inflate(R.layout.yck_loading_dialog, null);
            ImageView loadingImageView = (ImageView) loadingWindow.findViewById(R.id.loading_logo);
            animation = FrameAnimator.getInstance(R.array.loading_anim, 34, false)
                    .createAnimation(loadingImageView);
            animation.start();
            mYCKLoadingDialog.show();
            mYCKLoadingDialog.setContentView(loadingWindow);
        }
    }

    /**
     * Resetting the field to null lets the next show call build a new dialog. When no dialog is
     * open, the call does nothing.
     */
    public void dismissWaitingDialog() {
        if (mYCKLoadingDialog != null) {
            if (animation != null) {
                animation.stop();
            }
            mYCKLoadingDialog.dismiss();
            mYCKLoadingDialog = null;
        }
    }

    public void showSuccessToast(String message) {
        // Shows the success icon next to the message, and passes 2 as the toast's last argument.
        YCKUtils.showIconToast(this, R.mipmap.success_toast_icon, message, 2);
    }

    public void showErrorToast(String message) {
        YCKUtils.showIconToast(this, R.mipmap.error_toast_icon, message, 2);
    }

    /**
     * APP登录状态(token不为空即登录成功)
     */
    public boolean isLogin() {
        // The check reads the token from the telvalin package's AppPreferences, which is a
        // different class from the AppPreferences imported at the top. A user counts as logged in
        // when that token is non-empty.
        LogUtils.logError("YCK", "token present ==>" + !TextUtils.isEmpty(com.telvalin.lease.telvalin.AppPreferences.getInstance().getToken()));
        return !TextUtils.isEmpty(com.telvalin.lease.telvalin.AppPreferences.getInstance().getToken());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 刷新当前网络连接情况
        isNetCurrentConnected = YCKUtils.isNetworkAvailable();

        // The flag is refreshed just before registering, so a first broadcast that reports the
        // same connected state does not trigger onNetReConnected.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mNetworkChangeReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Each start registers the receiver again and each
        // stop removes it.
        unregisterReceiver(mNetworkChangeReceiver);
    }

}
