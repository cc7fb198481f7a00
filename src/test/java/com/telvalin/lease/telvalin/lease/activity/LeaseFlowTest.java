/*
 * Tests the lease screens by building each one from the intent another screen would send, from
 * city choice and order placing to the wait-pay and contract detail screens. Each test logs in its
 * own phone, and two of them create their contract directly through order(), which calls
 * LeaseApi.createLeaseOrderWithPlan and waits for onSuccess to get the contract id. Payments
 * answer unpaid until the test calls Backend.markPaid with the trade number; the screens, reopened
 * or restarted, then show the contract's next status. text and toasted are small readers used by
 * the assertions.
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.lease.callback.PayCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.telvalin.lease.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lease screens, opened by intent as YGFragment (hosted by no screen) would open them. */
@RunWith(RobolectricTestRunner.class)
public class LeaseFlowTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void placeOrderForThePickedCity() throws Exception {
        Session.login("13900200001");
        // The user picks 广州; YGFragment sends it with the location's city code (北京 by default).
        Activity cities = Robolectric.buildActivity(LeaseCitySelectActivity.class).setup().get();
        RecyclerView list = cities.findViewById(R.id.city_list);
        // Three city rows are expected; the loop keeps the name view of the row that matches, and
        // the click below fails with a NullPointerException if none does.
        await(() -> list.getChildCount() == 3);
        View guangzhou = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.mTvName);
            if (name.getText().toString().equals("广州")) guangzhou = name;
        }
        guangzhou.performClick();
        // Picking a city ends the screen with result code 2000 and the city in the result intent.
        assertEquals(2000, shadowOf(cities).getResultCode());
        Intent picked = shadowOf(cities).getResultIntent();

        // The intent is built the way YGFragment builds it: the city code comes from preferences,
        // the id and name from the pick, and the id falls back to 0 if it is missing.
        Intent open = new Intent(cities, LeasePlaceOrderActivity.class)
                .putExtra("cityCode", AppPreferences.getInstance().getCityAdCode())
                .putExtra("cityId", picked.getIntExtra("cityId", 0))
                .putExtra("cityName", picked.getStringExtra("cityName"));
        LeasePlaceOrderActivity order = Robolectric.buildActivity(LeasePlaceOrderActivity.class, open).setup().get();
        TextView plate = order.findViewById(R.id.pick_new_car_plate_abbreviation);
        await(() -> plate.getText().toString().equals("粤A牌"));
        // The prepayment shows with two decimals here, while the wait-pay screen writes it as
        // "2000.0元".
        assertEquals("2000.00", ((TextView) order.findViewById(R.id.place_order_prepayment)).getText().toString());
        assertTrue(plate.isShown());
        assertFalse(order.findViewById(R.id.place_order_car_change_layout).isShown());
        assertFalse(order.findViewById(R.id.pick_new_car_vehicle_details_layout).isShown());

        order.findViewById(R.id.mLinAddVehicleModel).performClick();
        Intent brand = shadowOf(order).getNextStartedActivity();
        assertEquals(LeaseSelectedVehicleBrandActivity.class.getName(), brand.getComponent().getClassName());
        // The brand screen's answer is faked with result code 1000 and ids 1, 11 and 111, the same
        // ids that order() sends.
        shadowOf(order).receiveResult(brand, 1000, new Intent().putExtra("brandId", 1).putExtra("seriesId", 11).putExtra("vehicleTypeId", 111));
        View details = order.findViewById(R.id.pick_new_car_vehicle_details_layout);
        await(details::isShown);
        assertFalse(order.findViewById(R.id.pick_new_car_add_vehicle_button).isShown());

        View confirm = order.findViewById(R.id.place_order_confirm_button);
        // Confirm stays disabled until the agreement switch is turned on.
        assertFalse(confirm.isEnabled());
        order.findViewById(R.id.yg_use_agreement_switch).performClick();
        confirm.performClick();
        await(order::isFinishing);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(LeaseWaitPayActivity.class.getName(), pay.getComponent().getClassName());
        // The new contract's id reaches the wait-pay screen as the extra "leaseContractId", which
        // reads as 0 if it is missing.
        int id = pay.getIntExtra("leaseContractId", 0);

        Activity contract = Robolectric.buildActivity(LeaseContractDetailsActivity.class,
                new Intent().putExtra("contractId", id)).setup().get();
        TextView city = contract.findViewById(R.id.contract_details_selected_city);
        await(() -> city.getText().toString().equals("广州"));
    }

    @Test
    public void repurchaseAfterConversionAsksForTheWantedCar() throws Exception {
        Session.login("13900200004");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LeasePlaceOrderActivity.class)
                .putExtra("cityCode", AppPreferences.getInstance().getCityAdCode()).putExtra("cityName", "北京");
        LeasePlaceOrderActivity order = Robolectric.buildActivity(LeasePlaceOrderActivity.class, open).setup().get();
        order.findViewById(R.id.place_order_car_change_button).performClick();
        // A conversion: the car after it is the current car, picked once for both cards.
        order.findViewById(R.id.original_vehicle_change_button).performClick();
        order.findViewById(R.id.change_car_current_add_vehicle_button).performClick();
        Intent brand = shadowOf(order).getNextStartedActivity();
        shadowOf(order).receiveResult(brand, 1000, new Intent().putExtra("brandId", 1).putExtra("seriesId", 11).putExtra("vehicleTypeId", 111));
        View wanted = order.findViewById(R.id.change_car_hope_vehicle_details_layout);
        await(wanted::isShown);

        // Changed to a repurchase, the wanted car is the user's to choose: no order goes out without it.
        order.findViewById(R.id.original_vehicle_repurchase_button).performClick();
        // Switching to a repurchase clears the wanted car's card, so the order below has no wanted
        // car.
        assertFalse(wanted.isShown());
        order.findViewById(R.id.yg_use_agreement_switch).performClick();
        order.findViewById(R.id.place_order_confirm_button).performClick();
        await(() -> toasted("请选择您准备换购的车型"));
        // The order is refused by a toast, and the screen stays open.
        assertFalse(order.isFinishing());
    }

    @Test
    public void waitPayAnswersUnpaidUntilTheProviderSettles() throws Exception {
        Session.login("13900200002");
        int id = order();
        LeaseWaitPayActivity pay = Robolectric.buildActivity(LeaseWaitPayActivity.class,
                new Intent().putExtra("leaseContractId", id)).setup().get();
        TextView desc = pay.findViewById(R.id.wait_pay_desc);
        await(() -> desc.getText().toString().equals("待支付定金"));
        assertEquals("2000.0元", ((TextView) pay.findViewById(R.id.wait_pay_amount)).getText().toString());
        // The countdown is read as two digits that begin with 2, a colon and two more digits:
        // "29:58" matches, but "30:00" and "9:59" do not.
        assertTrue(((TextView) pay.findViewById(R.id.wait_pay_countdown_time)).getText().toString().matches("2\\d:\\d\\d"));

        // Alipay is behind "more"; its answer is checked with the server, which says unpaid.
        View ali = pay.findViewById(R.id.wait_pay_ali_layout);
        assertFalse(ali.isShown());
        pay.findViewById(R.id.wait_pay_more_type).performClick();
        ali.performClick();
        // Choosing Alipay checks its box and clears WeChat's, so only one method is picked.
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_pay_ali)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_pay_wx)).isChecked());
        pay.findViewById(R.id.wait_pay_confirm_button).performClick();
        await(() -> toasted("unpaid"));
        assertFalse(pay.isFinishing());

        // The provider settles the prepayment; back leads to the details, which show it paid.
        assertTrue(Backend.start().markPaid(AppPreferences.getInstance().getLeaseOutTradeNo()));
        pay.findViewById(R.id.wait_pay_title_back).performClick();
        assertTrue(pay.isFinishing());
        // Back both finishes the wait-pay screen and opens the contract details.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(LeaseContractDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(LeaseContractDetailsActivity.class, next).setup().get();
        TextView last = details.findViewById(R.id.contract_details_last_status);
        await(() -> last.getText().toString().equals("待分配签约地点"));
        // Once the contract is paid, its details no longer offer payment.
        assertFalse(details.findViewById(R.id.contract_details_payment_button).isShown());
    }

    @Test
    public void detailsFollowTheContractToItsSigning() throws Exception {
        Session.login("13900200003");
        int id = order();
        ActivityController<LeaseContractDetailsActivity> controller = Robolectric.buildActivity(LeaseContractDetailsActivity.class,
                new Intent().putExtra("contractId", id)).setup();
        LeaseContractDetailsActivity details = controller.get();
        TextView status = details.findViewById(R.id.contract_details_current_status);
        await(() -> status.getText().toString().equals("待支付定金"));
        assertEquals("等待支付预付定金……", text(details, R.id.yg_contract_state_title));
        assertEquals("2000.00", text(details, R.id.contract_details_prepayment_amount));
        assertEquals("北京", text(details, R.id.contract_details_selected_city));
        assertEquals("卡罗拉 2019款 1.2T 自动先锋版", text(details, R.id.contract_details_selected_vehicle));
        assertFalse(details.findViewById(R.id.contract_details_current_vehicle).isShown());
        assertFalse(details.findViewById(R.id.contract_details_sign_success_layout).isShown());
        details.findViewById(R.id.contract_details_payment_button).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(LeaseWaitPayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment button passes the same contract id on to the wait-pay screen.
        assertEquals(id, pay.getIntExtra("leaseContractId", 0));

        // Paid (settled by the test); each return to the screen shows the company's next step.
        Calls<PayCallback> payment = Calls.of(PayCallback.class);
        // The payment is requested through LeaseApi with the contract id and 2, and the flow goes
        // on once onSuccess arrives and the newest trade number is settled.
        LeaseApi.getInstance().requestPayment(id, 2, payment.callback);
        payment.next("onSuccess");
        assertTrue(Backend.start().markPaid(Backend.start().lastOutTradeNo()));
        controller.pause().stop().restart().resume();
        await(() -> status.getText().toString().equals("待签约"));
        assertEquals("北京签约中心", text(details, R.id.yg_contract_state_desc));
        assertTrue(details.findViewById(R.id.contract_details_cancel_button).isShown());
        assertFalse(details.findViewById(R.id.contract_details_payment_button).isShown());
        // The same restart is repeated, and each one shows the next status, so these waits depend
        // on the order of the restarts.
        controller.pause().stop().restart().resume();
        await(() -> status.getText().toString().equals("签约成功"));
        assertTrue(details.findViewById(R.id.contract_details_sign_success_layout).isShown());
        assertFalse(details.findViewById(R.id.contract_details_prepayment_amount).isShown());
        assertFalse(details.findViewById(R.id.contract_details_cancel_button).isShown());

        // The month's list: the signed contract offers neither cancel nor pay.
        Activity list = Robolectric.buildActivity(LeaseContractListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.contract_list);
        // The list opens with no extras and expects the one contract this account holds.
        await(() -> rows.getChildCount() == 1);
        assertEquals("签约成功", text(rows.getChildAt(0), R.id.contract_list_item_state_desc));
        assertFalse(rows.getChildAt(0).findViewById(R.id.contract_list_item_cancel_button).isShown());
        assertFalse(list.findViewById(R.id.contract_list_empty).isShown());
    }

    /** Places a new-car order in the location's city (Beijing) as LeasePlaceOrderActivity does. */
    private static int order() throws InterruptedException {
        Calls<CreateContractCallback> created = Calls.of(CreateContractCallback.class);
        // The ids 1, 11 and 111 match the vehicle picked through the brand screen in
        // placeOrderForThePickedCity.
        LeaseApi.getInstance().createLeaseOrderWithPlan("110000", 0, 1, "0", "25", 1, 11, 111, created.callback);
        // The first argument passed to onSuccess is the contract id; the cast fails if it is not
        // an Integer.
        return (int) created.next("onSuccess")[0];
    }

    private static String text(Object screen, int id) {
        // Any object that is not an Activity is cast to View, so another type fails with
        // ClassCastException.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static boolean toasted(String message) {
        // The app shows its toasts from a timer thread: read a copy.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().toArray(new Toast[0])) {
            // It returns at the first exact match; a toast whose view lacks toast_text throws a
            // NullPointerException.
            if (message.equals(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString())) return true;
        }
        return false;
    }
}
