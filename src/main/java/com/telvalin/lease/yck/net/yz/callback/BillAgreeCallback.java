/*
 * Result callback for agreeing to a bill: error code and message, or BillAgreeResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.BillAgreeResponse;

public interface BillAgreeCallback {
    void onError(int i, String s);

    void onSuccess(BillAgreeResponse t);
}
