/*
 * CityListAdapter calls this with the tapped Option's code and label.
 */
package com.telvalin.lease.telvalin.lease.listener;

public interface CityItemClickListener {
    void onCityItemClick(int areaId, String areaName);
}
