/*
 * Test listener that keeps the one response and Result a request delivers and then releases a
 * latch with a count of one. The test thread blocks in await for up to 10 s and then reads the
 * fields.
 */
package com.telvalin.lease;

import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** A request listener that keeps the one result the engine delivers, for a test to wait on. */
public class Reply<R> implements Listener<R> {
    private final CountDownLatch done = new CountDownLatch(1);
    public volatile R response;
    public volatile Result result;

    @Override
    public void onResult(Observable sender, R response, Result result) {
        this.response = response;
        this.result = result;
        // Counts down last, so both fields are set before await returns.
        done.countDown();
    }

    public Reply<R> await() throws InterruptedException {
        assertTrue("no result within 10 s", done.await(10, TimeUnit.SECONDS));
        return this;
    }

    public ResultCode code() {
        return result.getCode();
    }
}
