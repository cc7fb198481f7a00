/*
 * Returns one ContractSettlement on success, or on failure an error code with its message.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.ContractSettlement;

public interface ContractSettlementCallback {

    void onSuccess(ContractSettlement contractSettlement);

    void onFailure(int errorCode, String errorMessage);

}
