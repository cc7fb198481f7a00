/*
 * Result callback for a contract's compensation bill payment info: error code and message, or the
 * typed response.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.GetContractCompensateBillPayInfoResponse;

public interface GetContractCompensateBillPayInfoCallback {
    void onError(int i, String s);

    void onSuccess(GetContractCompensateBillPayInfoResponse t);
}
