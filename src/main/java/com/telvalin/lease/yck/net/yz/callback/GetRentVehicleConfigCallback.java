/*
 * Result callback for fetching rental vehicle configuration: error code and message, or
 * GetRentVehicleConfigResponseNew.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.GetRentVehicleConfigResponseNew;

public interface GetRentVehicleConfigCallback {
    void onError(int i, String s);

    void onSuccess(GetRentVehicleConfigResponseNew t);
}
