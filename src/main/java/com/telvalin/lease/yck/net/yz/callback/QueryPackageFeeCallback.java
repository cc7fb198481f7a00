/*
 * Result callback for a package fee query: error code and message, or QueryPackageFeeResponse.
 */
package com.telvalin.lease.yck.net.yz.callback;

import com.telvalin.lease.yck.net.yz.model.QueryPackageFeeResponse;

public interface QueryPackageFeeCallback {
    void onError(int i, String s);

    void onSuccess(QueryPackageFeeResponse t);
}
