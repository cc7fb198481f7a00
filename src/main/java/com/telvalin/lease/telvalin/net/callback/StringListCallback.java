/*
 * Returns a list of strings on success, or an error code and description.
 */
package com.telvalin.lease.telvalin.net.callback;

import java.util.ArrayList;

public interface StringListCallback {

    /**
     * 获取成功
     */
    void onSuccess(ArrayList<String> data);

    /**
     * 出错
     *
     * @param desc 错误描述
     */
    void onError(int code, String desc);
}
