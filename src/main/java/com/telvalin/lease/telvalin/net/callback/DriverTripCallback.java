package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.DriverTripInfo;

/**
 * Delivers one DriverTripInfo on success, or an error code and description.
 */
public interface DriverTripCallback {
    /**
     * 成功
     *
     * @param driverTripInfo 行程信息
     */
    void onSuccess(DriverTripInfo driverTripInfo);


    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
