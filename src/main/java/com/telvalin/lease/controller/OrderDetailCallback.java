/*
 * Receives queryOrderDetail's result: the trip record, or a failure text such as "param error".
 */
package com.telvalin.lease.controller;

import com.telvalin.lease.model.TripRecord;

public interface OrderDetailCallback {
	//查询订单详情回调
    void onOrderDetailSuccess(TripRecord orderDetail);
    void onOrderDetailFail(String failInfo);
}
