/*
 * Result callback for rejecting a bill: error code and message, or BillRejectResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.BillRejectResponse;

public interface BillRejectCallback {
    void onError(int i, String s);

    void onSuccess(BillRejectResponse t);
}
