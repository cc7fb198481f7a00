package com.telvalin.lease.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.pay.FirstPayOrderActivity;
import com.telvalin.lease.telvalin.pay.OrderPaySuccessActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answer to a rental's first payment: the server's "not yet" offers to query again, and once paid the query opens the success screen. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private static final String PHONE = "13900080006";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Session.login(PHONE);
    }

    @Test
    public void firstRentPaymentUnpaidThenPaid() throws Exception {
        int contractId = rentalContract();
        // The first payment page: WeChat pay asks for the pay data (WeChat itself is not installed here).
        FirstPayOrderActivity pay = Robolectric.buildActivity(FirstPayOrderActivity.class,
                new Intent().putExtra("contractId", contractId)).setup().get();
        idle(500);
        pay.findViewById(R.id.first_pay_order_pay_button).performClick();
        String tradeNo = String.valueOf(AppPreferences.getInstance().getOutTradeNo());
        await(() -> !tradeNo.equals(String.valueOf(AppPreferences.getInstance().getOutTradeNo())));

        // WeChat answers before the payment settles: the server says not yet (3), the screen offers to query again.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswers()).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());

        // Once the provider settles it, querying again opens the success screen.
        assertTrue(Backend.start().markPaid(AppPreferences.getInstance().getOutTradeNo()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(entry::isFinishing);
        Intent success = shadowOf(entry).getNextStartedActivity();
        assertEquals(OrderPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(contractId, success.getIntExtra("contractId", 0));
        assertTrue(success.getBooleanExtra("isFirstPay", false));
    }

    /** A certified user's rental order, through the app's own requests. */
    private static int rentalContract() throws InterruptedException {
        Session.certify("王小明");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        Calls<CreateContractCallback> order = Calls.of(CreateContractCallback.class);
        RequestManager.getInstance().submitRentalOrder(1006, "王小明", "11010519491231002X", PHONE, 1,
                day.format(new Date(now + 86400000L)), day.format(new Date(now + 4 * 86400000L)), order.callback);
        return (Integer) order.next("onSuccess")[0];
    }

    /** The pay result as the WeChat app hands it to the app's entry screen (through the SDK's own channel). */
    private static Intent weChatAnswers() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        bundle.putInt("_wxapi_command_type", resp.getType());
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.telvalin.lease";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
