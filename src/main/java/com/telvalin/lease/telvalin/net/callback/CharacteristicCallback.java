/*
 * Callback that delivers two lists together on success, VehicleDetail entries and
 * CharacteristicInfo entries, or a failure status and info text.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.popwindow.VehicleDetail;

import java.util.ArrayList;

public interface CharacteristicCallback {
    void onSuccess(ArrayList<VehicleDetail> tempArray,ArrayList<CharacteristicInfo> characteristicList);

    void onFailure(int status,String info);
}
