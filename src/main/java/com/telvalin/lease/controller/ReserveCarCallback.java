/*
 * Receives reserveCar outcomes; a failure carries a status or error code string.
 */
package com.telvalin.lease.controller;

public interface ReserveCarCallback {
	//预约车成功
	void onReserveCarSuccess();
	//预约车失败
	void onReserveCarFail(String error);
}
