package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;

/**
 * 获取用户信息回调
 */
public interface UserInfoCallback {
    /**
     * 获取用户信息成功
     *
     * @param info 用户信息
     */
    void onSuccess(TelvaLinUserInfo info);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
