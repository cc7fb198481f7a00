/*
 * Fetches the start-up adverts for a logged-in user and checks the single onSuccess reply. The
 * second argument is the account state, read as a CarSpec whose seats and year are both 0. The
 * third and fourth arguments are lists of Option whose first items share an id. After the reply,
 * the manager reports notifications enabled, a 3000 ms interval and a config URL ending in the
 * guide page.
 */
package com.telvalin.lease.notification;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.Session;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.Option;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start-up advert and account check, as StartActivity and MainActivity run it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AdvertManagerTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Logged in after the backend starts, so the advert request goes out for this user.
        Session.login("13800000401");
    }

    @Test
    public void advertsAccountStateAndGuideArrive() throws Exception {
        AdvertManager adverts = AdvertManager.getInstance();
        Calls<AdvertCallback> fetched = Calls.of(AdvertCallback.class);
        adverts.fetchAdverts(fetched.callback);
        Object[] reply = fetched.next("onSuccess");

        CarSpec account = (CarSpec) reply[1];
        assertEquals(0, account.getSeats());
        assertEquals(0, account.getYear());
        assertTrue(adverts.isNotifyEnabled());
        Option advert = (Option) ((List<?>) reply[2]).get(0);
        assertEquals("新用户专享", advert.getName());
        assertEquals(advert.getId(), ((Option) ((List<?>) reply[3]).get(0)).getId());
        assertEquals(3000, adverts.getIntervalMillis());
        assertTrue(adverts.getConfig().getUrl().endsWith("/h5/guide.html"));
    }
}
