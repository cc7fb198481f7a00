/*
 * Checks the text helpers the screens use for numbers: MaskUtil hides the middle of phone, card
 * and ID numbers, and YCKUtils formats day counts, distances, durations and money.
 */
package com.telvalin.lease.util;

import android.content.Context;

import com.telvalin.lease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;

/** What the screens show of numbers: masked phone, card and ID numbers, and the common time, distance and money texts. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTextTest {

    @Test
    public void maskingHidesTheMiddle() {
        assertEquals("138****5678", MaskUtil.maskMobile("13812345678"));
        // The card keeps its first 6 and last 4 digits. The 18-character ID keeps the same ends
        // around 8 stars, while a 9-character ID comes back unchanged.
        assertEquals("622202******7890", MaskUtil.maskBankCard("6222021234567890"));
        assertEquals("110105********002X", MaskUtil.maskIdCardNumber("11010519491231002X"));
        assertEquals("123456789", MaskUtil.maskIdCardNumber("123456789"));
        assertEquals("", MaskUtil.maskBankCard(null));
    }

    @Test
    public void timeDistanceAndMoneyTexts() {
        long hour = 3600000L;
        // Argument order does not matter, and a started day counts as a whole one: 4 hours gives
        // 1, and both 25 and 48 hours give 2.
        assertEquals(1, YCKUtils.getDaysBetween(new Date(5 * hour), new Date(hour)));
        assertEquals(2, YCKUtils.getDaysBetween(new Date(0), new Date(48 * hour)));
        assertEquals(2, YCKUtils.getDaysBetween(new Date(0), new Date(25 * hour)));

        // Below 1000 the metres are cut, not rounded. Above it, one decimal is shown, and 5980
        // rounds to 6.0, shown as 6km.
        assertEquals("999m", YCKUtils.formatDistance(999.9));
        assertEquals("1.5km", YCKUtils.formatDistance(1534));
        assertEquals("6km", YCKUtils.formatDistance(6000));
        assertEquals("6km", YCKUtils.formatDistance(5980));

        Context context = RuntimeEnvironment.getApplication();
        String h = context.getString(R.string.hour_format), min = context.getString(R.string.minute_format);
        assertEquals("1" + h + "30" + min, YCKUtils.formatHourMinuteDuration(context, 90 * 60000L));
        // A negative duration gives zero minutes with no hour part.
        assertEquals("0" + min, YCKUtils.formatHourMinuteDuration(context, -1));
        assertEquals("00:00", YCKUtils.formatMinuteSecond(0));
        assertEquals("01:05", YCKUtils.formatMinuteSecond(65000));
        // 3725000 ms is 1 h 2 min 5 s.
        assertEquals("01:02:05", YCKUtils.formatDuration(3725000));

        assertEquals("0.00", YCKUtils.formatMoney(""));
        assertEquals("200.00", YCKUtils.formatMoney("200"));
    }
}
