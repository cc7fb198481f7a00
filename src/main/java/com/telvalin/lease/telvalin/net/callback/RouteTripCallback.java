/*
 * Callback that delivers a list of RouteTripInfo entries on success, or a failure code and
 * message.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.RouteTripInfo;

import java.util.ArrayList;

public interface RouteTripCallback {
    void onSuccess(ArrayList<RouteTripInfo> list);

    void onFailure(int code, String msg);
}
