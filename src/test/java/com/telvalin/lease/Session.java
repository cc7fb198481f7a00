package com.telvalin.lease;

import com.telvalin.lease.api.DepositRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.model.Package;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.callback.ActionCallback2;
import com.telvalin.lease.telvalin.net.callback.PollCallback;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own login, as the login screen runs it, its real-name certification, and the time-share deposit a test settles. */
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

    /**
     * Real-name certification as FaceDetectStatusActivity sends it once the face check passed, from what
     * CertificateReviewActivity stored; returns the certified user info.
     */
    public static TelvaLinUserInfo certify(String fullName) throws InterruptedException {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putUserString("certification_verification_id_card_full_name", fullName);
        prefs.putUserString("certification_verification_id_card_identity_number", "11010519491231002X");
        prefs.putUserString("certification_verification_identity_main_card_photo", "/files/main.jpg");
        prefs.putUserString("certification_verification_identity_vice_card_photo", "/files/vice.jpg");
        Calls<UserInfoCallback2> certified = Calls.of(UserInfoCallback2.class);
        RequestManager.getInstance().queryUserProfile(certified.callback);
        return (TelvaLinUserInfo) certified.next("onSuccess")[0];
    }

    /** Starts the deposit payment through the app's request; the payment provider's part is markPaid. */
    public static void payDeposit() throws InterruptedException {
        Reply<Package> deposit = new Reply<>();
        RequestExecutor.execute(new DepositRequest(1, 500f, deposit));
        assertEquals("0", deposit.await().response.getName());
        assertTrue(Backend.start().markPaid(deposit.response.getFee().getExtData()));
    }
}
