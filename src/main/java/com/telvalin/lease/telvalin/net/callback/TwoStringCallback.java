package com.telvalin.lease.telvalin.net.callback;

/**
 * Success delivers two strings. Their order is fixed by the caller as data1 then data2.
 */
public interface TwoStringCallback {
    /**
     * 成功
     *
     * @param data1 字符串1
     * @param data2 字符串2
     */
    void onSuccess(String data1, String data2);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
