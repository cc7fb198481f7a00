/*
 * Delivers either the vehicle and contract broadcast string lists, or an error code and message.
 */
package com.telvalin.lease.telvalin.lease.callback;

import java.util.List;

public interface BroadcastCallback {

    void onSuccess(List<String> vehicleBroadcastList, List<String> contractBroadcastList);

    void onFailure(int errorCode, String errorMessage);

}
