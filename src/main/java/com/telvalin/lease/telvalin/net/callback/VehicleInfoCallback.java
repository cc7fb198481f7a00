package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.bean.PlaceOrderSetMealBean;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import java.util.ArrayList;

/**
 * Delivers the order page data (plans, vehicle, rental days, user) on success, or a code and
 * message on failure.
 */
public interface VehicleInfoCallback {
    void onSuccess(ArrayList<PlaceOrderSetMealBean> orderSetMealBeanList, VehicleInfo vehicleInfo, int days,
                   TelvaLinUserInfo userInfo);

    void onFailure(int code, String errorText);
}
