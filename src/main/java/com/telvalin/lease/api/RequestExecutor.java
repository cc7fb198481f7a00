/*
 * Static entry point that hands requests to RequestDispatcher for submission or cancellation; it
 * holds no state.
 */
package com.telvalin.lease.api;

import com.telvalin.lease.callback.Request;
import com.telvalin.lease.callback.RequestDispatcher;

public class RequestExecutor {
    public static void execute(Request request) {
        RequestDispatcher.submit(request);
    }

    public static void cancel(Request request) {
        RequestDispatcher.cancel(request);
    }
}
