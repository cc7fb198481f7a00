/*
 * Callback for a start operation: success with no data, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface StartCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
