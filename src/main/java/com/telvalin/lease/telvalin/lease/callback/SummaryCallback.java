/*
 * Returns a VehicleSummary of brand, series and total, or an error code with its message.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.VehicleSummary;

public interface SummaryCallback {

    void onSuccess(VehicleSummary vehicleSummary);

    void onFailure(int errorCode, String errorMessage);

}
