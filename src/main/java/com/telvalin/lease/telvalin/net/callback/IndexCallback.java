/*
 * Callback that delivers one integer index on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface IndexCallback {
    void onSuccess(int index);
    void onFailure(int code, String msg);
}
