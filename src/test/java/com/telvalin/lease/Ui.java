package com.telvalin.lease;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moves the main looper as a running app would, for tests that drive screens. */
public final class Ui {

    private Ui() {
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, at most 15 s of real time (a bound for slow machines). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("not within 15 s", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(20);
        }
    }
}
