package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.ShareInfo;

/**
 * 获取分享回调
 */
public interface ShareCallback {
    /**
     * 获取分享信息成功
     */
    void onSuccess(ShareInfo share);

    /**
     * 出错
     *
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
