/*
 * Covers the wallet screens: a recharge and its record, a bank card bound through the OCR camera
 * screen, and a withdrawal that empties the balance. Each test logs in its own phone, and the
 * balance tests first call recharge(), which pays the first package and settles it through
 * Backend.markPaid. openWallet reaches MyWalletActivity the way the web page does, by calling the
 * JavaScript bridge's goMyWallet and building the intent that this call starts. setUp starts
 * Backend, marks the app as past its first start and pauses the Choreographer before any screen is
 * built.
 */
package com.telvalin.lease.telvalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.pay.recharge.RechargeActivity;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.SimpleCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Objects;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: a recharge and its record, a bank card bound by scanning it, a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        Backend.start();
        // Preferences outlive a test and StartFlowTest sets first start to true, so this sets it
        // back for the wallet screens.
        AppPreferences.getInstance().setFirstStartApp(false);
        // With the Choreographer paused, frames run only as the test idles the clock forward.
        ShadowChoreographer.setPaused(true);
    }

    /** Recharges the first package (100) by WeChat, as PayOrderActivity sends a user short of balance. */
    private static void recharge() throws InterruptedException {
        // On a new account this can be null; Objects.equals below handles null on either side, so
        // any first trade number ends the wait.
        String before = Backend.start().lastOutTradeNo();
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class,
                new Intent().putExtra("isFromPayOrder", true)).setup();
        RechargeActivity recharge = controller.get();
        // The recharge button is pressed only after the payment list has an adapter.
        await(() -> ((ListView) recharge.findViewById(R.id.payment_list)).getAdapter() != null);
        recharge.findViewById(R.id.recharge_btn).performClick();
        await(() -> !Objects.equals(before, Backend.start().lastOutTradeNo()));
        // WeChat answers unpaid; the user pays, and the screen shows the new balance on return.
        assertTrue(Backend.start().markPaid(Backend.start().lastOutTradeNo()));
        // A full pause-stop-restart-resume cycle acts as the return from the payment app, so the
        // screen shows the balance again.
        controller.pause().stop().restart().start().resume();
        TextView balance = recharge.findViewById(R.id.my_balance);
        // The expected text is my_balance_text formatted with "100", the first package's amount.
        await(() -> balance.getText().toString().equals(recharge.getString(R.string.my_balance_text, "100")));
        // Destroyed so that the recharge screen does not stay alive in the test that called this.
        controller.pause().stop().destroy();
    }

    /** The wallet, as the web page opens it through its bridge. */
    private static MyWalletActivity openWallet() throws Exception {
        // The guide page is opened only to reach its JavaScript bridge; the URL is built on
        // Backend's base URL.
        Activity page = Robolectric.buildActivity(LoginActivePageActivity.class,
                new Intent().putExtra("webView", 1).putExtra("webViewUrl", Backend.start().getBaseUrl() + "/h5/guide.html")).setup().get();
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        bridge.getClass().getMethod("goMyWallet").invoke(bridge);
        // getNextStartedActivity removes the intent, which is then used to build the wallet.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyWalletActivity.class, next).setup().get();
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if
        // parent has no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeShowsInTheWalletAndItsRecords() throws Exception {
        Session.login("13900210001");
        recharge();
        MyWalletActivity wallet = openWallet();
        // The wallet formats the balance as "100.0", while the recharge screen shows "100".
        await(() -> "100.0".equals(text(wallet.getWindow().getDecorView(), R.id.my_wallet_balance)));
        // The rule tips show in their panel, and closing it hides them.
        View tips = wallet.findViewById(R.id.my_wallet_rule_tips_layout);
        assertTrue(wallet.findViewById(R.id.my_wallet_rule_tips_message).isShown());
        wallet.findViewById(R.id.my_wallet_rule_tips_close).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(!wallet.findViewById(R.id.my_wallet_rule_tips_message).isShown());

        // This month's records: the recharge, with the balance after it.
        wallet.findViewById(R.id.my_wallet_search_layout).performClick();
        // The search opens a time dialog; idle lets it appear before its finish button is pressed.
        idle(100);
        RecyclerView records = wallet.findViewById(R.id.capital_record_list);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_finish).performClick();
        // Exactly one row is expected: the recharge made in this test is the account's only
        // record.
        await(() -> records.getAdapter() != null && records.getChildCount() == 1);
        View row = records.getChildAt(0);
        assertEquals("+100.0", text(row, R.id.capital_record_fee));
        assertEquals("余额100.0", text(row, R.id.capital_record_balance));
        assertEquals("recharge", text(row, R.id.capital_record_title));
    }

    @Test
    public void certifiedUserBindsACardByScanningIt() throws Exception {
        Session.login("13900210002");
        Session.certify("张伟");
        // The status is reset to 0 locally, so the wait below proves that the main screen's user
        // info sets it to 1.
        AppPreferences.getInstance().setAuthenticationStatus(0);
        // The main screen's user info marks the user certified; the account screen then offers the card screen.
        ActivityController<YCKMainActivity> mainController = Robolectric.buildActivity(YCKMainActivity.class).setup();
        YCKMainActivity main = mainController.get();
        await(() -> AppPreferences.getInstance().getAuthenticationStatus() == 1);
        main.findViewById(R.id.rl_user_center_account).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, next).setup().get();
        assertTrue(account.findViewById(R.id.my_bank_card_layout).isShown());
        account.findViewById(R.id.my_bank_card_layout).performClick();
        next = shadowOf(account).getNextStartedActivity();
        assertEquals(MyBankCardActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MyBankCardActivity> cardsController = Robolectric.buildActivity(MyBankCardActivity.class, next).setup();
        MyBankCardActivity cards = cardsController.get();
        await(() -> cards.findViewById(R.id.add_bank_card_button_layout).isShown());
        cards.findViewById(R.id.add_bank_card_button_layout).performClick();
        next = shadowOf(cards).getNextStartedActivity();
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, next).setup().get();
        // The supported banks load behind the waiting dialog.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Scan: the OCR camera takes the card, and the recognised bank and number fill the fields.
        bind.findViewById(R.id.bind_bank_card_scan_layout).performClick();
        // The scan is started for a result; receiveResult below matches the answer to it by this
        // same intent.
        ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, scan.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        // The take button is found by position, as the second child of the content's first child;
        // a change to the camera layout moves it.
        root.getChildAt(1).performClick();
        // The camera's result code and intent go back to the bind screen as an activity result.
        shadowOf(bind).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TextView bank = bind.findViewById(R.id.bind_bank_name);
        await(() -> bank.getText().length() > 0);
        String number = text(bind.getWindow().getDecorView(), R.id.bind_bank_card_number);
        // Spaces are stripped first, so a number shown in four groups of four becomes 16 digits
        // and passes the 16 to 19 digit rule.
        assertTrue(number, number.replace(" ", "").matches("\\d{16,19}"));
        assertTrue(!bind.findViewById(R.id.not_support_bank_tips).isShown());
        bind.findViewById(R.id.bind_bank_confirm_button).performClick();
        await(bind::isFinishing);
        // The bind screen's own log lines show the card number masked.
        assertTrue(ShadowLog.getLogsForTag("Orrin").stream().noneMatch(log -> log.msg.replace(" ", "").contains(number.replace(" ", ""))));

        // Back on the card screen: the bound card, and no "add" button beside it.
        cardsController.pause().stop().restart().start().resume();
        TextView name = cards.findViewById(R.id.bank_card_name);
        await(() -> bank.getText().toString().equals(name.getText().toString()) && name.isShown());
        assertTrue(!cards.findViewById(R.id.add_bank_card_button_layout).isShown());
        mainController.pause().stop().destroy();
    }

    @Test
    public void withdrawalGoesToTheBoundCard() throws Exception {
        Session.login("13900210003");
        Session.certify("张伟");
        recharge();
        // The card is added through RequestManager directly, not through the bind screen; the test
        // goes on only after added.next("onFinish") returns.
        Calls<SimpleCallback> added = Calls.of(SimpleCallback.class);
        RequestManager.getInstance().submitPasswordChange("6225880012345675", "招商银行", added.callback);
        added.next("onFinish");

        MyWalletActivity wallet = openWallet();
        View screen = wallet.getWindow().getDecorView();
        await(() -> "100.0".equals(text(screen, R.id.my_wallet_balance)));
        // The progress tips stay hidden while there is something to withdraw.
        assertTrue(!wallet.findViewById(R.id.my_wallet_withdrawal_progress_tips).isShown());
        TextView amount = wallet.findViewById(R.id.my_wallet_withdrawal_input);
        amount.setText("100");
        wallet.findViewById(R.id.my_wallet_withdrawal_button).performClick();
        // Withdrawing the whole 100 brings the balance to "0.0".
        await(() -> "0.0".equals(text(screen, R.id.my_wallet_balance)));
        // Nothing left to draw: the progress tips say so, and the button stays off.
        assertTrue(wallet.findViewById(R.id.my_wallet_withdrawal_progress_tips).isShown());
        amount.setText("50");
        // With a balance of 0, an amount of 50 leaves the button disabled.
        assertTrue(!wallet.findViewById(R.id.my_wallet_withdrawal_button).isEnabled());
    }
}
