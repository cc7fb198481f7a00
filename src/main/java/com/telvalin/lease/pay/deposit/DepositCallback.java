/*
 * Told whether fetching the WeChat deposit order succeeded, with error code.
 */
package com.telvalin.lease.pay.deposit;

public interface DepositCallback {

    public void onDepositSuccess();

    public void onDepositFail(String errorCode);

}
