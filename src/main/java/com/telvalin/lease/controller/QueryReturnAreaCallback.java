/*
 * Receives queryReturnAreas results: the area list kept by the manager, or the failure code.
 */
package com.telvalin.lease.controller;

import com.telvalin.lease.model.ServiceArea;

import java.util.ArrayList;

public interface QueryReturnAreaCallback {
	//查询还车区信息失败
	void onQueryReturnAreaFail(String error);
	//查询还车区信息成功
	void onQueryReturnAreaSuccess(ArrayList<ServiceArea> services);
}
