/*
 * Shared listener for remote commands, unlocking, cancelling, checkout and cost polling;
 * CarLeaseManager holds one at a time and skips calls while none is set.
 */
package com.telvalin.lease.controller;

import com.telvalin.lease.model.Coupon;

public interface RemoteControlCallback {
	
	//遥控失败
	void onRemoteControlFail(String controlType, String error);
	
	//遥控成功
	void onRemoteControlSuccess(String controlType);
	
	//取消订车成功
	void cancelReserveCarSuccess(String orderId);
	
	//取消订车失败
	void cancelReserveCarFail(String error);
	//还车失败
	void onCheckOutFail(String error);
	//还车成功
	void onCheckOutSuccess(String orderId);
	//费率改变
	void onCostPriceChange(Coupon costPrice);
}
