/*
 * Success and failure callbacks for a user-info request; success delivers a CarSpec.
 */
package com.telvalin.lease.user;

import com.telvalin.lease.model.CarSpec;

/**
 * 用户信息更新的回调接口
 */

public interface UserInfoUpdateListener {

    void onUserInfoUpdateSuccess(CarSpec carSpec);

    void onUserInfoUpdateFail(String errorMsg);
}
