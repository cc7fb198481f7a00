/*
 * Result callback for fetching messages: error code and message, or GetMessageReponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.GetMessageReponse;

public interface GetMessageCallback {
    void onError(int i, String s);

    void onSuccess(GetMessageReponse t);
}
