/*
 * Robolectric tests that drive the app's start and main-screen shell against the in-process
 * Backend, building each screen with Robolectric and following the intents it starts through the
 * shared started helper. setUp marks a first start with an empty token and pauses the
 * Choreographer, so frames draw only when a test idles or calls computeScroll itself. The class
 * hooks set the receiver export flag check before any test in this class and clear it after the
 * last one. Waits go through await on a condition rather than fixed sleeps, apart from a few idle
 * calls that let queued work run.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalin.lease.Backend;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.backend.BackendServer;
import com.telvalin.lease.record.order.OrderRecordListActivity;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.user.LoginActivity;
import com.telvalin.lease.user.PersonalCenterActivity;
import com.telvalin.lease.user.WebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shell around the start: the denied path through the adverts, the drawer, a stale token,
 * customer service and push, and replies that come after the main screen is gone. Receivers are
 * checked for an export flag as Android 14 does, against the manifest's target SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellFlowTest {

    @BeforeClass
    public static void checkReceiverFlags() {
        // Set before the first test builds any activity, so every receiver registered in this
        // class is checked for an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @AfterClass
    public static void dropReceiverFlagCheck() {
        // Cleared after the last test so the check does not carry over into later test classes in
        // the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Before
    public void setUp() {
        // Called for its side effect; the same call returns the BackendServer object whose db
        // field the last test locks on.
        Backend.start();
        // First start with no token, so StartActivity asks for permissions and leads to the login
        // guide; tests that need a user log in through Session or set a token themselves.
        AppPreferences.getInstance().setFirstStartApp(true);
        AppPreferences.getInstance().setToken("");
        // With frames paused, animations and drawer slides do not advance unless a test drives
        // them.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void deniedPhoneStateGoesThroughTheAdvertToTheWebPageWhoseBridgeOpensThePersonalCentre() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The permission dialog is answered directly, reusing the request code StartActivity sent,
        // with READ_PHONE_STATE denied.
        start.onRequestPermissionsResult(shadowOf(start).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class, started(LoginGuideActivity.class)).setup().get();
        guide.findViewById(R.id.login_guide_bg).performClick();

        // The advert page: the page shows, its failure view with Retry stays hidden.
        LoginActivePageActivity page = Robolectric.buildActivity(LoginActivePageActivity.class,
                started(LoginActivePageActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // Only the path and protocol query are matched, so the host the page loads from does not
        // matter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/h5/guide.html?protocol=1.0"));
        assertTrue(web.isShown());
        assertFalse(page.findViewById(R.id.btn_retry).isShown());

        // The page's script calls goPersonalCenter.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // The bridge is reached by reflection and called by name, as the page's script would call
        // it through the Android interface.
        Method goPersonalCenter = bridge.getClass().getMethod("goPersonalCenter");
        goPersonalCenter.setAccessible(true);
        goPersonalCenter.invoke(bridge);
        Intent centre = started(PersonalCenterActivity.class);
        assertTrue(centre.getBooleanExtra("isFromLoginActivePage", false));
        assertTrue(page.isFinishing());
        // Setting up the centre from that intent checks that it starts with the flag without
        // throwing.
        Robolectric.buildActivity(PersonalCenterActivity.class, centre).setup();
    }

    @Test
    public void drawerOpensSettingsWithAProtocolPageAndAnEmptyTripList() throws Exception {
        Session.login("13900080002");
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        idle(100);
        main.findViewById(R.id.btn_main_title_user).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides in as frames draw it (computeScroll).
        await(() -> {
            // Each poll advances the drawer's scroll by hand, since the paused Choreographer never
            // draws the slide.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });

        main.findViewById(R.id.rl_user_center_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
        settings.findViewById(R.id.setting_privacy_policy).performClick();
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class, started(WebViewActivity.class)).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title_layout_center)).getText().toString());
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/privacy/telvalin/PrivacyPolicy.html"));
        assertTrue(policy.findViewById(R.id.web_view).isShown());
        assertFalse(policy.findViewById(R.id.btn_retry).isShown());

        // A new user's trips: the empty view, no list and no Retry.
        main.findViewById(R.id.btn_main_title_user).performClick();
        main.findViewById(R.id.rl_user_center_order).performClick();
        OrderRecordListActivity trips = Robolectric.buildActivity(OrderRecordListActivity.class,
                started(OrderRecordListActivity.class)).setup().get();
        // The empty view appears only after the trip list reply arrives, hence the wait before the
        // two negative checks.
        await(() -> trips.findViewById(R.id.empty_layout).isShown());
        assertFalse(trips.findViewById(R.id.order_list).isShown());
        assertFalse(trips.findViewById(R.id.btn_retry).isShown());
    }

    @Test
    public void staleTokenReachesTheTokenErrorScreenAndTheLogin() throws Exception {
        // A token that the backend does not know, so the first authenticated reply sends the app
        // to the token error screen.
        AppPreferences.getInstance().setToken("token-of-an-old-login");
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        Activity error = Robolectric.buildActivity(TokenErrorActivity.class, started(TokenErrorActivity.class)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(error.getString(R.string.token_error_message), shadowOf(dialog).getMessage().toString());
        // By the time the dialog shows, the stale token has already been cleared to an empty
        // string.
        assertEquals("", AppPreferences.getInstance().getToken());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(started(LoginActivity.class));
        assertTrue(error.isFinishing());
        // The main screen's popular places still answer; let them land within this test.
        TextView owners = main.findViewById(R.id.trip_count);
        // Waiting here lets the main screen's reply land within this test rather than in the next
        // one.
        await(() -> owners.getText().toString().startsWith("查看"));
    }

    @Test
    public void customerServiceAnswersNotAvailableAndAnOpenedNotificationOpensTheMainScreen() throws Exception {
        Session.login("13900080004");
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        idle(100);
        main.findViewById(R.id.btn_main_title_phone).performClick();
        // The idle gives the customer service connection time to fail before its toast is checked.
        idle(2000);
        await(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        // The app's toast uses its own layout, so the text is read from its toast_text view rather
        // than through ShadowToast's text.
        assertEquals("客服连接失败", ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());

        // The category matches the app package, so the app's receiver for opened notifications
        // handles the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.telvalin.lease").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        idle(100);
        // The notification ID 7 is carried through to the main screen the receiver starts.
        assertEquals(7, started(YCKMainActivity.class).getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
    }

    @Test
    public void repliesThatArriveAfterTheMainScreenClosedReachItsTabs() throws Exception {
        ActivityController<YCKMainActivity> controller = Robolectric.buildActivity(YCKMainActivity.class);
        TextView owners;
        RecyclerView brands;
        // The backend holds its replies while the user opens the rental tab and closes the screen.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        // Holding the monitor of the backend's db object keeps backend work that synchronizes on
        // it waiting until the block ends, so the replies arrive after destroy.
        synchronized (db.get(Backend.start())) {
            YCKMainActivity main = controller.setup().get();
            idle(100);
            ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
            idle(100);
            // The views are kept outside the block so the test can still check them after their
            // activity is destroyed.
            owners = main.findViewById(R.id.trip_count);
            brands = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1")
                    .getView().findViewById(R.id.hot_car_brand);
            controller.pause().stop().destroy();
        }
        // The text and the adapter are set from replies that arrive after destroy; the test checks
        // that they still reach the kept views without throwing.
        await(() -> owners.getText().toString().startsWith("查看") && brands.getAdapter() != null);
    }

    /** The next screen started of the given class, waiting for the replies that start it. */
    private static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        // A one-element array lets the lambda hand the found intent back to this method.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            // The application's started-intent queue is drained, dropping intents for other
            // screens; when it is empty the lambda returns false so await tries again.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
