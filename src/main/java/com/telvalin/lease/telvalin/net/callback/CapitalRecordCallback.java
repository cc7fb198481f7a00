/*
 * Callback that delivers a list of CapitalRecordInfo entries on success, or a failure status and
 * info text.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.CapitalRecordInfo;

import java.util.ArrayList;

public interface CapitalRecordCallback {
    void onSuccess(ArrayList<CapitalRecordInfo> list);

    void onFailure(int status,String info);
}
