/*
 * Receives each order status query, including every tick of the order polling timer, with car,
 * status, start and return times.
 */
package com.telvalin.lease.controller;

import com.telvalin.lease.model.CarInfo;

public interface QueryReserveCarInfoCallback {
	//查询预约车信息失败
	void onQueryReserveCarInfoFail(String error);
	//查询预约车信息成功
	void onQueryReserveCarInfoSuccess(CarInfo carInfo, String orderStatus, long startTime, String endTime);
}
