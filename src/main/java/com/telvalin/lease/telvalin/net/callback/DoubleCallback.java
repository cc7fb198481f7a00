package com.telvalin.lease.telvalin.net.callback;

/**
 * Reports progress as a double rate. There is no completion method, only onError.
 */
public interface DoubleCallback {

    /**
     * 进度
     *
     * @param rate 进度
     */
    void onProgress(double rate);

    /**
     * 出错
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
