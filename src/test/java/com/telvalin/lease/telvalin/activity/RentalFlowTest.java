package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.TextCallback;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rental as a certified user runs it from the main screen's rental tab: the search to a vehicle
 * list, the vehicle detail to a contract and its payment, the contract's life, repair.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalFlowTest {

    @Before
    public void setUp() {
        Backend.start();
        AppPreferences.getInstance().setFirstStartApp(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void searchFromTheTabToAVehicleList() throws Exception {
        View tab = rentalTab("13900100001");
        // Three days: the end date two days later in the picker.
        tab.findViewById(R.id.ycz_main_page_lease_end_date).performClick();
        int days = laterEnd(tab);
        assertTrue(days > 1);

        ScreenActivity screen = openScreen(tab);
        RecyclerView list = screen.findViewById(R.id.screen_search_result_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_search_result_list_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.screen_search_result_empty_layout).getVisibility());
        assertTrue(text(screen, R.id.screen_search_result_car_model).contains("双擎"));

        // A new sort asks again: the list holds the one car once, not twice.
        screen.findViewById(R.id.spinner).performClick();
        ListView sorts = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        sorts.performItemClick(null, 1, 1);
        idle(500);
                assertEquals("价格排序", text(screen, R.id.spinner));
        assertEquals(1, list.getAdapter().getItemCount());

        // The price check asks for the days of the search.
        ((TextView) screen.findViewById(R.id.screen_check_final_price_et)).setText("99999");
        screen.findViewById(R.id.check_final_price_layout).performClick();
        Calls<TextCallback> price = Calls.of(TextCallback.class);
        RequestManager.getInstance().queryCheckFinalPrice(112, "99999", days, price.callback);
        String expected = (String) price.next("onSuccess")[0];
        await(() -> expected.equals(text(screen, R.id.check_final_price_result)));

        // The period labels open the time picker.
        screen.findViewById(R.id.screen_end_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals("选择租期结束时间", ((TextView) picker.findViewById(R.id.tv_time_title)).getText().toString());
    }

    // ---- helpers ----

    /** Logs phone in and certifies it through the app's own calls; opens the main screen's rental tab. */
    private static View rentalTab(String phone) throws InterruptedException {
        Session.login(phone);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putUserString("certification_verification_id_card_full_name", "张三");
        prefs.putUserString("certification_verification_id_card_identity_number", "11010519491231002X");
        prefs.putUserString("certification_verification_identity_main_card_photo", "/files/front.jpg");
        prefs.putUserString("certification_verification_identity_vice_card_photo", "/files/back.jpg");
        Calls<UserInfoCallback2> certified = Calls.of(UserInfoCallback2.class);
        RequestManager.getInstance().queryUserProfile(certified.callback);
        certified.next("onSuccess");
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        idle(100);
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        idle(100);
        View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1").getView();
        await(() -> prefs.getAuthenticationStatus() == 1);
        tab.setTag(main);
        return tab;
    }

    /** Clicks the popular car that Beijing has (the double-engine Corolla) and opens the list it starts. */
    private static ScreenActivity openScreen(View tab) throws InterruptedException {
        RecyclerView hot = tab.findViewById(R.id.hot_car_brand);
        await(() -> hot.getAdapter() != null && hot.getChildCount() == hot.getAdapter().getItemCount());
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (text(hot.getChildAt(i), R.id.hot_car_desc).contains("双擎")) hot.getChildAt(i).performClick();
        }
        Intent next = shadowOf((YCKMainActivity) tab.getTag()).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenActivity.class, next).setup().get();
    }

    /** In the open end-date picker, taps the day two rows on (or the month or year one row on near a month's end); returns the days now shown. */
    private static int laterEnd(View tab) throws InterruptedException {
        idle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), WheelView.class, wheels);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR, 4);
        end.add(Calendar.MINUTE, 5);
        end.add(Calendar.DAY_OF_MONTH, 1);
        boolean room = end.get(Calendar.DAY_OF_MONTH) + 2 <= end.getActualMaximum(Calendar.DAY_OF_MONTH);
        WheelView wheel = wheels.get(room ? 2 : end.get(Calendar.MONTH) < 11 ? 1 : 0);
        int rows = room ? 2 : 1;
        float y = wheel.getHeight() / 2f + rows * (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        for (int k = 0; k < 10; k++) {
            idle(100);
            wheel.computeScroll();
        }
        picker.findViewById(R.id.tv_time_finish).performClick();
        idle(100);
        return Integer.parseInt(text(tab, R.id.ycz_main_page_lease_days).replace("天", ""));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        assertTrue("no " + type.getSimpleName(), !found.isEmpty());
        return found.get(0);
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }
}
