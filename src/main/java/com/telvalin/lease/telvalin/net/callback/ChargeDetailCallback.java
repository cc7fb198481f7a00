package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.ChargeDetailInfo;

/**
 * Delivers one ChargeDetailInfo on success, or an error code and description.
 */
public interface ChargeDetailCallback {
    /**
     * 成功
     *
     * @param chargeInfo 收费明细
     */
    void onSuccess(ChargeDetailInfo chargeInfo);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
