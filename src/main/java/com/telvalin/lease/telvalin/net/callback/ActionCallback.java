package com.telvalin.lease.telvalin.net.callback;

/**
 * 操作回调
 */
public interface ActionCallback {
    /**
     * 操作完成
     */
    void onFinish();

    /**
     * 操作出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
