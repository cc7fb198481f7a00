/*
 * Reports the new lease contract id, or an error code and message.
 */
package com.telvalin.lease.telvalin.lease.callback;

public interface CreateContractCallback {

    void onSuccess(int leaseContractId);

    void onFailure(int errorCode, String errorMessage);

}
