/*
 * Drives one time-share rental from start to finish through screens built with Robolectric, each
 * from the intent the previous screen started: a marker tap on the map, the deposit, the control
 * panel, check-out, the web pay page's bridge, the order payment and the trade records. Payments
 * answer unpaid, so the test reads the newest trade number from Backend and settles it with
 * markPaid before reopening a screen. setUp pins the phone's position through two system
 * properties, logs in and starts location before any screen is built, and tearDown clears the
 * properties.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.Backend;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.pay.deposit.view.PayDepositActivity;
import com.telvalin.lease.pay.order.view.PayOrderActivity;
import com.telvalin.lease.record.trade.TradeRecordListActivity;
import com.telvalin.lease.util.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older time-share flow: a car chosen on the map, booked, unlocked, locked, returned and its order paid. */
@RunWith(RobolectricTestRunner.class)
public class TimeShareFlowTest {
    /**
     * The account that Session.login signs in during setUp, before any screen exists.
     */
    private static final String PHONE = "13900110001";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Beside the stand-in's time-share car 2003 (which no other test takes), inside its return area.
        System.setProperty("telvalin.lat", "22.5331");
        // The phone sits 0.0001 degrees north and 0.0002 east of the car marker matched below
        // (22.533, 114.054), close enough to count as being at the car.
        System.setProperty("telvalin.lng", "114.0542");
        // Granted before any activity is built, so permission checks made during setup already see
        // all three as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Session.login(PHONE);
        // The launcher starts the location helper (StartActivity.onStart).
        LocationHelper.getInstance().startLocation2();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing them keeps the pinned position from reaching
        // tests that run later in the same JVM.
        System.clearProperty("telvalin.lat");
        System.clearProperty("telvalin.lng");
    }

    @Test
    public void carChosenBookedControlledReturnedAndPaid() throws Exception {
        // Built fully set up; the rent panel stays GONE until a marker is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View rentLayout = main.findViewById(R.id.bottom_rent_car_detail);
        assertEquals(View.GONE, rentLayout.getVisibility());
        // The nearby cars come as markers; a tap on car 2003's marker opens the car list at it.
        await(() -> MainActivity.mCurrentLatLng != null);
        MapView map = main.findViewById(R.id.map);
        // LatLng.equals compares exact coordinates, so this must match the marker's position value
        // for value, not just lie near it.
        LatLng car = new LatLng(22.533, 114.054);
        await(() -> map.getMap().getMapScreenMarkers().stream().anyMatch(m -> car.equals(m.getPosition())));
        // The projection turns the car's coordinates into screen pixels, and tap sends a down and
        // an up event at that point.
        tap(map, map.getMap().getProjection().toScreenLocation(car));
        await(rentLayout::isShown);
        assertEquals(View.VISIBLE, main.findViewById(R.id.load_car_success).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.load_car_fail).getVisibility());
        // Only the presence of the "/" separator is checked, not the values on either side of it.
        assertTrue(((TextView) main.findViewById(R.id.car_position_text)).getText().toString().contains("/"));

        // Without a deposit the booking goes to the deposit screen; the deposit is paid there (WeChat
        // answers unpaid, the test settles it) and the screen, opened again, offers its refund.
        main.findViewById(R.id.confirm_use).performClick();
        // awaitStarted consumes the intent, so the next awaitStarted on main waits for a new
        // start.
        Intent depositIntent = awaitStarted(main, PayDepositActivity.class);
        PayDepositActivity deposit = Robolectric.buildActivity(PayDepositActivity.class, depositIntent).setup().get();
        await(() -> deposit.findViewById(R.id.btn_pay_deposit).isShown());
        assertTrue(!deposit.findViewById(R.id.btn_return_deposit).isShown());
        // The newest trade number before paying, which may be null; the wait then needs a non-null
        // number that differs from it, and equals(null) is false, so a null start still works.
        String before = Backend.start().lastOutTradeNo();
        deposit.findViewById(R.id.btn_pay_deposit).performClick();
        await(() -> Backend.start().lastOutTradeNo() != null && !Backend.start().lastOutTradeNo().equals(before));
        assertTrue(Backend.start().markPaid(Backend.start().lastOutTradeNo()));
        // A second deposit screen is built from the same intent so that it loads the deposit state
        // after the payment was settled.
        PayDepositActivity paid = Robolectric.buildActivity(PayDepositActivity.class, depositIntent).setup().get();
        await(() -> paid.findViewById(R.id.btn_return_deposit).isShown());
        assertTrue(!paid.findViewById(R.id.btn_pay_deposit).isShown());
        // The same button as before, now with the deposit paid, leads to the control panel.
        main.findViewById(R.id.confirm_use).performClick();
        Intent panelIntent = awaitStarted(main, ControlPanelActivity.class);

        // Booked: the panel offers use, not return.
        ControlPanelActivity panel = Robolectric.buildActivity(ControlPanelActivity.class, panelIntent).setup().get();
        idle(200);
        assertEquals("粤B30003", ((TextView) panel.findViewById(R.id.plate_number)).getText().toString());
        assertTrue(panel.findViewById(R.id.use_car_btn).isShown());
        assertTrue(!panel.findViewById(R.id.return_car_btn).isShown());
        panel.findViewById(R.id.use_car_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> panel.findViewById(R.id.return_car_btn).isShown());
        panel.findViewById(R.id.lock_btn).performClick();
        // The lock dialog's text view is held, and the wait below polls it until it reads the
        // lock_success_text string.
        TextView lock = ShadowDialog.getLatestDialog().findViewById(R.id.unlock_text);
        await(() -> panel.getString(R.string.lock_success_text).equals(lock.getText().toString()));
        idle(5000);
        panel.findViewById(R.id.return_car_btn).performClick();
        // Return only shows after use, so this start depends on the unlock step above.
        Intent checkOutIntent = awaitStarted(panel, CheckOutActivity.class);

        // Returned where the location helper puts the phone: the order is to be paid.
        CheckOutActivity checkOut = Robolectric.buildActivity(CheckOutActivity.class, checkOutIntent).setup().get();
        checkOut.findViewById(R.id.check_out_btn).performClick();
        Intent webPay = awaitStarted(checkOut, WebPayActivity.class);
        assertEquals(8, webPay.getIntExtra("webView", 0));
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, webPay).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The URL itself is the failure message, so a wrong page shows up in the report.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/h5/prepay.html?protocol="));
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // Reflection calls the bridge's toPay(String, float) the way the page's script would, with
        // an empty string and 0; only the PayOrderActivity start that follows is checked.
        bridge.getClass().getMethod("toPay", String.class, float.class).invoke(bridge, "", 0f);
        Intent payIntent = awaitStarted(page, PayOrderActivity.class);

        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, payIntent).setup().get();
        await(() -> pay.findViewById(R.id.btn_pay).isEnabled());
        // The screen's two order queries answer on their own threads; pay once both are in.
        Thread.sleep(1000);
        idle(100);
        // The newest trade number is still the deposit's; a new one shows that the order payment
        // was requested.
        String deposited = Backend.start().lastOutTradeNo();
        pay.findViewById(R.id.btn_pay).performClick();
        await(() -> !deposited.equals(Backend.start().lastOutTradeNo()));
        // WeChat answers unpaid: the order still shows its fee.
        PayOrderActivity again = Robolectric.buildActivity(PayOrderActivity.class, payIntent).setup().get();
        await(() -> again.findViewById(R.id.btn_pay).isEnabled());
        assertTrue(Backend.start().markPaid(Backend.start().lastOutTradeNo()));
        PayOrderActivity settled = Robolectric.buildActivity(PayOrderActivity.class, payIntent).setup().get();
        // A third screen, built after markPaid, finds the order settled and finishes by itself.
        await(settled::isFinishing);

        // The paid order is listed in the trade records (pages numbered from 0).
        TradeRecordListActivity trades = Robolectric.buildActivity(TradeRecordListActivity.class).setup().get();
        RecyclerView records = trades.findViewById(R.id.order_list);
        // The list counts only once an adapter is attached and holds at least one row.
        await(() -> records.isShown() && records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
    }

    /**
     * Both events share the down time t and the up comes 50 ms later at the same point, which the
     * view reads as a tap.
     */
    private static void tap(View view, Point p) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so the wait can poll it again and again;
     * getNextStartedActivity then removes it so a later call sees the start after it. The
     * component check skips implicit intents, such as a permission request's action, that have no
     * component.
     */
    private static Intent awaitStarted(android.app.Activity from, Class<?> screen) throws InterruptedException {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(from).getNextStartedActivity();
    }
}
