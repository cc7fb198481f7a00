/*
 * Listener for a bank card deletion: a typed success response or an error code with message.
 */
package com.telvalin.lease.yck.net.main.callback;

import com.telvalin.lease.yck.net.main.model.DeleteBankCardResponse;

public interface DeleteBankCardListener {
    void onSuccess(DeleteBankCardResponse response);
    void onError(int errorCode, String message);
}
