/*
 * Result callback for a car return application, used by the return dialog's submit button.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.ApplicationForCarReturnNewResponse;

public interface ApplicationForCarReturnCallback {
    void onError(int i, String s);

    void onSuccess(ApplicationForCarReturnNewResponse t);
}
