/*
 * Robolectric tests of the lift screens, each starting from a freshly logged-in main screen and
 * walking the app from screen to screen by clicking views. Each step reads the next started intent
 * from the current activity with next() and builds that screen with start(), which checks the
 * target class, so the tests follow the app's own navigation order. Waits go through the shared
 * await and idle helpers, because replies from the backend arrive asynchronously. Some tests set
 * up server state first by calling RequestManager directly through Calls recorders, then check
 * what the screens show for that state.
 */
package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;
import com.telvalin.lease.telvalin.net.callback.ClickCallback;
import com.telvalin.lease.telvalin.net.callback.DualActionCallback;
import com.telvalin.lease.telvalin.net.callback.IndexCallback;
import com.telvalin.lease.telvalin.net.callback.LiftOrderCallback;
import com.telvalin.lease.util.LocationHelper;
import com.telvalin.lease.view.NumberPickerView;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lift (carpool) jobs, from the main screen's lift tab. */
@RunWith(RobolectricTestRunner.class)
public class LiftTest {

    /**
     * Runs before each test so every test starts from a backend started by Backend.start() and
     * from the same app and permission state.
     */
    @Before
    public void setUp() {
        Backend.start();
        AppPreferences.getInstance().setFirstStartApp(false);
        // Pausing the shadow Choreographer keeps frame callbacks from running on their own; the
        // tests move the UI forward through idle and await instead.
        ShadowChoreographer.setPaused(true);
        // The permissions are granted up front so the screens' permission checks pass instead of
        // stopping at a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Follows a new trip from the lift tab through destination search, time and seat choice, thank
     * fee and charge details, up to the waiting screen with nearby routes.
     */
    @Test
    public void publishTrip() throws Exception {
        YCKMainActivity main = main("13900090001");
        View tab = liftTab(main);
        // The trip count text fills in only after the tab's data loads, so the test waits for it
        // before going on.
        await(() -> text(tab, R.id.trip_count).startsWith("查看1位"));
        tab.findViewById(R.id.et_address_off).performClick();
        // next() takes the intent that tapping the address field started, and start() fails unless
        // that intent targets the search screen.
        SearchAddressActivity search = start(SearchAddressActivity.class, next(main));
        // The recent places load behind the waiting dialog; their reply brings their list back to the front.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) search.findViewById(R.id.et_search_address_off)).setText("国贸");
        RecyclerView results = search.findViewById(R.id.search_address_result_list);
        // Search results come back asynchronously, and a view holder exists only once the reply
        // has arrived and the list has laid out its first row.
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a result finishes the search screen, and the publish screen is the activity the
        // search screen started last.
        await(search::isFinishing);
        PublishTripActivity publish = start(PublishTripActivity.class, next(search));
        idle(100);
        // The time picker is shown first; the seat layout stays hidden until a time is confirmed.
        assertTrue(publish.findViewById(R.id.publish_trip_time_select_layout).isShown());
        assertEquals(View.GONE, publish.findViewById(R.id.publish_trip_seat_select_layout).getVisibility());
        // Tomorrow at noon (no peak hours).
        drag(publish.findViewById(R.id.picker_day), 1);
        NumberPickerView hour = publish.findViewById(R.id.picker_hour);
        // The wheel moves by the difference between rows, so an hour showing 9 is dragged 3 rows
        // to reach 12.
        drag(hour, 12 - hour.getValue());
        assertTrue(text(publish, R.id.publish_trip_confirm_time_button).startsWith("明天 12:"));
        publish.findViewById(R.id.publish_trip_confirm_time_button).performClick();
        assertEquals(View.GONE, publish.findViewById(R.id.publish_trip_time_select_layout).getVisibility());
        assertTrue(publish.findViewById(R.id.publish_trip_seat_select_layout).isShown());
        assertEquals("国贸", text(publish, R.id.publish_trip_seat_select_destination));
        // One seat for 5.29 km: 10 start price + 1.6 per km above 3 km; the whole car doubles the part per km.
        assertEquals("13.66", text(publish, R.id.publish_trip_seat_select_estimated_price));
        // Traced: 5.29 − 3 = 2.29 km, and 10 + 1.6 × 2.29 = 13.664, shown as 13.66; the whole car
        // is 10 + 3.2 × 2.29 = 17.328, shown as 17.33.
        assertEquals("独享价17.33元", text(publish, R.id.publish_trip_seat_select_unshared_price));
        // A thank fee of a lone point is no amount: the user is asked for one.
        publish.findViewById(R.id.publish_trip_seat_select_thank_fee).performClick();
        // The thank fee input opens as a dialog, and the most recent shadow dialog is that one.
        Dialog thankFee = ShadowDialog.getLatestDialog();
        ((TextView) thankFee.findViewById(R.id.thank_fee_input)).setText(".");
        thankFee.findViewById(R.id.confirm_thank_fee).performClick();
        // The toast is raised asynchronously, so the test waits for its text instead of reading it
        // at once.
        await(() -> "请输入金额".equals(toast()));
        thankFee.dismiss();
        // The rejected fee left the estimate untouched, so it still shows the one-seat price.
        assertEquals("13.66", text(publish, R.id.publish_trip_seat_select_estimated_price));
        publish.findViewById(R.id.publish_trip_seat_select_estimated_price_layout).performClick();
        ChargeDetailsActivity charges = start(ChargeDetailsActivity.class, next(publish));
        assertEquals("13.66元", text(charges, R.id.charge_details_amount));
        RecyclerView rows = charges.findViewById(R.id.charge_details_list);
        // Rows are read by child index, so this relies on the charge list having laid out its
        // first two items during start's idle.
        assertEquals("17.33元", text(rows.getChildAt(0), R.id.item_value));
        assertEquals("0.00元", text(rows.getChildAt(1), R.id.item_value));
        ((RadioButton) publish.findViewById(R.id.publish_trip_seat_select_all_seat)).setChecked(true);
        // Checking the whole-car radio button makes the estimate the unshared price and hides the
        // separate unshared label.
        assertEquals("17.33", text(publish, R.id.publish_trip_seat_select_estimated_price));
        assertEquals(View.GONE, publish.findViewById(R.id.publish_trip_seat_select_unshared_price).getVisibility());

        // Confirming publishes the trip; the publish screen finishes itself and starts the waiting
        // screen.
        publish.findViewById(R.id.publish_trip_seat_select_confirm_button).performClick();
        await(publish::isFinishing);
        WaitingDealActivity waiting = start(WaitingDealActivity.class, next(publish));
        // The amount is filled from the backend's reply, hence the wait.
        await(() -> text(waiting, R.id.waiting_deal_amount).equals("17.33元"));
        assertEquals("国贸", text(waiting, R.id.waiting_deal_destination_address));
        assertEquals("独享", text(waiting, R.id.waiting_deal_seat_number));
        // The fellow routes near the trip, on the first load.
        RecyclerView routes = waiting.findViewById(R.id.route_trip_list);
        // The adapter is set only when the first load answers; the idle afterwards lets its rows
        // lay out before getChildAt reads them.
        await(() -> routes.getAdapter() != null);
        idle(100);
        View route = routes.getChildAt(0);
        assertEquals("赵", text(route, R.id.route_trip_list_driver_name));
        assertEquals("7KM", text(route, R.id.distance_from_starting_point));
    }

    @Test
    public void hallInvitationAcceptedAndEmergencyContact() throws Exception {
        // Logging in before publishOrder makes the order belong to this user, and main() later
        // logs the same number in again.
        Session.login("13900090002");
        int orderId = publishOrder();
        YCKMainActivity main = main("13900090002");
        View tab = liftTab(main);
        // The notice on the tab reflects the order published above, once the tab's status load has
        // answered.
        await(() -> text(tab, R.id.home_message_text).equals("您的顺风车行程待接单>"));
        tab.findViewById(R.id.entry_sala_button).performClick();
        TripSalaActivity hall = start(TripSalaActivity.class, next(main));
        // The hall screen receives the pending order's id, which it needs for the invitation sent
        // later.
        assertEquals(orderId, hall.getIntent().getIntExtra("orderId", 0));
        RecyclerView routes = hall.findViewById(R.id.sala_trip_list);
        await(() -> routes.getAdapter() != null);
        idle(100);
        assertEquals(View.GONE, hall.findViewById(R.id.sala_trip_empty).getVisibility());
        View route = routes.getChildAt(0);
        assertEquals("赵", text(route, R.id.route_trip_list_driver_name));
        assertEquals("7KM", text(route, R.id.distance_from_starting_point));
        assertEquals("0KM", text(route, R.id.distance_from_end_point));
        route.performClick();
        VehicleTravelDetailsActivity details = start(VehicleTravelDetailsActivity.class, next(hall));
        TextView invite = details.findViewById(R.id.vehicle_travel_initiate_invitation_button);
        // The invitation button gets its label only after the car details load.
        await(() -> invite.getText().toString().equals("请他送我"));
        assertEquals("比亚迪 秦 蓝色", text(details, R.id.vehicle_travel_car_model));
        invite.performClick();
        await(() -> invite.getText().toString().equals("邀请已发送"));
        // Once sent, the button stays disabled, so the same invitation can't be sent twice.
        assertFalse(invite.isEnabled());

        // Back on the lift tab, the notice tells of the invitation; the driver accepts while the
        // waiting screen asks, which hands on to the trip to confirm.
        TabLayout tabs = main.findViewById(R.id.tab_main);
        // Selecting another tab and then the lift tab again is what the test relies on to make the
        // tab load its notice anew.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        await(() -> text(tab, R.id.home_message_text).equals("您的顺风车行程已邀请>"));
        tab.findViewById(R.id.home_message_text).performClick();
        WaitingDealActivity waiting = start(WaitingDealActivity.class, next(main));
        // The waiting screen finishes itself at once and starts the trip screen in its place.
        await(waiting::isFinishing);
        // The controller is kept so the test can replay the trip screen's lifecycle after the
        // cancel.
        ActivityController<PublishTripActivity> tripController = Robolectric.buildActivity(PublishTripActivity.class, next(waiting)).setup();
        PublishTripActivity trip = tripController.get();
        await(() -> trip.findViewById(R.id.publish_trip_confirm_trip_layout).isShown());
        assertEquals(View.GONE, trip.findViewById(R.id.publish_trip_time_select_layout).getVisibility());
        await(() -> text(trip, R.id.publish_trip_confirm_trip_driver_name).equals("赵"));
        assertEquals("京N88004", text(trip, R.id.publish_trip_confirm_trip_plate_number));
        assertEquals("确认行程，预付13.66元", text(trip, R.id.publish_trip_confirm_trip_confirm_button));
        // The order list timer is cancelled so its callbacks do not keep running through the rest
        // of the test.
        RequestManager.getInstance().cancelOrderListTimer();

        // With a driver on the way, the safety centre takes an emergency contact.
        trip.findViewById(R.id.safety_center_button).performClick();
        Dialog safety = ShadowDialog.getLatestDialog();
        // The dialog's views are searched under its content view, which is where the add-contact
        // button sits.
        assertEquals("去添加>", text(safety.findViewById(android.R.id.content), R.id.safety_center_dialog_add_emergency_contact_button));
        safety.findViewById(R.id.safety_center_dialog_add_emergency_contact_button).performClick();
        EmergencyContactActivity contact = start(EmergencyContactActivity.class, next(trip));
        // With no contact stored, only the add layout shows; the input and existing-contact
        // layouts stay hidden until used.
        await(() -> contact.findViewById(R.id.emergency_contact_add_layout).isShown());
        assertFalse(contact.findViewById(R.id.emergency_contact_input_layout).isShown());
        assertFalse(contact.findViewById(R.id.emergency_contact_exists_layout).isShown());
        contact.findViewById(R.id.emergency_contact_add_button).performClick();
        assertTrue(contact.findViewById(R.id.emergency_contact_input_layout).isShown());
        ((TextView) contact.findViewById(R.id.emergency_contact_input_name)).setText("王芳");
        ((TextView) contact.findViewById(R.id.emergency_contact_input_phone)).setText("13900090012");
        contact.findViewById(R.id.emergency_contact_input_confirm_button).performClick();
        // Saving waits for the reply, after which the stored contact replaces the input form.
        await(() -> contact.findViewById(R.id.emergency_contact_exists_layout).isShown());
        assertFalse(contact.findViewById(R.id.emergency_contact_input_layout).isShown());
        assertEquals("13900090012", text(contact, R.id.emergency_contact_phone));

        // Cancelled to book again: the trip screen is a new trip's time picker, also when the user comes back to it.
        trip.findViewById(R.id.publish_trip_confirm_trip_cancel).performClick();
        // The release option of the cancel dialog cancels this trip and returns the screen to a
        // new booking.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_trip_release).performClick();
        await(() -> trip.findViewById(R.id.publish_trip_time_select_layout).isShown());
        // Replaying pause through resume stands for leaving the screen and coming back, which
        // makes it reload; the time picker must survive that reload.
        tripController.pause().stop().restart().start().resume();
        idle(500);
        assertTrue(trip.findViewById(R.id.publish_trip_time_select_layout).isShown());
        assertEquals(View.GONE, trip.findViewById(R.id.publish_trip_cancel_trip_layout).getVisibility());
    }

    @Test
    public void payAndEvaluate() throws Exception {
        // The login comes before publishOrder so the order is placed for this user.
        Session.login("13900090003");
        int orderId = publishOrder();
        // The driver of route 504 is invited and accepts (the hall test drives this part).
        Calls<ClickCallback> invited = Calls.of(ClickCallback.class);
        // The second argument is the route the comment above names; the recorder's onSuccess marks
        // the invitation as sent.
        RequestManager.getInstance().queryCarDetail(orderId, 504, invited.callback);
        invited.next("onSuccess");
        Calls<DualActionCallback> status = Calls.of(DualActionCallback.class);
        RequestManager.getInstance().queryOrderStatus(orderId, status.callback);
        // The status query answers through onError, and its first argument must be 3 for this
        // order at this point.
        assertEquals(3, status.next("onError")[0]);
        RequestManager.getInstance().cancelOrderListTimer();

        YCKMainActivity main = main("13900090003");
        View tab = liftTab(main);
        // The notice text comes from the order status, so it shows only after the tab has loaded
        // it.
        await(() -> text(tab, R.id.home_message_text).equals("您的顺风车行程待支付>"));
        tab.findViewById(R.id.home_message_text).performClick();
        ActivityController<PublishTripActivity> controller =
                Robolectric.buildActivity(PublishTripActivity.class, next(main)).setup();
        PublishTripActivity trip = controller.get();
        await(() -> trip.findViewById(R.id.publish_trip_confirm_trip_layout).isShown());
        // The confirm button's label carries the prepaid amount, which arrives with the order's
        // details.
        await(() -> text(trip, R.id.publish_trip_confirm_trip_confirm_button).equals("确认行程，预付13.66元"));
        assertTrue(trip.findViewById(R.id.safety_center_layout).isShown());
        trip.findViewById(R.id.publish_trip_confirm_trip_confirm_button).performClick();
        // Confirming switches the screen from the trip layout to the pay layout without starting
        // another activity.
        assertTrue(trip.findViewById(R.id.publish_trip_pay_layout).isShown());
        assertEquals(View.GONE, trip.findViewById(R.id.publish_trip_confirm_trip_layout).getVisibility());
        assertEquals("预付赵", text(trip, R.id.publish_trip_pay_driver_name));
        assertEquals("13.66", text(trip, R.id.publish_trip_pay_actual_amount));
        // Alipay, found under the other pay types.
        assertFalse(trip.findViewById(R.id.publish_trip_pay_ali_layout).isShown());
        // The Alipay row stays hidden until the other pay types are expanded.
        trip.findViewById(R.id.publish_trip_pay_more_type).performClick();
        trip.findViewById(R.id.publish_trip_pay_ali_layout).performClick();
        assertTrue(((CheckBox) trip.findViewById(R.id.cb_pay_ali)).isChecked());
        assertFalse(((CheckBox) trip.findViewById(R.id.cb_pay_wx)).isChecked());
        trip.findViewById(R.id.publish_trip_pay_confirm_button).performClick();
        // The payment provider has not settled it: the trip stays to pay.
        await(() -> "unpaid".equals(toast()));
        assertTrue(trip.findViewById(R.id.publish_trip_pay_layout).isShown());

        // Settled; the user comes back from the pay app and gets on board.
        assertTrue(Backend.start().markPaid(AppPreferences.getInstance().getOutTradeNo()));
        // Replaying the lifecycle makes the screen query the order again and move on from paying
        // to boarding.
        controller.pause().stop().restart().start().resume();
        TextView board = trip.findViewById(R.id.publish_trip_begun_button);
        await(() -> trip.findViewById(R.id.publish_trip_begun_layout).isShown());
        assertEquals(View.GONE, trip.findViewById(R.id.publish_trip_pay_layout).getVisibility());
        assertEquals("我已上车", board.getText().toString());
        board.performClick();
        await(() -> board.getText().toString().equals("行程进行中"));
        // After boarding, the button is disabled and shows that the trip is under way.
        assertFalse(board.isEnabled());

        // The driver ends the trip; back on the screen the user rates it.
        controller.pause().stop().restart().start().resume();
        // Another lifecycle replay picks up the ended trip and shows the evaluation layout in
        // place of boarding.
        await(() -> trip.findViewById(R.id.publish_trip_evaluation_layout).isShown());
        assertEquals(View.GONE, trip.findViewById(R.id.publish_trip_begun_layout).getVisibility());
        // The idle lets the evaluation layout settle before the rating bar is changed.
        idle(500);
        ((RatingBar) trip.findViewById(R.id.publish_trip_evaluation_rating_bar)).setRating(5);
        assertEquals("5星", text(trip, R.id.publish_trip_evaluation_star_count));
        View satisfied = trip.findViewById(R.id.publish_trip_evaluation_satisfied_button);
        satisfied.performClick();
        // The options load on their own; chosen before they are in, the list stays empty until the
        // user chooses again.
        RecyclerView options = trip.findViewById(R.id.publish_trip_evaluation_option_list);
        // If the options have not arrived, choosing dissatisfied and then satisfied again asks for
        // them once more, until the three options show.
        await(() -> {
            if (options.getChildCount() == 0) {
                trip.findViewById(R.id.publish_trip_evaluation_dissatisfied_button).performClick();
                satisfied.performClick();
            }
            return options.getChildCount() == 3;
        });
        // The first option is the one whose text the order query checks below.
        options.getChildAt(0).performClick();
        trip.findViewById(R.id.publish_trip_evaluation_button).performClick();
        await(trip::isFinishing);

        Calls<LiftOrderCallback> order = Calls.of(LiftOrderCallback.class);
        // The order is read back from the backend to check what the evaluation stored: five stars,
        // a favourable mark from the satisfied choice, and the first option's text.
        RequestManager.getInstance().queryLiftOrder(orderId, order.callback);
        LiftOrderInfo evaluated = (LiftOrderInfo) order.next("onSuccess")[0];
        assertEquals(9, evaluated.getStatus());
        assertEquals(5, evaluated.getScore(), 0);
        assertEquals(1, evaluated.getIsFavourableComment());
        assertEquals("准时到达", evaluated.getEvaluateRecords().get(0).getEvaluateContent());
    }

    @Test
    public void shareAndRewards() throws Exception {
        YCKMainActivity main = main("13900090004");
        liftTab(main).findViewById(R.id.ys_share_button).performClick();
        ShareActivity share = start(ShareActivity.class, next(main));
        // The share figures load from the backend; the two counts are read only after the income
        // text has arrived.
        await(() -> text(share, R.id.share_accumulated_income).equals("0元"));
        assertEquals("0人", text(share, R.id.share_invitation_count));
        assertEquals("0人", text(share, R.id.share_invitation_success_count));
        // The invitation link as a QR code; WeChat is not on this device.
        share.findViewById(R.id.share_to_qr_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        // A non-null bitmap shows that a QR image was drawn into the dialog.
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap());
        qr.dismiss();
        share.findViewById(R.id.share_to_friend).performClick();
        // Sharing to a friend needs WeChat, and without it the screen shows the string resource's
        // reminder as a toast.
        await(() -> share.getString(R.string.pay_without_wechat_remind).equals(toast()));

        share.findViewById(R.id.share_income_layout).performClick();
        RewardActivity reward = start(RewardActivity.class, next(share));
        await(() -> text(reward, R.id.reward_withdrawable_amount).equals("0元"));
        // With no invitation records, the empty tip shows and the list is hidden.
        await(() -> reward.findViewById(R.id.reward_invitation_record_empty_tips).isShown());
        assertEquals(View.GONE, reward.findViewById(R.id.reward_invitation_record_list).getVisibility());
        reward.findViewById(R.id.reward_withdrawable_button).performClick();
        // Drawing with nothing to draw yields the backend's toast text.
        await(() -> "no reward to draw".equals(toast()));
    }

    @Test
    public void mapPickerConfirmsThePointUnderThePin() throws Exception {
        YCKMainActivity main = main("13900090005");
        liftTab(main).findViewById(R.id.et_address_off).performClick();
        SearchAddressActivity search = start(SearchAddressActivity.class, next(main));
        search.findViewById(R.id.search_address_from_map).performClick();
        // The user stands at 王府井. The map's first location fix comes before the map view is laid out.
        System.setProperty("telvalin.lat", "39.914600");
        System.setProperty("telvalin.lng", "116.411000");
        ActivityController<SearchAddressFromMapActivity> started;
        // The coordinates are set only while the picker is created and are cleared in finally, so
        // later tests never see them, even if creation throws.
        try {
            // The picker is resumed but not yet made visible, so its first location fix arrives
            // before the map view is laid out; visible() follows only afterwards.
            started = Robolectric.buildActivity(SearchAddressFromMapActivity.class, next(search)).create().start().postCreate(null).resume();
            idle(100);
        } finally {
            System.clearProperty("telvalin.lat");
            System.clearProperty("telvalin.lng");
        }
        SearchAddressFromMapActivity picker = started.visible().get();
        MapView mapView = picker.findViewById(R.id.search_address_map_view);
        AMap map = mapView.getMap();
        TextView destination = picker.findViewById(R.id.et_search_address_off);
        // The pin starts on the user's place.
        await(() -> destination.getText().toString().equals("王府井"));
        // A finger drags 国贸 to the pin at the centre.
        Point to = map.getProjection().toScreenLocation(new LatLng(39.908501, 116.459950));
        // The pin sits on the camera target, so its screen point is where the map's centre is
        // drawn.
        Point pin = map.getProjection().toScreenLocation(map.getCameraPosition().target);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pin.x, pin.y, 0));
        // Ending at 2·pin − to moves the map by pin − to: with the pin at (240, 400) and the
        // target at (300, 350), the finger ends at (180, 450) and the target lands under the pin.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2 * pin.x - to.x, 2 * pin.y - to.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 2 * pin.x - to.x, 2 * pin.y - to.y, 0));
        // The destination text follows the camera's new centre once the reverse lookup answers.
        await(() -> destination.getText().toString().equals("国贸"));
        picker.findViewById(R.id.confirm_destination_button).performClick();
        Intent trip = next(picker);
        assertEquals(PublishTripActivity.class.getName(), trip.getComponent().getClassName());
        // Within a pixel of the map at its zoom.
        assertEquals(39.9085, trip.getDoubleExtra("offLatitude", 0), 0.002);
        // The picked point may differ from the target by up to 0.002 degrees, since the drag is
        // made in whole pixels.
        assertEquals(116.46, trip.getDoubleExtra("offLongitude", 0), 0.002);
        assertEquals("110000", trip.getStringExtra("destinationCityCode"));
        assertTrue(picker.isFinishing());
        idle(100);
        // The search screen finishes too, but only after the idle.
        assertTrue(search.isFinishing());
    }

    /** A trip published through the app's request (天安门 → 国贸, one seat): the publish job's own test drives its screens. */
    private static int publishOrder() throws InterruptedException {
        // The recorder's onSuccess call carries the new order's id as its first argument.
        Calls<IndexCallback> created = Calls.of(IndexCallback.class);
        RequestManager.getInstance().submitPayment("2030-01-10 12:00", 0, 116.397968, 39.907728, "北京市东城区东长安街",
                "天安门", "110000", 116.459950, 39.908501, "北京市朝阳区建国门外大街1号", "国贸", "110000", 1, 0, "", 1,
                new BigDecimal("13.66"), created.callback);
        return (int) created.next("onSuccess")[0];
    }

    /**
     * Logs in, then builds the main screen just as the app would after its splash screen.
     */
    private static YCKMainActivity main(String phone) throws InterruptedException {
        Session.login(phone);
        // The splash starts the location.
        LocationHelper.getInstance().startLocation2();
        // setup() takes the main activity through create, start and resume and makes it visible;
        // the idle lets its tabs load.
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        idle(100);
        return main;
    }

    private static View liftTab(YCKMainActivity main) {
        // The lift tab is the pager's first page, found by the tag the support
        // FragmentPagerAdapter gives the fragment at position 0.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0").getView();
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Fails if the intent targets another class, then builds the activity with setup() and idles
     * 100 ms so its first replies can land.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Drags a picker wheel by whole rows, upwards for later values. */
    private static void drag(View picker, int rows) {
        // Each row is taken as a fifth of the view's height: with a height of 500 and one row, the
        // finger moves from y = 250 to y = 150.
        float y = picker.getHeight() / 2f, to = y - rows * picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; otherwise it reads the text from the toast's
        // custom toast_text view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
