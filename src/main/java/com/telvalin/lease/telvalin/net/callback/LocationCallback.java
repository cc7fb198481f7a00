/*
 * Callback that delivers a latitude and longitude pair on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface LocationCallback {
    void onSuccess(double lat, double lng);
    void onFailure(int code, String msg);
}
