/*
 * Result callback for fetching estimated cost info: error code and message, or
 * GetEstimatedCostInfoResponse on success.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.GetEstimatedCostInfoResponse;

public interface GetEstimatedCostInfoCallback {
    void onError(int i, String s);

    void onSuccess(GetEstimatedCostInfoResponse t);
}
