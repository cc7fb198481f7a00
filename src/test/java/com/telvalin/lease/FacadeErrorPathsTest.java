package com.telvalin.lease;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.controller.CarLeaseManager;
import com.telvalin.lease.controller.QueryCarsCallback;
import com.telvalin.lease.controller.ReserveCarCallback;
import com.telvalin.lease.notification.AdvertCallback;
import com.telvalin.lease.notification.AdvertManager;
import com.telvalin.lease.sendcar.SendCarCallback;
import com.telvalin.lease.sendcar.SendCarManager;
import com.telvalin.lease.sendcar.SendCarProgressListener;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.lease.callback.HomePageCallback;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.ActionCallback2;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The error paths the facades branch on, and their polling timer. */
@RunWith(RobolectricTestRunner.class)
public class FacadeErrorPathsTest {
    private static final String PHONE = "13800000501";
    /**
     * The pair the newer facades pass to their failure methods, both on an unauthorised reply and
     * on an unreachable server. The older managers pass the same code as the string "666".
     */
    private static final Object[] NETWORK = {666, "网络异常"};

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Session.login returns at once when this phone already holds a token, so the SMS
        // round-trip runs only when the stored session is missing.
        Session.login(PHONE);
    }

    @Test
    public void nonZeroResultCodeReachesTheFailureMethodWithTheServersCodeAndMessage() throws Exception {
        Calls<ActionCallback2> login = Calls.of(ActionCallback2.class);
        RequestManager.getInstance().submitOrderAction(PHONE, "000000", login.callback);
        assertArrayEquals(new Object[]{1, "wrong verification code"}, login.next("onFailure"));

        Calls<CreateContractCallback> lease = Calls.of(CreateContractCallback.class);
        LeaseApi.getInstance().createLeaseOrder("999999", 9, 2, 1, 1, 11, 111, 2, 21, 211, lease.callback);
        assertArrayEquals(new Object[]{1, "lease is not open in this city"}, lease.next("onFailure"));

        // The older managers hand on the server's status alone.
        Calls<ReserveCarCallback> reserve = Calls.of(ReserveCarCallback.class);
        // The callback lives on the singleton, so it must be set before the call for the result to
        // reach this test's proxy.
        CarLeaseManager.getInstance().setReserveCallback(reserve.callback);
        CarLeaseManager.getInstance().reserveCar(9999);
        assertArrayEquals(new Object[]{"1"}, reserve.next("onReserveCarFail"));

        Calls<SendCarCallback> send = Calls.of(SendCarCallback.class);
        SendCarManager.getInstance().setCallback(send.callback);
        SendCarManager.getInstance().confirmOrder(0, 1, 39.9, 116.4, "北京");
        assertArrayEquals(new Object[]{"1"}, send.next("confirmOrderFail"));
    }

    @Test
    public void unauthorisedReplyReachesTheFailureMethod() throws Exception {
        // The engine clears the token and tells the app (RequestEngineTest); each facade then fails.
        AppPreferences.getInstance().setToken("stale-token");
        Calls<UserInfoCallback> info = Calls.of(UserInfoCallback.class);
        RequestManager.getInstance().queryUserInfo(info.callback);
        assertArrayEquals(NETWORK, info.next("onError"));

        // The previous unauthorised reply emptied the stored token, so each facade call needs the
        // stale token set again to get the same reply.
        AppPreferences.getInstance().setToken("stale-token");
        Calls<HomePageCallback> lease = Calls.of(HomePageCallback.class);
        LeaseApi.getInstance().loadLeaseInfo(1, lease.callback);
        assertArrayEquals(NETWORK, lease.next("onFailure"));

        AppPreferences.getInstance().setToken("stale-token");
        Calls<ReserveCarCallback> reserve = Calls.of(ReserveCarCallback.class);
        CarLeaseManager.getInstance().setReserveCallback(reserve.callback);
        CarLeaseManager.getInstance().reserveCar(2001);
        // The older manager reports the same failure, but only as the string "666".
        assertArrayEquals(new Object[]{"666"}, reserve.next("onReserveCarFail"));
    }

    @Test
    public void unreachableServerGivesEachFacadesNetworkFailure() throws Exception {
        // Points every request at loopback port 9, where the test expects no server, so each
        // facade takes its network-failure path.
        System.setProperty("telvalin.server", "http://127.0.0.1:9");
        try {
            Calls<UserInfoCallback> info = Calls.of(UserInfoCallback.class);
            RequestManager.getInstance().queryUserInfo(info.callback);
            assertArrayEquals(NETWORK, info.next("onError"));

            Calls<HomePageCallback> lease = Calls.of(HomePageCallback.class);
            LeaseApi.getInstance().loadLeaseInfo(1, lease.callback);
            assertArrayEquals(NETWORK, lease.next("onFailure"));

            Calls<QueryCarsCallback> cars = Calls.of(QueryCarsCallback.class);
            CarLeaseManager.getInstance().queryCars(new LatLng(22.54, 113.95), cars.callback);
            assertArrayEquals(new Object[]{"666"}, cars.next("onQueryCarsFail"));

            Calls<SendCarCallback> send = Calls.of(SendCarCallback.class);
            SendCarManager.getInstance().setCallback(send.callback);
            SendCarManager.getInstance().querySendCarArea();
            assertArrayEquals(new Object[]{"666"}, send.next("querySendCarAreaFail"));

            // AdvertManager hands on the transport result's name.
            Calls<AdvertCallback> adverts = Calls.of(AdvertCallback.class);
            AdvertManager.getInstance().fetchAdverts(adverts.callback);
            assertArrayEquals(new Object[]{"FAILED"}, adverts.next("onFailure"));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void progressPollingRepeatsUntilStoppedAndNotAfter() throws Exception {
        // Settles a deposit for the logged-in phone before confirming the order whose progress is
        // then polled.
        Session.payDeposit();
        SendCarManager send = SendCarManager.getInstance();
        Calls<SendCarCallback> order = Calls.of(SendCarCallback.class);
        Calls<SendCarProgressListener> progress = Calls.of(SendCarProgressListener.class);
        send.setCallback(order.callback);
        send.setProgressListener(progress.callback);
        send.confirmOrder(0, 1, 22.54, 113.95, "科技园");
        order.next("confirmOrderSuccess");

        // Uses com.telvalin.lease.AppPreferences, a different class from the imported
        // telvalin.AppPreferences, to set the flush frequency to 50 before polling starts.
        com.telvalin.lease.AppPreferences.getInstance().setProgressFlushFrequency(50);
        // Must report true, or no polling runs and the waits below time out.
        assertTrue(send.startProgressPolling());
        for (int k = 0; k < 3; k++) {
            // Each wait lasts up to 10 s. Three callbacks in a row show the timer repeats rather
            // than firing once.
            progress.next("onProgressChange");
        }
        send.stopProgressPolling();
        // Polls sent before the stop may still answer: wait until none has come for 300 ms.
        int stopped = -1;
        long end = System.currentTimeMillis() + 5000;
        // The loop exits once two samples taken 300 ms apart match. stopped starts at -1, so at
        // least one sample is taken. For example, counts of 5, 6 and 6 exit after the third
        // sample.
        while (stopped != progress.count()) {
            assertTrue("still polled 5 s after the stop", System.currentTimeMillis() < end);
            stopped = progress.count();
            Thread.sleep(300);
        }
        // One more pause checks that the settled count stays put, meaning no tick runs after the
        // stop.
        Thread.sleep(300);
        assertEquals(stopped, progress.count());
    }
}
