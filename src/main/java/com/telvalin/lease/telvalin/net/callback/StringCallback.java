package com.telvalin.lease.telvalin.net.callback;

/**
 * 字符串回调
 */
public interface StringCallback {
    /**
     * 获取成功
     *
     * @param data 字符串
     */
    void onSuccess(String data);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
