/*
 * Callback for a refresh operation: success with no data, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface RefreshCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
