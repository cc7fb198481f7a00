/*
 * Runs the time-share managers against the backend that Backend.start() brings up, as a logged-in
 * user whose deposit is paid. One test finds a car near a point, reserves it, reads the
 * reservation back and cancels it. The other fetches the send-car service areas, orders a car to
 * an address in the first area, reads one progress update and cancels. Every manager call answers
 * through a proxy from Calls, and next(name) hands back the arguments of the named callback
 * method, so each step reads its reply before the next call is made.
 */
package com.telvalin.lease.controller;

import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.Session;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.ServiceArea;
import com.telvalin.lease.sendcar.DeliveryInfo;
import com.telvalin.lease.sendcar.OrderProgressInfo;
import com.telvalin.lease.sendcar.SendCarCallback;
import com.telvalin.lease.sendcar.SendCarManager;
import com.telvalin.lease.sendcar.SendCarProgressListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older time-share flow's managers, as MainActivity, ControlPanelActivity and SendCarActivity call them. */
@RunWith(RobolectricTestRunner.class)
public class TimeShareManagersTest {
    /**
     * Static, so it outlives the separate instance JUnit makes for each test and the deposit is
     * paid once rather than before every test.
     */
    private static boolean depositPaid;

    @Before
    public void setUp() throws Exception {
        // Started first so that the login and deposit payment below have a backend to reach.
        Backend.start();
        Session.login("13800000301");
        if (!depositPaid) {
            Session.payDeposit();
            depositPaid = true;
        }
    }

    @Test
    public void nearbyCarIsReservedThenCancelled() throws Exception {
        CarLeaseManager cars = CarLeaseManager.getInstance();
        Calls<QueryCarsCallback> found = Calls.of(QueryCarsCallback.class);
        cars.queryCars(new LatLng(22.54, 113.95), found.callback);
        // The first argument of onQueryCarsSuccess is the list of cars; the first car near 22.54,
        // 113.95 is the one reserved.
        CarInfo car = (CarInfo) ((List<?>) found.next("onQueryCarsSuccess")[0]).get(0);

        Calls<ReserveCarCallback> reserve = Calls.of(ReserveCarCallback.class);
        cars.setReserveCallback(reserve.callback);
        cars.reserveCar(car.getCarId());
        reserve.next("onReserveCarSuccess");
        // CarLeaseManager comes from getInstance, so the callback is detached once its reply is
        // in; otherwise a later call on the same manager could still report to this proxy.
        cars.removeReserveCallback();
        // A successful reservation leaves the reserved car's id in the app preferences.
        assertEquals(car.getCarId(), AppPreferences.getInstance().getCarId());

        Calls<QueryReserveCarInfoCallback> order = Calls.of(QueryReserveCarInfoCallback.class);
        cars.queryOrderInfo(order.callback);
        Object[] reserved = order.next("onQueryReserveCarInfoSuccess");
        assertEquals(car.getCarId(), ((CarInfo) reserved[0]).getCarId());
        // The second argument of the order-info reply is the order state as a string, and a fresh
        // reservation gives "4".
        assertEquals("4", reserved[1]);

        Calls<RemoteControlCallback> control = Calls.of(RemoteControlCallback.class);
        cars.setRemoteControlCallback(control.callback);
        cars.cancelReserveCar();
        // The cancellation is reported on the remote-control callback, not on the reserve
        // callback.
        control.next("cancelReserveCarSuccess");
        cars.removeRemoteControlCallback();
    }

    @Test
    public void carIsSentToAnAddressInTheServiceArea() throws Exception {
        SendCarManager send = SendCarManager.getInstance();
        Calls<SendCarCallback> order = Calls.of(SendCarCallback.class);
        Calls<SendCarProgressListener> progress = Calls.of(SendCarProgressListener.class);
        send.setCallback(order.callback);
        send.setProgressListener(progress.callback);
        send.querySendCarArea();
        // The first service area of the DeliveryInfo is used, and its boundary is a polygon of
        // four points.
        ServiceArea area = ((DeliveryInfo) order.next("querySendCarAreaSuccess")[0]).getItems().get(0);
        assertEquals(4, area.getBoundary().size());

        send.confirmOrder(0, area.getAreaId(), 22.54, 113.95, "科技园");
        order.next("confirmOrderSuccess");
        // startProgressPolling returns true when polling has begun; polling is stopped right after
        // the first update, so the listener gets no further calls during the rest of the test.
        assertTrue(send.startProgressPolling());
        OrderProgressInfo info = (OrderProgressInfo) progress.next("onProgressChange")[0];
        send.stopProgressPolling();
        assertEquals(5, info.getStatus());
        // The pickup point SendCarActivity marks: the address the car is sent to.
        assertEquals(22.54, info.getStartLat(), 1e-9);
        assertEquals(113.95, info.getStartLng(), 1e-9);

        // cancelSendCar is given the status just read, here 5, and its success arrives on the
        // progress listener rather than on the order callback.
        send.cancelSendCar(info.getStatus());
        progress.next("cancelSendCarSuccess");
    }
}
