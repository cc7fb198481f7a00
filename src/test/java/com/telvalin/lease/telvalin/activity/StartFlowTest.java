package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.Backend;
import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path a user goes through: splash, consent, main screen, SMS login, main screen logged in. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private static final String PHONE = "13800000601";

    @Before
    public void setUp() {
        Backend.start();
        // A fresh install: first start, nobody logged in (the settings outlive a test).
        AppPreferences.getInstance().setFirstStartApp(true);
        AppPreferences.getInstance().setToken("");
        // The tab stars blink forever (two fades that start each other); a paused Choreographer
        // runs their frames only as the test idles the clock forward.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void splashConsentMainLoginAndBack() throws Exception {
        // Splash: asks for the phone state; the user grants it and accepts the consent dialog.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(start).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, ask.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(200);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) consent.findViewById(R.id.mTvBody)).getText().toString().startsWith("欢迎使用悦途行"));
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(YCKMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Main screen: asks for location, shows two tabs; a guest's user button opens the SMS login.
        ActivityController<YCKMainActivity> mainController = Robolectric.buildActivity(YCKMainActivity.class, next).setup();
        YCKMainActivity main = mainController.get();
        idle(100);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        TabLayout tabs = main.findViewById(R.id.tab_main);
        assertEquals(2, tabs.getTabCount());
        // The lift tab's popular places reach a guest; no "login expired" screen comes up.
        TextView owners = main.findViewById(R.id.trip_count);
        await(() -> owners.getText().toString().startsWith("查看"));
        // The rental tab tells a guest of the real-name check.
        tabs.getTabAt(1).select();
        TextView message = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1")
                .getView().findViewById(R.id.home_message_text);
        await(() -> message.getText().toString().contains("实名认证"));
        tabs.getTabAt(0).select();
        main.findViewById(R.id.btn_main_title_user).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        mainController.pause().stop();

        // Login: phone, Next, the SMS code, and the screen closes logged in.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) loginActivity.findViewById(R.id.phone_number)).setText(PHONE);
        loginActivity.findViewById(R.id.register_button_next).performClick();
        assertFalse(loginActivity.findViewById(R.id.phone_number).isShown());
        assertTrue(loginActivity.findViewById(R.id.sms_verify_code_view).isShown());
        assertEquals("+86 " + PHONE, ((TextView) loginActivity.findViewById(R.id.sms_verify_code_page_phone)).getText().toString());
        await(() -> Backend.start().lastSmsCode(PHONE) != null);
        ((TextView) loginActivity.findViewById(R.id.sms_verify_code_view)).setText(Backend.start().lastSmsCode(PHONE));
        await(loginActivity::isFinishing);
        assertEquals(202, shadowOf(loginActivity).getResultCode());

        // Back on the main screen: the user info shows the phone and the certification prompt, and
        // the user button no longer sends to the login.
        mainController.restart().resume();
        TextView phone = main.findViewById(R.id.tv_user_center_phone);
        await(() -> PHONE.equals(phone.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_state_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.user_state_image).getVisibility());
        main.findViewById(R.id.btn_main_title_user).performClick();
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
