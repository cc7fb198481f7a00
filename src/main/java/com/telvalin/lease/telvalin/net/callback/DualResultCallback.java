/*
 * Two outcome paths, error and failure, each passing code and description.
 */
package com.telvalin.lease.telvalin.net.callback;

public interface DualResultCallback {

    /**
     * 出错
     */
    void onError(int code, String desc);

    /**
     * 失败
     */
    void onFailure(int code, String desc);

}
