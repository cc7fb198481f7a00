/*
 * Callback pair for a user info lookup: success delivers a CarSpec, failure a string code.
 */
package com.telvalin.lease.user;

import com.telvalin.lease.model.CarSpec;

public interface UserInfoChangeListener {

    /**
     * 查询用户信息成功
     */
    void onUserInfoUpdateSuccess(CarSpec userInfo);

    /**
     * 查询用户信息失败
     */
    void onUserInfoUpdateFail(String code);
}
