/*
 * Result channel for AdvertManager.fetchAdverts: onSuccess gets the parsed driver, car, full and
 * to-notify advert lists and store, onFailure gets a code string.
 */
package com.telvalin.lease.notification;

import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.DriverInfo;
import com.telvalin.lease.model.Option;
import com.telvalin.lease.model.Store;

import java.util.ArrayList;

public interface AdvertCallback
{
    public void onSuccess(DriverInfo account, CarSpec info, ArrayList<Option> carspecs, ArrayList<Option> notifyCarspecs, Store store);
    public void onFailure(String msgCode);
}
