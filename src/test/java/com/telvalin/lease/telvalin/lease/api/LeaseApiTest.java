/*
 * Places a trade-in lease contract through LeaseApi, takes the contract id from the onSuccess
 * arguments, then loads that contract's details and checks the fields shown for it. setUp starts
 * the backend and logs in before the test, so both requests run for a logged-in user.
 */
package com.telvalin.lease.telvalin.lease.api;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.lease.callback.HomePageCallback;
import com.telvalin.lease.telvalin.lease.model.HomePageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lease facade: a trade-in lease contract placed as LeasePlaceOrderActivity does, then its details. */
@RunWith(RobolectricTestRunner.class)
public class LeaseApiTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Session.login("13800000201");
    }

    @Test
    public void tradeInContractKeepsTheCurrentAndTargetVehicles() throws Exception {
        Calls<CreateContractCallback> created = Calls.of(CreateContractCallback.class);
        // contract type 2: lease type, then the current vehicle's brand, series, type, then the target's.
        LeaseApi.getInstance().createLeaseOrder("440300", 1, 2, 1, 1, 11, 111, 2, 21, 211, created.callback);
        // The first argument of the recorded onSuccess call is the new contract's id, which the
        // details query below needs.
        int contractId = (int) created.next("onSuccess")[0];

        Calls<HomePageCallback> details = Calls.of(HomePageCallback.class);
        LeaseApi.getInstance().loadLeaseInfo(contractId, details.callback);
        // The assertions below pin the value each getter returns for this contract; the timestamp
        // is only checked to be set.
        HomePageInfo info = (HomePageInfo) details.next("onSuccess")[0];
        assertEquals("深圳", info.getCityName());
        assertEquals("卡罗拉 2019款 1.2T 自动先锋版", info.getBrandName());
        assertEquals("雅阁 2018款 260TURBO 精英版", info.getOwner());
        assertEquals(1, info.getMileage());
        assertEquals("待支付定金", info.getPlateNo());
        assertEquals("2000.00", info.getVehicleSeries());
        assertTrue(info.getTimestamp() > 0);
    }
}
