package com.telvalin.lease.telvalin.net.callback;

import com.telvalin.lease.telvalin.net.bean.NoticeInfo;

/**
 * Delivers one NoticeInfo on success, or an error code and description.
 */
public interface NoticeCallback {
    /**
     * 成功
     *
     * @param notice 通知
     */
    void onSuccess(NoticeInfo notice);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
