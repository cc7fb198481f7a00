/*
 * Passes back the PlateRule on success, or an error code and message on failure.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.PlateRule;

public interface ContractRuleCallback {

    void onSuccess(PlateRule plate);

    void onFailure(int errorCode, String errorMessage);

}
