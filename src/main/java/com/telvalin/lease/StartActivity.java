/*
 * Runs the launch screen: it asks for the phone-state permission, then, granted or not, calls
 * activateDevice and a notice query, and on the notice reply opens LoginGuideActivity or
 * MainActivity and finishes. When the permission is granted, d.a().o is first given a value from
 * com.telvalin.lease.util.e.d() if d.a().u() is empty. A three-page pager is built in onCreate,
 * though its container starts hidden. onResume sends an "activation" event with device and app
 * details while d.a().v() returns true, then calls d.a().e(false).
 */
package com.telvalin.lease;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;
import com.telvalin.lease.a.a.af;
import com.telvalin.lease.a.a.b;
import com.telvalin.lease.a.a.bc;
import com.telvalin.lease.a.a.bf;
import com.telvalin.lease.a.a.bg;
import com.telvalin.lease.a.b.e;
import com.telvalin.lease.a.b.f;
import com.telvalin.lease.a.b.j;
import com.telvalin.lease.a.b.k;
import com.telvalin.lease.a.c.ab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StartActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches to route the permission answer.
     */
    private static final int REQUEST_CODE_READ_PHONE_STATE = 14;
    private RelativeLayout bannerLayout, startLayout;
    private ViewPager vfBanner;
    private CirclePageIndicator dotLayout;
    private int[] backgroundResources;
    private String[] titleResources, descResources;
    private StartPagerAdapter startPagerAdapter;
    private int showGuidePageVersion;
    /**
     * Not assigned in this class, so initBanner passes false; the notice reply later sets the
     * adapter's flag directly.
     */
    private boolean goLoginGuidePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Called before the views are looked up; the answer arrives later in
        // onRequestPermissionsResult, or the flow continues at once when no request is needed.
        requestReadPhonePermission();

        backgroundResources = new int[]{
                R.mipmap.first_page, R.mipmap.second_page, R.mipmap.third_page};

        titleResources = new String[]{
                getString(R.string.start_first_page_title), getString(R.string.start_second_page_title), getString(R.string.start_third_page_title)};

        // Empty descriptions make the adapter hide the description view on each page.
        descResources = new String[]{
                "", "", ""};

        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        startLayout = (RelativeLayout) findViewById(R.id.start_layout);

        showGuidePageVersion = d.a().t();

        // The pager's container is hidden and the start layout shown, yet the pager is still
        // filled below.
        bannerLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);

        vfBanner = (ViewPager) findViewById(R.id.vf_banner);
        dotLayout = (CirclePageIndicator) findViewById(R.id.dot_layout);
        initBanner();
    }

    private void initBanner() {
        startPagerAdapter = new StartPagerAdapter(this, goLoginGuidePage, backgroundResources, titleResources, descResources);
        vfBanner.setAdapter(startPagerAdapter);
        dotLayout.setViewPager(vfBanner);
    }

    private void getDeviceId_2() {
        // Only stores a value when d.a().u() is empty, so a value already present is kept.
        if (TextUtils.isEmpty(d.a().u())) {
            d.a().o(com.telvalin.lease.util.e.d());
        }

        queryActivities();
    }

    // 激活设备
    private void activateDevice() {
        com.telvalin.lease.a.c.a_2 request = new com.telvalin.lease.a.c.a_2(new f<com.telvalin.lease.a.a.a_2>() {
            @Override
            public void a(e requestBase, com.telvalin.lease.a.a.a_2 response, k statusInfo) {
                // Only a successful status whose response a() is "0" calls d.a().d(false); any
                // other reply is ignored and does not affect navigation.
                if (statusInfo.d() == j.SUCCESS) {
                    if ("0".equals(response.a())) {
                        d.a().d(false);
                    }
                }
            }
        });
        ab.a(request);
    }


    private void queryActivities() {
        activateDevice();

        // Navigation waits on this listener; the activateDevice reply is not awaited.
        com.telvalin.lease.notification.b.a().a(queryActivitiesListener);
    }

    private com.telvalin.lease.notification.d queryActivitiesListener = new com.telvalin.lease.notification.d() {
        @Override
        public void a(bf activitiesType, bg pushType, ArrayList<b> activityList,
                      ArrayList<b> dueList, bc tostNum) {
            // Reads the stored notice result from the same object instead of using the callback's
            // arguments.
            af noticeResult = com.telvalin.lease.notification.b.a().d();
            if (noticeResult != null) {
                // A notice result with a non-empty b() leads to the login guide; a missing result
                // or an empty b() leads to the main screen.
                if (TextUtils.isEmpty(noticeResult.b())) {
                    pageJump(false);
                } else {
                    // The adapter may not exist yet if this reply arrives before initBanner has
                    // run.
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
        public void a(String message) {
            // A failed query still opens the main screen.
            pageJump(false);
        }
    };

    /**
     * Both paths finish this activity so Back does not return to the launch screen.
     */
    private void pageJump(boolean jumpToLogin) {
        if (jumpToLogin) {
            startActivity(new Intent(this, LoginGuideActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_PHONE_STATE:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDeviceId_2();
                } else {
                    // A denial skips storing the device value but still continues to the notice
                    // query.
                    queryActivities();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void requestReadPhonePermission() {
        // Before Android 6.0 permissions are granted at install time, so the flow continues
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE
                }, REQUEST_CODE_READ_PHONE_STATE);
            } else {
                getDeviceId_2();
            }
        } else {
            getDeviceId_2();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.b.b(this);

        // Checked on every resume, so the event is sent each time d.a().v() returns true;
        // d.a().e(false) is called only after sending.
        if (d.a().v()) {
            Map<String, String> info = new HashMap<>();
            info.put("metrics", com.telvalin.lease.util.e.a());
            info.put("os_version", com.telvalin.lease.util.e.e());
            info.put("os_version_code", com.telvalin.lease.util.e.f());
            info.put("phone_brand", com.telvalin.lease.util.e.b());
            info.put("phone_model", com.telvalin.lease.util.e.c());
            info.put("app_version_code", com.telvalin.lease.util.e.h());
            info.put("app_version_name", com.telvalin.lease.util.e.g());
            com.umeng.analytics.b.onEvent(this, "activation", info);
            c.b("activation", "SendToUmeng map =>" + info);
            d.a().e(false);
        }
    }
}
