/*
 * Checks YCKUtils.calculateBaseFee against the fare rules fetched from the backend before each
 * test, across distance tiers, the inter-city cap, seat ratios and peak hours.
 */
package com.telvalin.lease.util;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Reply;
import com.telvalin.lease.Session;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.telvalin.net.request.OrderValuationRuleRequest;
import com.telvalin.lease.telvalin.net.response.OrderRuleResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The lift fare estimate: the rules OrderValuationRuleRequest stores (from the backend stand-in:
 * intra-city start 10, 1.6/1.44/1.28/1.12 per km; seats 1.0/1.5/1.8/2.0; peak 1.2 on weekdays
 * 07-09 and 17-19; inter-city start 30, 0.9/0.81/0.72/0.63 per km, capped at 500).
 */
@RunWith(RobolectricTestRunner.class)
public class FareEstimateTest {
    private static final long WEEKDAY_NOON = at(2024, Calendar.JANUARY, 10, 12);

    /**
     * Clearing first zeroes minutes, seconds and milliseconds, so each time falls exactly on the
     * hour in the default time zone.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0, 0);
        return c.getTimeInMillis();
    }

    private static String fee(int tradeMode, double km, int seats, long time) {
        // setScale(2) without a rounding mode throws if more decimals are needed, so every
        // expected fare must be exact to the cent.
        return YCKUtils.calculateBaseFee(tradeMode, km, seats, time).setScale(2).toPlainString();
    }

    @Before
    public void loadRulesAsTheAppDoes() throws Exception {
        Backend.start();
        Session.login("13611110101");
        Reply<OrderRuleResult> rules = new Reply<>();
        RequestExecutor.execute(new OrderValuationRuleRequest(rules));
        assertEquals(0, rules.await().response.getCode());
    }

    @Test
    public void distanceTiersAndInterCityCap() {
        assertEquals("10.00", fee(1, 3, 1, WEEKDAY_NOON));
        // 13 km gives 10 + 10 × 1.6 = 26, so the start fee covers the first 3 km. 50 km gives 10 +
        // 27 × 1.6 + 20 × 1.44 = 82.
        assertEquals("26.00", fee(1, 13, 1, WEEKDAY_NOON));
        assertEquals("82.00", fee(1, 50, 1, WEEKDAY_NOON));
        assertEquals("94.80", fee(1, 60, 1, WEEKDAY_NOON));
        assertEquals("266.00", fee(1, 200, 1, WEEKDAY_NOON));
        assertEquals("106.50", fee(2, 100, 1, WEEKDAY_NOON));
        assertEquals("500.00", fee(2, 1000, 1, WEEKDAY_NOON));
    }

    @Test
    public void seatAndPeakRatios() {
        // Ratios scale only the part above the start fee: two seats give 10 + 16 × 1.5 = 34, 99
        // seats take the top ratio 2.0 for 42, and peak gives 10 + 16 × 1.2 = 29.20. 10 January
        // 2024 is a Wednesday and the 13th a Saturday, so 08:00 on the 13th stays at 26.
        assertEquals("34.00", fee(1, 13, 2, WEEKDAY_NOON));
        assertEquals("38.80", fee(1, 13, 3, WEEKDAY_NOON));
        assertEquals("42.00", fee(1, 13, 99, WEEKDAY_NOON));
        assertEquals("29.20", fee(1, 13, 1, at(2024, Calendar.JANUARY, 10, 8)));
        assertEquals("29.20", fee(1, 13, 1, at(2024, Calendar.JANUARY, 10, 18)));
        assertEquals("26.00", fee(1, 13, 1, at(2024, Calendar.JANUARY, 13, 8)));
    }
}
