/*
 * Result callback for fetching the contract list: error code and message, or
 * GetContractListNewResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.GetContractListNewResponse;

public interface GetContractListCallback {
    void onError(int i, String s);

    void onSuccess(GetContractListNewResponse t);
}
