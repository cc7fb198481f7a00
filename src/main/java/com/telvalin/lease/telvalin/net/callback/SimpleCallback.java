package com.telvalin.lease.telvalin.net.callback;

/**
 * Result with no payload. Exactly one of the two methods is the outcome.
 */
public interface SimpleCallback {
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
