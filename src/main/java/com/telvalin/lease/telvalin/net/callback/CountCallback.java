/*
 * Callback that delivers one integer count on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface CountCallback {
    void onSuccess(int count);
    void onFailure(int code, String msg);
}
