package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.AccountInfo;

/**
 * Delivers one AccountInfo on success, or an error code and description.
 */
public interface AccountCallback {
    /**
     * 成功
     *
     * @param accountInfo 账户信息
     */
    void onSuccess(AccountInfo accountInfo);


    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);

}
