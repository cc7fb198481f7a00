/*
 * Callback that delivers a begin fee and a long duration on success, or a failure code and
 * message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface DurationCallback {
    void onSuccess(int beginFee, long duration);
    void onFailure(int code, String msg);
}
