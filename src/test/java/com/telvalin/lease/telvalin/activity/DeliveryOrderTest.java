package com.telvalin.lease.telvalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvalin.lease.Backend;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.record.order.OrderRecordListActivity;
import com.telvalin.lease.telvalin.AppConfigPrefs;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A delivery order (北京站 → 国贸) as a user runs it: the estimate, the booking, the driver on the
 * way, the trip, the finish screen with its settlement, and the order record; or cancelled while it
 * waits for a driver. Nothing in the app
 * opens the booking screen with a trip, so the test starts it by intent as the host does; the
 * stand-in's driver moves the order one step per status query, which the screen makes on each start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOrderTest {
    private static final String PHONE = "13900190001";
    private static final String PHONE_CANCEL = "13900190002";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The charge rules are written through AppConfigPrefs and read through AppPreferences, one
        // file in the app; each test here has its own app, so both are opened on this one.
        for (Class<?> prefs : new Class<?>[]{AppPreferences.class, AppConfigPrefs.class}) {
            Field instance = prefs.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        RequestManager.getInstance().cancelAllTimers();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).isShown();
    }

    /** The main screen loads the charge rules the estimate reads, and finds no order in progress. */
    private static ActivityController<YCKMainActivity> mainScreen() throws Exception {
        ActivityController<YCKMainActivity> main = Robolectric.buildActivity(YCKMainActivity.class).setup();
        // The economy grade's rules of every day type (its weekend time periods are stored last).
        await(() -> !"0".equals(AppPreferences.getInstance().getCachedValue(1, 2, "car_use_time_cost")));
        idle(500);
        return main;
    }

    /** Opens the booking screen with a trip (北京站 → 国贸), as the host does, and books it. */
    private static ActivityController<YCSProcessActivity> book(YCKMainActivity main) throws Exception {
        Intent trip = new Intent(main, YCSProcessActivity.class).putExtra("departureLat", 39.902842)
                .putExtra("departureLng", 116.427031).putExtra("departureAddress", "北京站")
                .putExtra("destinationLat", 39.908501).putExtra("destinationLng", 116.459950)
                .putExtra("destinationAddress", "国贸");
        ActivityController<YCSProcessActivity> controller = Robolectric.buildActivity(YCSProcessActivity.class, trip).setup();
        View process = controller.get().getWindow().getDecorView();
        // The estimate panel alone, with the fare of the economy grade.
        await(() -> text(process, R.id.tv_predict_cost_amount).endsWith("元"));
        assertFalse(text(process, R.id.tv_predict_cost_amount).equals("0元"));
        assertEquals("经济型", text(process, R.id.tv_predict_cost_grade));
        assertFalse(shown(process, R.id.tv_process_order_cancel));
        assertFalse(shown(process, R.id.tv_order_received_name));

        // Book: the order waits for a driver, with the dispatch countdown.
        process.findViewById(R.id.ll_predict_cost_sure).performClick();
        await(() -> "等待接单".equals(text(process, R.id.tv_pop_title)));
        assertTrue(text(process, R.id.tv_process_timer).matches("0[45]:\\d\\d"));
        assertTrue(shown(process, R.id.tv_process_order_cancel));
        assertFalse(shown(process, R.id.ll_predict_cost_sure));
        assertFalse(shown(process, R.id.tv_order_received_name));
        assertFalse(shown(process, R.id.title_layout_back));
        return controller;
    }

    /** The order record from the main screen's drawer, with its one row. */
    private static View recordRow(YCKMainActivity main, String state) throws Exception {
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rl_user_center_order).performClick();
        Intent recordIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderRecordListActivity.class.getName(), recordIntent.getComponent().getClassName());
        OrderRecordListActivity record = Robolectric.buildActivity(OrderRecordListActivity.class, recordIntent).setup().get();
        RecyclerView list = record.findViewById(R.id.order_list);
        await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("经济型-实时", text(row, R.id.order_type_text));
        assertEquals(state, text(row, R.id.order_state_text));
        assertEquals("北京站", text(row, R.id.start_address));
        assertEquals("国贸", text(row, R.id.end_address));
        assertFalse(shown(record.getWindow().getDecorView(), R.id.empty_layout));
        return row;
    }

    @Test
    public void bookRideFinishAndRecord() throws Exception {
        Session.login(PHONE);
        ActivityController<YCKMainActivity> main = mainScreen();
        ActivityController<YCSProcessActivity> controller = book(main.get());
        View process = controller.get().getWindow().getDecorView();

        // Back to the screen: a driver is on the way, then arrived, then the trip starts.
        controller.pause().stop().restart().resume();
        await(() -> shown(process, R.id.tv_order_received_name));
        assertEquals("张师傅", text(process, R.id.tv_order_received_name));
        assertEquals("黑色-经济型", text(process, R.id.tv_order_received_color));
        assertFalse(shown(process, R.id.tv_process_order_cancel));
        controller.pause().stop().restart().resume();
        await(() -> "司机已到达".equals(text(process, R.id.tv_pop_title)));
        controller.pause().stop().restart().resume();
        await(() -> "行程中".equals(text(process, R.id.tv_pop_title)));
        assertTrue(shown(process, R.id.tv_order_received_plate));
        assertFalse(shown(process, R.id.ll_predict_cost_sure));

        // Next time the trip is over: the finish screen opens.
        shadowOf(controller.get()).clearNextStartedActivities();
        controller.pause().stop().restart().resume();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        Intent finishIntent = started[0];
        assertEquals(YCSProcessFinishActivity.class.getName(), finishIntent.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        // The finish screen: the settlement to pay, without the evaluation.
        YCSProcessFinishActivity finish = Robolectric.buildActivity(YCSProcessFinishActivity.class, finishIntent).setup().get();
        View finished = finish.getWindow().getDecorView();
        RecyclerView fees = finish.findViewById(R.id.rv_panel_settlement);
        await(() -> fees.getAdapter() != null && fees.getAdapter().getItemCount() > 2
                && !text(finished, R.id.tv_oder_settlement_header_amount).isEmpty());
        String amount = text(finished, R.id.tv_oder_settlement_header_amount);
        assertEquals("友送-经济型", text(finished, R.id.tv_order_settlement_header_title));
        assertEquals("微信支付" + amount + "元", text(finished, R.id.tv_process_finish_btm));
        assertTrue(shown(finished, R.id.tv_process_finish_btm));
        assertFalse(shown(finished, R.id.tv_panel_evaluate_plate));
        finish.finish();

        // The order record lists it finished; its row opens it again.
        View row = recordRow(main.get(), "已完成");
        row.performClick();
        assertEquals(finishIntent.getIntExtra("orderId", 0),
                shadowOf((Activity) row.getContext()).getNextStartedActivity().getIntExtra("orderId", -1));
    }

    @Test
    public void cancelWhileWaitingForADriver() throws Exception {
        Session.login(PHONE_CANCEL);
        ActivityController<YCKMainActivity> main = mainScreen();
        YCSProcessActivity process = book(main.get()).get();

        // Cancelled before a driver took it: no fee, so the screen closes without the finish screen.
        shadowOf(process).clearNextStartedActivities();
        process.findViewById(R.id.tv_process_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        await(process::isFinishing);
        assertNull(shadowOf(process).getNextStartedActivity());

        // Its record opens the finish screen with the cancellation alone.
        View row = recordRow(main.get(), "已取消");
        row.performClick();
        Intent finishIntent = shadowOf((Activity) row.getContext()).getNextStartedActivity();
        View finished = Robolectric.buildActivity(YCSProcessFinishActivity.class, finishIntent).setup().get()
                .getWindow().getDecorView();
        await(() -> shown(finished, R.id.ll_panel_evaluate_driver_cancel_reason));
        assertEquals("已取消", text(finished, R.id.ll_panel_evaluate_driver_cancel_reason));
        assertEquals("Plans changed", text(finished, R.id.tv_panel_evaluate_content));
        assertFalse(shown(finished, R.id.tv_panel_evaluate_amount));
        assertFalse(shown(finished, R.id.rv_panel_settlement));
        assertFalse(shown(finished, R.id.tv_process_finish_btm));
    }
}
