/*
 * Callback that delivers one FareDetailsInfo on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;

public interface FareDetailsCallback2 {
    void onSuccess(FareDetailsInfo fare);

    void onFailure(int code, String msg);
}
