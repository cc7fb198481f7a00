/*
 * Result callback for a vehicle condition tally: error code and message, or
 * VehicleConditionTallyWithResponse on success.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.VehicleConditionTallyWithResponse;

public interface VehicleConditionTallyCallback {
    void onError(int i, String s);

    void onSuccess(VehicleConditionTallyWithResponse t);
}
