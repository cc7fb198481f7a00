/*
 * Callback that delivers one integer status on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface StatusCallback {
    void onSuccess(int status);

    void onFailure(int code, String msg);
}
