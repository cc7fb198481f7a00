/*
 * Passes a single LeasePlan on success, or an error code and message on failure.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.LeasePlan;

public interface LeasePlanCallback {

    void onSuccess(LeasePlan plan);

    void onFailure(int errorCode, String errorMessage);

}
