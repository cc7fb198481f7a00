/*
 * Result callback for a vehicle replacement request: error code and message, or
 * ReplaceVehicleResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.ReplaceVehicleResponse;

public interface ReplaceVehicleCallback {
    void onError(int i, String s);

    void onSuccess(ReplaceVehicleResponse t);
}
