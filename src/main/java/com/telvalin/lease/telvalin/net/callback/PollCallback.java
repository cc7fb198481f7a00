package com.telvalin.lease.telvalin.net.callback;

/**
 * Completion with no payload, or an error code and description.
 */
public interface PollCallback {
    /**
     * 完成
     */
    void onFinish();

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
