package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.FareDetailsInfo;

/**
 * Delivers the fare breakdown on success, or an error code and description.
 */
public interface FareDetailsCallback {
    /**
     * 成功
     *
     * @param fareDetailsInfo 费用明细
     */
    void onSuccess(FareDetailsInfo fareDetailsInfo);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
