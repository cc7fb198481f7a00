/*
 * Reports whether fetching a WeChat payment order succeeded, with error code.
 */
package com.telvalin.lease.pay.query;

public interface PayInfoCallback {
    void onPayInfoQuerySuccess();

    void onPayInfoQueryFail(String errorCode);
}
