/*
 * Signals that a contract cancellation finished with no payload, or failed with a code and
 * message.
 */
package com.telvalin.lease.telvalin.lease.callback;

public interface ContractCancelCallback {

    void onSuccess();

    void onFailure(int errorCode, String errorMessage);

}
