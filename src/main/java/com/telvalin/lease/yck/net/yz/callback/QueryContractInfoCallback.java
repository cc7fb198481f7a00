/*
 * Result callback for a contract info query: error code and message, or
 * QueryContractInfoNewResponse on success.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.QueryContractInfoNewResponse;

public interface QueryContractInfoCallback {
    void onError(int i, String s);

    void onSuccess(QueryContractInfoNewResponse t);
}
