/*
 * Callback that delivers one TelvaLinUserInfo on success, or a failure status and info text.
 */
package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;

public interface UserInfoCallback2 {

    void onSuccess(TelvaLinUserInfo userInfo);

    void onFailure(int status,String info);
}
