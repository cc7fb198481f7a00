/*
 * Callback for an operation that either succeeds with no data or fails with a status and info
 * text.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface ActionCallback2 {
    void onSuccess();

    void onFailure(int status,String info);
}
