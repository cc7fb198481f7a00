package com.telvalin.lease.telvalin.net.callback;

/**
 * 双结果的操作回调
 */
public interface DualActionCallback {

    /**
     * 操作出错
     */
    void onError(int code, String desc);

    /**
     * 操作失败
     */
    void onFailure(int code, String desc);

}
