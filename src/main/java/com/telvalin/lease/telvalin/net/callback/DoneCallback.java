/*
 * Callback for a done operation: success with no data, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface DoneCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
