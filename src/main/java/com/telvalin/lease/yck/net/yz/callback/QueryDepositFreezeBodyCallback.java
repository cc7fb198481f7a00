/*
 * Result callback for a deposit freeze body query: error code and message, or
 * QueryDepositFreezeBodyResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.QueryDepositFreezeBodyResponse;

public interface QueryDepositFreezeBodyCallback {
    void onError(int i, String s);

    void onSuccess(QueryDepositFreezeBodyResponse t);
}
