/*
 * Callback that delivers one text string on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface TextCallback {
    void onSuccess(String text);

    void onFailure(int code, String msg);
}
