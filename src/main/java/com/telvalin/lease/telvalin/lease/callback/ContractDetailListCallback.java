/*
 * Hands over a list of ContractDetail records on success, or an error code and message on failure.
 */
package com.telvalin.lease.telvalin.lease.callback;

import com.telvalin.lease.telvalin.lease.model.ContractDetail;

import java.util.ArrayList;

public interface ContractDetailListCallback {

    void onSuccess(ArrayList<ContractDetail> contracts);

    void onFailure(int errorCode, String errorMessage);
}
