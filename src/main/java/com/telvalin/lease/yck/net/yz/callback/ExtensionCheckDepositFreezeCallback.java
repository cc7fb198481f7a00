/*
 * Result callback for the deposit freeze check during an extension: error code and message, or the
 * typed response.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.ExtensionCheckDepositFreezeResponse;

public interface ExtensionCheckDepositFreezeCallback {
    void onError(int i, String s);

    void onSuccess(ExtensionCheckDepositFreezeResponse t);
}
