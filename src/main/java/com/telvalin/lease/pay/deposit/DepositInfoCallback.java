/*
 * Receives deposit info as a Rate, or an error code.
 */
package com.telvalin.lease.pay.deposit;

import com.telvalin.lease.model.Rate;

public interface DepositInfoCallback {
    void onDepositInfoFail(String errorCode);

    void onDepositInfo(Rate rate);
}
