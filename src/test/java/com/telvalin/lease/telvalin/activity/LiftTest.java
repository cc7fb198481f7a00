package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvalin.lease.Backend;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.util.LocationHelper;
import com.telvalin.lease.view.NumberPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lift (carpool) jobs, from the main screen's lift tab. */
@RunWith(RobolectricTestRunner.class)
public class LiftTest {

    @Before
    public void setUp() {
        Backend.start();
        AppPreferences.getInstance().setFirstStartApp(false);
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void publishTrip() throws Exception {
        YCKMainActivity main = main("13900090001");
        View tab = liftTab(main);
        await(() -> text(tab, R.id.trip_count).startsWith("查看1位"));
        tab.findViewById(R.id.et_address_off).performClick();
        SearchAddressActivity search = start(SearchAddressActivity.class, next(main));
        ((TextView) search.findViewById(R.id.et_search_address_off)).setText("国贸");
        RecyclerView results = search.findViewById(R.id.search_address_result_list);
        await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        idle(100);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(search::isFinishing);
        PublishTripActivity publish = start(PublishTripActivity.class, next(search));
        idle(100);
        assertTrue(publish.findViewById(R.id.publish_trip_time_select_layout).isShown());
        assertEquals(View.GONE, publish.findViewById(R.id.publish_trip_seat_select_layout).getVisibility());
        // Tomorrow at noon (no peak hours), two seats, then the whole car.
        drag(publish.findViewById(R.id.picker_day), 1);
        NumberPickerView hour = publish.findViewById(R.id.picker_hour);
        drag(hour, 12 - hour.getValue());
        assertTrue(text(publish, R.id.publish_trip_confirm_time_button).startsWith("明天 12:"));
        publish.findViewById(R.id.publish_trip_confirm_time_button).performClick();
        assertEquals(View.GONE, publish.findViewById(R.id.publish_trip_time_select_layout).getVisibility());
        assertTrue(publish.findViewById(R.id.publish_trip_seat_select_layout).isShown());
        assertEquals("国贸", text(publish, R.id.publish_trip_seat_select_destination));
        // 5.29 km: 10 start price + 1.6 per km above 3 km, times the seat ratio.
        assertEquals("13.66", text(publish, R.id.publish_trip_seat_select_estimated_price));
        assertEquals("独享价17.33元", text(publish, R.id.publish_trip_seat_select_unshared_price));
        ((RadioButton) publish.findViewById(R.id.publish_trip_seat_select_all_seat)).setChecked(true);
        assertEquals("17.33", text(publish, R.id.publish_trip_seat_select_estimated_price));
        assertEquals(View.GONE, publish.findViewById(R.id.publish_trip_seat_select_unshared_price).getVisibility());
        ((RadioButton) publish.findViewById(R.id.publish_trip_seat_select_one_seat)).setChecked(true);
        // The fare details of the estimate.
        publish.findViewById(R.id.publish_trip_seat_select_estimated_price_layout).performClick();
        ChargeDetailsActivity charges = start(ChargeDetailsActivity.class, next(publish));
        assertEquals("13.66元", text(charges, R.id.charge_details_amount));
        RecyclerView rows = charges.findViewById(R.id.charge_details_list);
        assertEquals("17.33元", text(rows.getChildAt(0), R.id.item_value));
        assertEquals("0.00元", text(rows.getChildAt(1), R.id.item_value));

        publish.findViewById(R.id.publish_trip_seat_select_confirm_button).performClick();
        await(publish::isFinishing);
        WaitingDealActivity waiting = start(WaitingDealActivity.class, next(publish));
        await(() -> text(waiting, R.id.waiting_deal_amount).equals("13.66元"));
        assertEquals("国贸", text(waiting, R.id.waiting_deal_destination_address));
        assertEquals("出行1人", text(waiting, R.id.waiting_deal_seat_number));
        // The fellow routes near the trip, on the first load.
        RecyclerView routes = waiting.findViewById(R.id.route_trip_list);
        await(() -> routes.getAdapter() != null);
        idle(100);
        View route = routes.getChildAt(0);
        assertEquals("赵", text(route, R.id.route_trip_list_driver_name));
        assertEquals("7KM", text(route, R.id.distance_from_starting_point));
    }

    private static YCKMainActivity main(String phone) throws InterruptedException {
        Session.login(phone);
        // The splash starts the location.
        LocationHelper.getInstance().startLocation2();
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        idle(100);
        return main;
    }

    private static View liftTab(YCKMainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0").getView();
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Drags a picker wheel by whole rows, upwards for later values. */
    private static void drag(View picker, int rows) {
        float y = picker.getHeight() / 2f, to = y - rows * picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
