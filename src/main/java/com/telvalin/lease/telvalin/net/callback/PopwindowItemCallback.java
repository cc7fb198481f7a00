/*
 * Callback that delivers a list of VehicleBrand entries on success, or a failure status and info
 * text.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.popwindow.VehicleBrand;

import java.util.ArrayList;

public interface PopwindowItemCallback {
    void onSuccess(ArrayList<VehicleBrand> brandList);

    void onFailure(int status,String info);
}
