/*
 * Launch screen that decides where the app goes after start-up. onCreate asks for the phone-state
 * permission on Android 6.0 and later. If the permission is already held, granted or not needed, a
 * device id is ensured and pageJump(false) runs. A refusal instead reports device activation and
 * fetches advert configuration, and that result picks between the login guide and the normal
 * route. pageJump waits 100 ms on the application's UI handler, then opens the login guide or the
 * main screen; on the first launch it shows an agreement dialog instead.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.animation.FrameAnimator;
import com.telvalin.lease.model.Banner;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.DriverInfo;
import com.telvalin.lease.model.NameValue;
import com.telvalin.lease.model.Option;
import com.telvalin.lease.model.Store;
import com.telvalin.lease.http.callback.OnResultListener;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.api.ActivateDeviceRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.notification.AdvertCallback;
import com.telvalin.lease.notification.AdvertManager;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.DeviceIdUtil;
import com.telvalin.lease.util.LocationHelper;
import com.telvalin.lease.telvalin.adapter.StartPagerAdapter;

import java.util.ArrayList;

public class StartActivity extends BaseActivity {
    private static final int REQUEST_CODE_READ_PHONE_STATE = 14;

    private RelativeLayout bannerLayout;
    private RelativeLayout startLayout;
    private int showGuidePageVersion;
    private boolean goLoginGuidePage;
    private ViewPager vfBanner;
    private StartPagerAdapter startPagerAdapter;
    private String[] titleResources;
    private String[] descResources;
    private int[] backgroundResources;
    // 动画
    private FrameAnimator.AnimationTask animation;

    /**
     * Handles the advert fetch started by queryActivities. A banner whose title is non-empty sends
     * the user to the login guide; a missing banner, an empty title or a failed fetch all lead to
     * pageJump(false).
     */
    private AdvertCallback queryActivitiesListener = new AdvertCallback() {
        @Override
        public void onSuccess(DriverInfo driverInfo, CarSpec carSpec, ArrayList<Option> violationRules,
                              ArrayList<Option> transactionRenewRules, Store store) {
            // The callback's own arguments are not used; the decision rests only on the config
            // AdvertManager holds after the fetch.
            Banner banner = AdvertManager.getInstance().getConfig();
            if (banner != null) {
                if (TextUtils.isEmpty(banner.getTitle())) {
                    pageJump(false);
                } else {
                    if (startPagerAdapter != null) {
                        startPagerAdapter.setGoLoginGuidePage(true);
                    }
                    pageJump(true);
                }
            } else {
                pageJump(false);
            }
        }

        @Override
        public void onFailure(String msg) {
            pageJump(false);
        }
    };

    /**
     * Only a successful response whose name is "0" clears the first-activation flag; any other
     * reply leaves it as it was and does nothing else.
     */
    private OnResultListener<NameValue>
            activateDeviceListener = (observable, nameValue, result) -> {
        if (result.getCode() == ResultCode.SUCCESS) {
            if ("0".equals(nameValue.getName())) {
                AppPreferences.getInstance().setFirstActivation(false);
            }
        }
    };

    /**
     * The page flow does not wait for this request; its result only reaches
     * activateDeviceListener.
     */
    private void activateDevice() {
        RequestExecutor.execute(new ActivateDeviceRequest(activateDeviceListener));
    }

    /**
     * Stores a freshly generated id only when none is saved yet, so an existing id survives later
     * launches, then continues the normal route without the login guide.
     */
    private void initDeviceId() {
        if (TextUtils.isEmpty(AppPreferences.getInstance().getDeviceId())) {
            AppPreferences.getInstance().setDeviceId(DeviceIdUtil.generateId());
        }
        pageJump(false);
    }

    /**
     * With loginGuide true the login guide opens and this screen finishes. Otherwise the
     * first-start flag decides between the agreement dialog and the main screen. Example: a first
     * launch with loginGuide false shows the dialog and leaves this activity open until a button
     * is pressed.
     */
    private void pageJump(final boolean loginGuide) {
        YCKApplication.getApp().getUiHandler().postDelayed(() -> {
            if (loginGuide) {
                startActivity(new Intent(StartActivity.this, LoginGuideActivity.class));
                finish();
            } else {
                // This first-start flag comes from the telvalin package's AppPreferences, a
                // separate class from the imported one that holds the device id and activation
                // flag.
                if (com.telvalin.lease.telvalin.AppPreferences.getInstance().isFirstStartApp()) {
                    showDialog();
                } else {
                    startActivity(new Intent(StartActivity.this, YCKMainActivity.class));
                    if (animation != null) {
                        animation.stop();
                    }
                    finish();
                }
            }
        }, 100);
    }

    /**
     * Reached only when the phone-state permission is refused. The activation report and the
     * advert fetch start together, and the advert result drives navigation.
     */
    private void queryActivities() {
        // 上传设备状态，激活上传
        activateDevice();
        // 加载配置中心
        AdvertManager.getInstance().fetchAdverts(queryActivitiesListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        showGuidePageVersion = AppPreferences.getInstance().getShowGuidePageVersion();
        requestReadPhonePermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_PHONE_STATE:
                // An empty result array, as when the permission prompt is interrupted, counts as
                // refusal and takes the queryActivities path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initDeviceId();
                } else {
                    queryActivities();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void requestReadPhonePermission() {
        // Runtime permissions exist only from Android 6.0 (API 23); on older versions the
        // permission is granted at install, so the device id is set up directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_READ_PHONE_STATE);
            } else {
                initDeviceId();
            }
        } else {
            initDeviceId();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationHelper.getInstance().startLocation2();
    }

    /**
     * 展示首次启动时弹出框
     */
    private void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialogStyle);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must choose one of
        // the two buttons.
        builder.setCancelable(false);
        final View customView = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        TextView textView = (TextView) customView.findViewById(R.id.mTvBody);
        SpannableString spannableString = new SpannableString(
                "欢迎使用悦途行！悦途行非常重视您的隐私和个人信息保护。在您使用悦途行前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用悦途行。");
        // The colour and click spans use fixed character offsets: 41–47 and 48–54 are the two
        // bracketed titles, six characters each including brackets, and the remaining text is dark
        // grey. Editing the text means recounting these offsets.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3A3A3A")), 0, 41,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2F7EB8")), 41, 47,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3A3A3A")), 47, 48,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2F7EB8")), 48, 54,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3A3A3A")), 54,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens WebViewActivity with "webView" set to 2 for the first link; the second link passes
        // 1.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 2);
                startActivity(intent);

            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(StartActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 1);
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan1, 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setView(customView);
        // Refusing closes the dialog and this activity without opening another screen or clearing
        // the first-start flag, so the dialog appears again on the next launch.
        builder.setNegativeButton("不同意", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        // Accepting clears the first-start flag, so later launches go straight to the main screen
        // from pageJump.
        builder.setPositiveButton("同意并继续", (dialog, which) -> {
            dialog.dismiss();
            startActivity(new Intent(StartActivity.this, YCKMainActivity.class));
            com.telvalin.lease.telvalin.AppPreferences.getInstance().setFirstStartApp(false);
            finish();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons exist only after show(), so they are recoloured afterwards; -1 and -2 are
        // the platform values of BUTTON_POSITIVE and BUTTON_NEGATIVE.
        alertDialog.getButton(-1).setTextColor(getResources().getColor(R.color.main_blue));
        alertDialog.getButton(-2).setTextColor(getResources().getColor(R.color.six_B));
    }


}
