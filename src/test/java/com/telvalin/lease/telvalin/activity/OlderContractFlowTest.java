/*
 * Robolectric test of the older rental contract path: it creates a contract over RequestManager,
 * then walks the screens from the drawer's contract list through the first payment, pick-up,
 * return and the withheld bill. Screens are built one after another from the intents their
 * predecessors start, each taken by awaitStarted. The in-use screen is opened again several times
 * with the same intent, and the test expects each later opening to show the contract's next stage.
 */
package com.telvalin.lease.telvalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.CountCallback;
import com.telvalin.lease.telvalin.pay.FirstPayOrderActivity;
import com.telvalin.lease.telvalin.pay.OrderPaySuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older contract screens: from the drawer's contract list to the first payment, pick-up, return and the withheld bill. */
@RunWith(RobolectricTestRunner.class)
public class OlderContractFlowTest {
    /**
     * Every step runs as this one user, logged in by setUp.
     */
    private static final String PHONE = "13900110002";

    /**
     * Each test gets a started backend, this user's session and a paused shadow Choreographer, all
     * before any screen is built.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Session.login(PHONE);
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void contractFromTheListIsPaidPickedUpReturnedAndBilled() throws Exception {
        // The contract exists before the main screen is built, so the list shows it on its first
        // load.
        int contractId = rentCar();

        // Drawer → my contract → contracts → the unpaid tab's contract.
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_title_user).performClick();
        main.findViewById(R.id.rl_user_center_contract).performClick();
        // awaitStarted waits until the contract screen is the next started activity, then hands
        // over its intent.
        Activity contracts = Robolectric.buildActivity(ContractActivity.class, awaitStarted(main, ContractActivity.class)).setup().get();
        contracts.findViewById(R.id.rl_my_contract_layout).performClick();
        Activity list = Robolectric.buildActivity(MyContractActivity.class, awaitStarted(contracts, MyContractActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.my_contract_list);
        await(() -> {
            // With the Choreographer paused the list is never laid out on its own, so each poll
            // measures it unspecified and lays it out at 480 by 2000 until rows appear.
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 2000);
            return rows.getChildCount() > 0;
        });
        rows.getChildAt(0).performClick();
        Intent confirmIntent = awaitStarted(list, ConfirmOrderActivity.class);
        // The tapped row must open the confirm screen for the contract created above.
        assertEquals(contractId, confirmIntent.getIntExtra("contractId", 0));

        // Once the merchant confirms, the unpaid contract is paid (Alipay answers unpaid, then the test settles it).
        Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, confirmIntent).setup().get();
        TextView confirmTitle = confirm.findViewById(R.id.confirm_button_title);
        // The button's label changes to the pay prompt once the contract's state loads; until then
        // the cancel button's visibility is not final.
        await(() -> "去支付".equals(confirmTitle.getText().toString()));
        assertEquals(View.GONE, confirm.findViewById(R.id.confirm_order_cancel_button).getVisibility());
        confirm.findViewById(R.id.confirm_button_layout).performClick();
        Activity pay = Robolectric.buildActivity(FirstPayOrderActivity.class, awaitStarted(confirm, FirstPayOrderActivity.class)).setup().get();
        // Paying is tried only once the button is enabled and the amount has loaded.
        await(() -> pay.findViewById(R.id.first_pay_order_pay_button).isEnabled()
                && ((TextView) pay.findViewById(R.id.first_pay_order_amount)).getText().length() > 0);
        pay.findViewById(R.id.rl_ali_pay_layout).performClick();
        // The dialog shown before paying is kept so the wait below cannot mistake it for the new
        // query dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.first_pay_order_pay_button).performClick();
        // While the payment is unpaid, the page offers to query again.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() != before
                && ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isShown());
        // The backend's last trade number is marked paid, so pressing the dialog's positive button
        // queries again and finds the payment settled.
        assertTrue(Backend.start().markPaid(Backend.start().lastOutTradeNo()));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity success = Robolectric.buildActivity(OrderPaySuccessActivity.class, awaitStarted(pay, OrderPaySuccessActivity.class)).setup().get();
        // The success page shows the first-payment layout rather than the ordinary one.
        assertTrue(success.findViewById(R.id.first_pay_success_middle_layout).isShown());
        assertFalse(success.findViewById(R.id.pay_success_middle_layout).isShown());
        success.findViewById(R.id.get_car_button).performClick();
        Intent usedIntent = awaitStarted(success, BeingUsedActivity.class);

        // The merchant accepts and sends the car: no pick-up before it is there, no return before pick-up.
        BeingUsedActivity used = open(usedIntent);
        // The first opening must not offer pick-up.
        assertFalse(used.findViewById(R.id.being_used_already_get_car).isShown());
        // A second opening of the same intent is expected to find the car delivered and offer
        // pick-up, but not yet the return.
        BeingUsedActivity ready = open(usedIntent);
        await(() -> ready.findViewById(R.id.being_used_already_get_car).isShown());
        assertFalse(ready.findViewById(R.id.being_used_return_car_button).isShown());
        ready.findViewById(R.id.being_used_already_get_car).performClick();
        await(() -> ready.findViewById(R.id.being_used_return_car_button).isShown());
        assertFalse(ready.findViewById(R.id.being_used_already_get_car).isShown());

        // Return: applied, the merchant inspects, and the bill is issued.
        ready.findViewById(R.id.being_used_return_car_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_dialog_sure).performClick();
        // Applying for the return disables the return button while the merchant inspects.
        await(() -> !ready.findViewById(R.id.being_used_return_car_button).isEnabled());
        open(usedIntent);
        // The first of these openings only loads the screen; the second is expected to hand on to
        // the withheld bill screen for this contract.
        BeingUsedActivity billing = open(usedIntent);
        Intent billIntent = awaitStarted(billing, WithholdBillActivity.class);
        assertEquals(contractId, billIntent.getIntExtra("contractId", 0));
        Activity bill = Robolectric.buildActivity(WithholdBillActivity.class, billIntent).setup().get();
        TextView billStatus = bill.findViewById(R.id.withhold_bill_top_status);
        // The bill's status text loads from the backend; the deposit option is checked only after
        // it reads as issued.
        await(() -> "已出单".equals(billStatus.getText().toString()));
        assertTrue(bill.findViewById(R.id.withhold_bill_pay_by_deposit_button).isShown());
        ((CheckBox) bill.findViewById(R.id.withhold_bill_cb_pay_by_deposit)).setChecked(true);
        // Paying by deposit ends at the finished bill screen for the same contract.
        bill.findViewById(R.id.withhold_bill_pay_by_deposit_button).performClick();
        assertEquals(contractId, awaitStarted(bill, WithholdBillFinishActivity.class).getIntExtra("contractId", 0));

        // The finished contract opens its finished bill, with the contract.
        BeingUsedActivity finished = open(usedIntent);
        // Once finished, the in-use screen goes straight to the finished bill.
        assertEquals(contractId, awaitStarted(finished, WithholdBillFinishActivity.class).getIntExtra("contractId", 0));
    }

    /** A certified user's rental contract, as the car detail screen submits it; returns its id. */
    private static int rentCar() throws Exception {
        Session.certify("张小明");
        Calls<CountCallback> created = Calls.of(CountCallback.class);
        // The recorder's onSuccess call carries the new contract's id as its first argument.
        RequestManager.getInstance().submitRentOrder(1001, "440300", "深圳市南山区科技园", 113.95, 22.54, "2031-02-01 10:00",
                "2031-02-04 10:00", 1, 0, 0, 0, 0, 0, "800", created.callback);
        return (int) created.next("onSuccess")[0];
    }

    /** Opens the in-use screen again, as a user coming back to the contract; waits for its contract. */
    private static BeingUsedActivity open(Intent intent) throws InterruptedException {
        // Each call builds a new activity, so its loads run again from the start.
        BeingUsedActivity used = Robolectric.buildActivity(BeingUsedActivity.class, intent).setup().get();
        TextView plate = used.findViewById(R.id.being_used_car_plate);
        // The screen is ready once the plate is shown, or when it has finished because it handed
        // on to another screen.
        await(() -> plate.getText().length() > 0 || used.isFinishing());
        idle(100);
        return used;
    }

    private static Intent awaitStarted(Activity from, Class<?> screen) throws InterruptedException {
        // Only the head of the started-activity queue is checked, and peeking leaves it there
        // until it matches.
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        });
        // The matching intent is then taken off the queue, so the next wait sees the screen
        // started after it.
        return shadowOf(from).getNextStartedActivity();
    }
}
