/*
 * Result callback for a platform intervention request: error code and message, or
 * PlatformInterventionResponse on success.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.PlatformInterventionResponse;

public interface PlatformInterventionCallback {
    void onError(int i, String s);

    void onSuccess(PlatformInterventionResponse t);
}
