package com.telvalin.lease;

import com.telvalin.lease.api.DepositRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.model.Package;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ActionCallback2;
import com.telvalin.lease.telvalin.net.callback.PollCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own login, as the login screen runs it, and the time-share deposit a test settles. */
public final class Session {

    private Session() {
    }

    /** Logs phone in through the SMS code requests, unless it is the user logged in now. */
    public static void login(String phone) throws InterruptedException {
        AppPreferences prefs = AppPreferences.getInstance();
        if (phone.equals(prefs.getPhoneNum()) && !prefs.getToken().isEmpty()) return;
        Calls<PollCallback> code = Calls.of(PollCallback.class);
        RequestManager.getInstance().queryCancelFee(phone, 1, code.callback);
        code.next("onFinish");
        Calls<ActionCallback2> login = Calls.of(ActionCallback2.class);
        RequestManager.getInstance().submitOrderAction(phone, Backend.start().lastSmsCode(phone), login.callback);
        login.next("onSuccess");
        // LoginActivity keeps the phone number once the login succeeds.
        prefs.setPhoneNum(phone);
    }

    /** Starts the deposit payment through the app's request; the payment provider's part is markPaid. */
    public static void payDeposit() throws InterruptedException {
        Reply<Package> deposit = new Reply<>();
        RequestExecutor.execute(new DepositRequest(1, 500f, deposit));
        assertEquals("0", deposit.await().response.getName());
        assertTrue(Backend.start().markPaid(deposit.response.getFee().getExtData()));
    }
}
