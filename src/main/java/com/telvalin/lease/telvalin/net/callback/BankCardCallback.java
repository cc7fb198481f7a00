/*
 * Callback that delivers one BankCardInfo on success, or a failure code and message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.BankCardInfo;

public interface BankCardCallback {
    void onSuccess(BankCardInfo card);

    void onFailure(int code, String msg);
}
