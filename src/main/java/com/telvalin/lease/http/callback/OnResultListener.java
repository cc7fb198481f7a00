package com.telvalin.lease.http.callback;

import com.telvalin.lease.callback.Listener;

/**
 * A request Listener that callers write as a lambda (only onResult to implement).
 */
public interface OnResultListener<Response> extends Listener<Response> {
}
