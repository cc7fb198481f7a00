/*
 * Callback with two failure paths, each carrying a code and message, and no success method.
 */
package com.telvalin.lease.yck.net.yz.callback;

public interface DualErrorCallback {
    void onError(int i, String s);

    void onFailure(int i, String s1);
}
