/*
 * Callback for a cancel operation: success with no data, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface CancelCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
