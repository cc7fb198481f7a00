/*
 * Result callback for an extension application: error code and message, or ExtensionApplyResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.ExtensionApplyResponse;

public interface ExtensionApplyCallback {
    void onError(int i, String s);

    void onSuccess(ExtensionApplyResponse t);
}
