/*
 * Result callback for an urgent garage request: error code and message, or UrgentGarageResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.UrgentGarageResponse;

public interface UrgentGarageCallback {
    void onError(int i, String s);

    void onSuccess(UrgentGarageResponse t);
}
